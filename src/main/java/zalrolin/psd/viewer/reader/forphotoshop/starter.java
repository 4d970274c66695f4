/*
 * The process-wide starter service. On creation it builds the shared processBA if no one has yet,
 * raises service_create, and then releases activities that were waiting for it. service_create
 * initializes the static file provider that _process_globals created, so the provider is ready
 * before any activity lays out. Start and destroy only log the event and raise it to empty
 * handlers.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service {
    public static starter mostCurrent;
    public static BA processBA;
    /**
     * A static field, so the single initialized provider is shared by every module of the process.
     */
    public static fileprovider _fileprovider28 = null;
    public Common __c = null;
    public main _main = null;
    public pngpreviewactivity _pngpreviewactivity = null;
    public apputilities _apputilities = null;
    public httputils2service _httputils2service = null;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so a restarted service reuses it and does not run
        // initializeProcessGlobals a second time.
        if (processBA == null) {
            processBA = new BA(this, null, null, "zalrolin.psd.viewer.reader.forphotoshop",
                    "zalrolin.psd.viewer.reader.forphotoshop.starter");
            processBA.loadHtSubs(getClass());
            main.initializeProcessGlobals();
        }
        BA.LogInfo("** Service (starter) Create **");
        // This must come before runWaitForLayouts, so the provider is initialized before any
        // waiting activity continues its setup.
        processBA.raiseEvent(null, "service_create");
        // Activities wait for the starter service before their first layout.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        IntentWrapper startingIntent = new IntentWrapper();
        startingIntent.setObject(intent);
        processBA.raiseEvent(null, "service_start", startingIntent);
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        processBA.raiseEvent(null, "service_destroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through starts.
        return null;
    }

    public static String _process_globals() throws Exception {
        // Created here and initialized in _service_create, which dereferences it, so this step
        // must come first.
        _fileprovider28 = new fileprovider();
        return "";
    }

    public static String _service_create() throws Exception {
        // The shared folder must exist before files are copied there for sharing.
        _fileprovider28._initialize(processBA);
        return "";
    }

    public static String _service_start(IntentWrapper startingIntent) throws Exception {
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }
}
