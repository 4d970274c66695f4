/*
 * Shows a PNG preview: the image is loaded from the internal cache under the name held in
 * _pngoutput, and the save button copies that same file into main's save folder on external
 * storage. onCreate shares one static processBA across instances and defers all setup until
 * WaitForLayout sees a non-zero width. afterFirstLayout then raises the globals, activity_create
 * and activity_resume events in that order. Those events reach the static underscore methods,
 * which work through mostCurrent, so mostCurrent must point at the live instance whenever they
 * run; onPause clears it and onResume sets it again.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

public class pngpreviewactivity extends AppCompatActivity implements B4AActivity{
    /**
     * Set once the first real layout has been handled, so WaitForLayout stops polling; onCreate
     * resets it for each new instance.
     */
    static boolean afterFirstLayout;
    public static pngpreviewactivity mostCurrent;
    public static BA processBA;
    static boolean isFirst = true;
    /**
     * Only a file name, always combined with the internal cache folder when read and with the save
     * folder when copied.
     */
    public static String _pngoutput = "";
    public static String _daxemthanhcong = "";
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    public Common __c = null;
    public ImageViewWrapper _imageview1 = null;
    public ButtonWrapper _btnsave = null;
    public main _main = null;
    public apputilities _apputilities = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static, so it is built only for the first instance in the process and then
        // reused by later ones.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "zalrolin.psd.viewer.reader.forphotoshop",
                    "zalrolin.psd.viewer.reader.forphotoshop.pngpreviewactivity");
            processBA.loadHtSubs(getClass());
        }
        // Marked paused until afterFirstLayout has raised create and resume, so work for this
        // activity waits until its views exist.
        processBA.setActivityPaused(true);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When the helper returns true, polling starts here after 5 ms; otherwise the helper keeps
        // waitForLayout and starter's onCreate runs it through runWaitForLayouts.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have replaced this one before layout finished; in that case this
        // stale instance does nothing.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "zalrolin.psd.viewer.reader.forphotoshop",
                    "zalrolin.psd.viewer.reader.forphotoshop.pngpreviewactivity");
            // Held weakly, so the process-wide BA does not keep a finished activity alive.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            main.initializeProcessGlobals();
            // _globals creates the view wrappers, and _activity_create uses _imageview1, so the
            // globals event must be raised first.
            processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
            BA.LogInfo("** Activity (pngpreviewactivity) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Later instances in the same process pass firstTime = false to _activity_create.
            isFirst = false;
            // mostCurrent is checked again because it may have changed while the create event ran.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (pngpreviewactivity) Resume **");
                processBA.raiseEvent(null, "activity_resume");
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
    }

    public static Class<?> getObject() {
        return pngpreviewactivity.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null until afterFirstLayout has run, so an instance that was never set up
        // raises no pause event.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (pngpreviewactivity) Pause, UserClosed = " + isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
            processBA.setActivityPaused(true);
            // Clearing mostCurrent stops a pending WaitForLayout from setting up this paused
            // instance.
            mostCurrent = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        // activityBA is still null on the first resume, because afterFirstLayout raises that first
        // resume itself; this avoids raising resume before create.
        if (activityBA != null) {
            processBA.setActivityPaused(false);
            // Posted rather than called directly, so the handler runs after onResume has returned.
            BA.handler.post(() -> processBA.raiseEvent(_activity, "activity_resume"));
        }
    }

    public static String _process_globals() throws Exception {
        _pngoutput = "";
        _daxemthanhcong = "";
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._btnsave = new ButtonWrapper();
        return "";
    }

    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("feruwgl309", mostCurrent.activityBA);
        // The PNG made by main sits in the internal cache under the name kept in _pngoutput.
        mostCurrent._imageview1.setBitmap(Common.LoadBitmap(File.getDirInternalCache(), _pngoutput).getObject());
        // Set only after setBitmap has returned, so it is not set when loading the bitmap throws.
        _daxemthanhcong = "true";
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        // Main offers the rate dialog (_goixinrate) once it is in front again.
        Common.CallSubDelayed(processBA, main.getObject(), "goixinrate");
        return "";
    }

    public static String _btnsave_click() throws Exception {
        // The source and target names are the same. For example, with _savefolder "Folder" and
        // _pngoutput "x.png", the cached x.png becomes <external root>/Folder/x.png, and the toast
        // reads "Saved to Folder/x.png".
        File.Copy(File.getDirInternalCache(), _pngoutput, File.Combine(File.getDirRootExternal(), main._savefolder), _pngoutput);
        Common.ToastMessageShow(BA.ObjectToCharSequence("Saved to " + main._savefolder + "/" + _pngoutput), true);
        return "";
    }

    /**
     * Polls on BA.handler every 5 ms until the current instance's layout has a width.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polling stops once setup is done, or while no instance is current, for example after
            // onPause.
            if (!pngpreviewactivity.afterFirstLayout && pngpreviewactivity.mostCurrent != null) {
                // A width of 0 means the layout has not been measured yet, so the check is posted
                // again.
                if (pngpreviewactivity.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixes the layout's params to the first measured size before the views are
                    // loaded into it.
                    pngpreviewactivity.mostCurrent.layout.getLayoutParams().height = pngpreviewactivity.mostCurrent.layout.getHeight();
                    pngpreviewactivity.mostCurrent.layout.getLayoutParams().width = pngpreviewactivity.mostCurrent.layout.getWidth();
                    pngpreviewactivity.afterFirstLayout = true;
                    pngpreviewactivity.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
