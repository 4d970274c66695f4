/*
 * Runs the app's main screen: a splash screen, then a newline-separated remote config fetch, then
 * an interstitial ad whose first callback replaces the splash with a three-tab UI. The tabs list
 * PSD files found through the media store, open a chosen PSD by converting it to a screen-sized
 * PNG for the preview activity, and list the saved PNG files. The Android lifecycle methods at the
 * top pass each callback into the B4A runtime through processBA, which raises the
 * underscore-prefixed static subs by event name, so activity_create reaches _activity_create.
 * State is shared through static fields and through mostCurrent, the instance whose views the
 * static subs use, so those subs need a current activity. Asynchronous steps are ResumableSub
 * state machines: each resume call runs until a Sleep or WaitFor, returns, and is called again
 * with the awaited result.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example3.customlistview;

import com.aghajari.freerv.Amir_RVAdapter;
import com.aghajari.freerv.Amir_RecyclerView;
import com.rootsoft.rspopupmenu.RSPopupMenu;
import com.sharpened.androidfileviewer.util.FreeImageUtil;

import de.donmanfred.AVLoadingIndicatorViewWrapper;
import de.donmanfred.AlertDialogBuilder;
import de.donmanfred.DialogPropertiesWrapper;
import de.donmanfred.FilePickerDialogWrapper;

import ir.aghajari.retrofitglide.Amir_Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

import tastytoastwrapper.tastytoastWrapper;

/**
 * One class acts both as the Android activity and as the module whose static fields and subs the
 * runtime calls by event name; pngpreviewactivity, apputilities, starter and httputils2service are
 * the other modules its process globals set up.
 */
public class main extends AppCompatActivity implements B4AActivity{
    /**
     * Set once WaitForLayout sees a non-zero root width and calls afterFirstLayout; onCreate
     * clears it, so each new instance waits for its own first layout.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * The instance between onCreate or onResume and its onPause, which sets it to null; static
     * subs reach views through it, so running one while it is null throws NullPointerException.
     */
    public static main mostCurrent;
    /**
     * Weak reference that onPause keeps when the activity is not finishing; a later onCreate
     * finishes that instance if it is still alive and is not the new one, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime object, built only by the first onCreate in the process and reused by
     * later instances; events, hooks and resumable subs all run through it.
     */
    public static BA processBA;
    /**
     * True only for the first activity_create of the process; afterFirstLayout passes it to the
     * event and then clears it.
     */
    static boolean isFirst = true;
    /**
     * Guard so initializeProcessGlobals runs the process globals of every module only once per
     * process.
     */
    private static boolean processGlobalsRun = false;
    /**
     * Folder and file name of the PSD last chosen through the file picker or content chooser;
     * _open_previewpsdfile joins them with a slash.
     */
    public static String _selectedfolder = "";
    public static String _currentfilename = "";
    /**
     * Created in _process_globals; used to check and request the external storage write
     * permission.
     */
    public static RuntimePermissions _rp = null;
    public static String _studioname = "";
    /**
     * Folder name under the external root; the Saved File tab lists its PNG files, and open, share
     * and delete act on files in it.
     */
    public static String _savefolder = "";
    public static String _bannerid = "";
    public static String _interstitialid = "";
    /**
     * Address of the newline-separated config text; the psdviewer.config.url system property
     * overrides the built-in default.
     */
    public static String _remoteconfigurl = "";
    public static boolean _admobenabled = false;
    public static boolean _showadmob = false;
    public static boolean _showbannerads = false;
    /**
     * JavaObject bound to the process context; _return_listfile calls findfiles on it through
     * RunMethod.
     */
    public static JavaObject _nativeme = null;
    /**
     * Latest listing, one map per file with size, title, path, mimeType and dateadded keys; the
     * recycler adapter reads its size and its items by position.
     */
    public static List _listfile = null;
    public static Phone.ContentChooser _cc = null;
    public static String _strfilter = "";
    /**
     * Extension given to copies of chosen content, appended after a dot.
     */
    public static String _saveextension = "";
    /**
     * Makes the first interstitial callback, received or failed, build the main UI just once;
     * _globals clears it for each new activity.
     */
    public static boolean _firstadreceived = false;
    /**
     * Set when storage is denied and the system would no longer explain why; it stops further
     * permission requests.
     */
    public static boolean _storagedeniedforever = false;
    /**
     * Wraps this activity for the runtime; created in afterFirstLayout together with activityBA,
     * the per-instance BA.
     */
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    /**
     * Items passed to addMenuItem, in order; null until the first item arrives.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of subExists for activity_keypress and activity_keyup; null means the lookup
     * has not run yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * These three are rebound by each LoadLayout of the row layout in _createlistpanel, so each
     * call points them at the views of the row being built.
     */
    public ImageViewWrapper _thumbnailimage = null;
    public LabelWrapper _filenamelabel = null;
    public LabelWrapper _fileinfolabel = null;
    public PanelWrapper _itempanel = null;
    /**
     * App menu anchored to _btnmenu; _btnmenu_click initializes and fills it again on each click.
     */
    public RSPopupMenu _itemmenupopup = null;
    /**
     * Rebuilt by _loadlistview each time the listing changes or the view style flips.
     */
    public Amir_RecyclerView _recyclerview1 = null;
    /**
     * Its tag holds the text true for a two-column grid or false for a list; _loadlistview reads
     * it through ObjectToBoolean.
     */
    public ButtonWrapper _view_style_btn = null;
    public EditTextWrapper _edittext1 = null;
    /**
     * Its tag holds true while the search field is hidden and false while it is shown.
     */
    public ButtonWrapper _timkiembtn = null;
    public RSPopupMenu _rspopupmenu1 = null;
    public TabStripViewPager _tabstrip1 = null;
    public ButtonWrapper _btnopenfile = null;
    public FilePickerDialogWrapper _filepickerdialog = null;
    public LabelWrapper _lbltitle = null;
    public tastytoastWrapper _toast = null;
    /**
     * Handles Back: _activity_keypress hands every Back press to it, and _setupui gives it its
     * message.
     */
    public backpresshandler _bhandler = null;
    public TabStripViewPager _tabstrip2 = null;
    public AdViewWrapper _adview2 = null;
    public AdViewWrapper.InterstitialAdWrapper _iad = null;
    public ButtonWrapper _btnmenu = null;
    public ButtonWrapper _btnsource = null;
    /**
     * Saved File list; its view tag holds the file name of the row last clicked, which the row
     * menu and the delete answer read.
     */
    public customlistview _customlistview1 = null;
    public pngpreviewactivity _pngpreviewactivity = null;
    public apputilities _apputilities = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;
    /**
     * Suffix array stored by findfiles and read by getDocumentFromCursor during the same query.
     */
    String[] selectionArgs = new String[0];

    /**
     * Creates or reuses processBA, sets up the root BALayout, and defers the rest of the setup
     * until the layout has a size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance in the process builds processBA, loads the sub names from this
        // class and records the screen density used to scale layouts.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "zalrolin.psd.viewer.reader.forphotoshop",
                    "zalrolin.psd.viewer.reader.forphotoshop.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // The runtime treats the activity as paused until afterFirstLayout clears the flag after
        // activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // requestFeature has to come before setContentView; Android rejects it once content is
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Drops any earlier instance's BA until afterFirstLayout installs this instance's one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Cleared for this instance so that WaitForLayout runs afterFirstLayout once the root has
        // a width.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The starter helper gets waitForLayout; only when it returns true is the wait posted
        // here, 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the root layout has a size; the per-instance BA and ActivityWrapper must exist
     * before the globals and activity_create run, since those subs add views through mostCurrent.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one during the layout wait; then nothing is
        // built.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "zalrolin.psd.viewer.reader.forphotoshop",
                    "zalrolin.psd.viewer.reader.forphotoshop.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // View ids restart at zero for the new activity's views.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // In shell mode the SHELL and CREATE events go out first and the wrapper is set up
            // again for the shell.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "zalrolin.psd.viewer.reader.forphotoshop.main",
                        processBA, activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals run once per process; globals run for every instance and replace the
            // view wrappers held by mostCurrent.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            // ResumableSub_Activity_Create returns at its first WaitFor, so the resume steps below
            // run before the remote config has arrived.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Raises activity_resume only if this instance is still the current one.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called through reflection, so the menu is built again
                // with the items added during activity_create.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Collects items for onCreateOptionsMenu in the order they are added.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * A hook returning true handles the menu; otherwise each collected item becomes an entry. With
     * neither, it returns false and Android shows no menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists; a failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            // Items flagged addToBar are shown on the action bar when there is
                            // room.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The click event name is the item's event name in lower case, to which the
                // listener appends _click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    /**
     * The home button raises activity_actionbarhomeclick; other items go to the platform, since
     * the added entries carry their own click listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Lets a hook change the menu, then returns true so it is always shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    /**
     * Raises activity_windowfocuschanged only when a sub with that name exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns this class; _getba turns its toString into the class name, and
     * ResumableSub_LoadRemoteConfig passes it to the HTTP job.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Returns true when the key is consumed: a hook goes first, then activity_keypress if that sub
     * exists, and otherwise the platform default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // Back on API 18+ is posted to run after the current key dispatch. The
                // event is reported as consumed at once, and the activity_keypress result is
                // checked later in HandleKeyDelayed.
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys, and Back before API 18, are handled at once; a false result for a
                // key other than Back falls through to the default handler.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * A hook or activity_keyup consumes the key; from the sub a true result or no result (null)
     * consumes it, and only an explicit false passes it on.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * setIntent stores the new intent, so later getIntent calls return it rather than the launch
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Only the current instance reports a pause; a paused older instance does nothing here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null && this == mostCurrent) {
            // Open message boxes are closed before the pause event is raised.
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                // UserClosed is isFinishing: true when the activity is closing, false when it only
                // goes to the background.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            // From here on static subs must not use this instance; see mostCurrent.
            mostCurrent = null;
            // Kept so that the next onCreate can finish this instance if it is never resumed.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * On the first creation activityBA is still null and afterFirstLayout raises activity_resume
     * itself; later resumes post a ResumeMessage instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * The result goes to processBA first, then to the hook with only the request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals and replaces every view wrapper held by
     * mostCurrent.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises activity_permissionresult once per permission with true only for PERMISSION_GRANTED,
     * through the runtime's cross-thread path instead of a direct call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            // This assumes grantResults has the same length as permissions.
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * True when this activity or the PNG preview activity has a current instance.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null || pngpreviewactivity.mostCurrent != null;
    }

    /**
     * Starts the create sequence, which returns to the caller at its first wait.
     */
    public static void _activity_create(boolean firstTime) throws Exception {
        new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
    }

    public static void _complete(String result) throws Exception {}

    /**
     * Back always goes to the back-press handler and returns true, so HandleKeyDelayed never
     * finishes the activity on Back; other keys return false and reach the platform default.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean handled;
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            mostCurrent._bhandler._onbackpressed();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    /**
     * Only results for the storage write permission are acted on; any other permission returns
     * with no effect.
     */
    public static String _activity_permissionresult(String permission, boolean result) throws Exception {
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // A denial starts the explanation dialog again while the system would still ask; once it
            // denies for good, the app goes on without access.
            if (!result) {
                // shouldShowRequestPermissionRationale is false after a denial the system will no
                // longer ask about, so its negation marks a denial for good.
                _storagedeniedforever = !mostCurrent.shouldShowRequestPermissionRationale(permission);
                // Denied for good: the list is built from what the app may still see, so the
                // tabs work.
                if (_storagedeniedforever) {
                    _timkiemfile();
                } else {
                    _requeststoragepermission();
                }
            } else {
                // Granted: the save folder is made under the external root before the listing
                // runs, so the Saved File tab has a folder to read.
                File.MakeDir(File.getDirRootExternal(), _savefolder);
                _timkiemfile();
            }
        }
        return "";
    }

    /**
     * Checks the permission on every resume; while it is missing and not denied for good, the
     * explanation dialog comes back each time the activity resumes.
     */
    public static String _activity_resume() throws Exception {
        if (!_rp.Check("android.permission.WRITE_EXTERNAL_STORAGE")) {
            _requeststoragepermission();
        } else {
            // With the permission held, each resume makes sure the save folder exists.
            File.MakeDir(File.getDirRootExternal(), _savefolder);
        }
        return "";
    }

    /**
     * Adapter item count, taken from _listfile; ResumableSub_timkiemfile replaces that list before
     * _loadlistview attaches the adapter.
     */
    public static int _amir_getitemcount() throws Exception {
        return _listfile.getSize();
    }

    /**
     * Fills a recycled holder from one _listfile map; the child order image, title, date, size at
     * indices 0 to 3 comes from _amir_oncreateviewholder, and both must stay in step.
     */
    public static String _amir_onbindviewholder(PanelWrapper holder, int position) throws Exception {
        Map map1 = new Map();
        map1.Initialize();
        map1.setObject((Map.MyMap) _listfile.Get(position));
        PanelWrapper panel = new PanelWrapper();
        panel.setObject((ViewGroup) holder.GetView(0).getObject());
        // The map goes into the card's tag; _itempanel_click reads the path from there.
        panel.setTag(map1.getObject());
        ColorDrawable background = new ColorDrawable();
        // Near-white fill with a 4 dip corner radius; the 4 dip elevation and the outline clipping
        // give the card its shadow and clipped corners.
        background.Initialize(Colors.RGB(250, 250, 250), Common.DipToCurrent(4));
        panel.setBackground(background.getObject());
        panel.setElevation(Common.DipToCurrent(4));
        _setcliptooutline(panel);
        ImageViewWrapper img = new ImageViewWrapper();
        img.setObject((ImageView) panel.GetView(0).getObject());
        LabelWrapper title = new LabelWrapper();
        title.setObject((TextView) panel.GetView(1).getObject());
        LabelWrapper date = new LabelWrapper();
        date.setObject((TextView) panel.GetView(2).getObject());
        LabelWrapper size = new LabelWrapper();
        size.setObject((TextView) panel.GetView(3).getObject());
        _loadimage(img, BA.ObjectToString(map1.Get("path")));
        title.setText(BA.ObjectToCharSequence(map1.Get("title")));
        date.setText(BA.ObjectToCharSequence(map1.Get("dateadded")));
        // size is the media store's text; ObjectToNumber parses it before formatting, so 1536 is
        // shown as 1.5 KB.
        size.setText(BA.ObjectToCharSequence(_formatfilesize((float) BA.ObjectToNumber(map1.Get("size")))));
        // A 100 dip holder fits the 90 dip card plus 5 dip above and below it.
        holder.setHeight(Common.DipToCurrent(100));
        return "";
    }

    /**
     * Builds the empty card views once per holder; only layout types 1 and 2 add views, and any
     * other type adds nothing.
     */
    public static String _amir_oncreateviewholder(PanelWrapper holder, int viewType) throws Exception {
        // layout type 1: list
        if (mostCurrent._recyclerview1.getLayoutType() == 1) {
            PanelWrapper panel = new PanelWrapper();
            panel.Initialize(mostCurrent.activityBA, "itempanel");
            // The card is inset 5 dip on each side; its width is read back below to size the
            // labels, so it must be added first.
            holder.AddView(panel.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                    holder.getWidth() - Common.DipToCurrent(10), Common.DipToCurrent(90));
            ImageViewWrapper img = new ImageViewWrapper();
            img.Initialize(mostCurrent.activityBA, "");
            // 44 dip square image at the card's top left, inset 1 dip.
            panel.AddView(img.getObject(), Common.DipToCurrent(1), Common.DipToCurrent(1),
                    Common.DipToCurrent(44), Common.DipToCurrent(44));
            LabelWrapper title = new LabelWrapper();
            title.Initialize(mostCurrent.activityBA, "");
            title.setGravity(Gravity.CENTER);
            title.setTypeface(TypefaceWrapper.LoadFromAssets("qqyjvpc432.ttf"));
            // The title spans the card width less 3 dip on each side, 40 dip high under the image,
            // fixed at two lines.
            panel.AddView(title.getObject(), Common.DipToCurrent(3), Common.DipToCurrent(45),
                    panel.getWidth() - Common.DipToCurrent(6), Common.DipToCurrent(40));
            _setlines(title, 2);
            title.setTextColor(Colors.RGB(92, 92, 92));
            title.setTextSize(14.0F);
            LabelWrapper date = new LabelWrapper();
            date.Initialize(mostCurrent.activityBA, "");
            date.setTypeface(TypefaceWrapper.LoadFromAssets("lddutvi179.ttf"));
            // Date and size start 48 dip in, right of the image; a width of card width minus 98
            // dip leaves 50 dip clear at the right edge, since 98 − 48 = 50.
            panel.AddView(date.getObject(), Common.DipToCurrent(48), Common.DipToCurrent(5),
                    panel.getWidth() - Common.DipToCurrent(98), Common.DipToCurrent(20));
            _setlines(date, 1);
            date.setTextColor(Colors.RGB(127, 127, 127));
            date.setTextSize(12.0F);
            LabelWrapper size = new LabelWrapper();
            size.Initialize(mostCurrent.activityBA, "");
            size.setTypeface(TypefaceWrapper.LoadFromAssets("lddutvi179.ttf"));
            panel.AddView(size.getObject(), Common.DipToCurrent(48), Common.DipToCurrent(27),
                    panel.getWidth() - Common.DipToCurrent(98), Common.DipToCurrent(20));
            _setlines(size, 1);
            size.setTextColor(Colors.RGB(127, 127, 127));
            size.setTextSize(12.0F);
        }
        // layout type 2: grid
        if (mostCurrent._recyclerview1.getLayoutType() == 2) {
            PanelWrapper panel = new PanelWrapper();
            panel.Initialize(mostCurrent.activityBA, "itempanel");
            holder.AddView(panel.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                    holder.getWidth() - Common.DipToCurrent(10), Common.DipToCurrent(90));
            ImageViewWrapper img = new ImageViewWrapper();
            img.Initialize(mostCurrent.activityBA, "");
            panel.AddView(img.getObject(), Common.DipToCurrent(1), Common.DipToCurrent(1),
                    Common.DipToCurrent(44), Common.DipToCurrent(44));
            LabelWrapper title = new LabelWrapper();
            title.Initialize(mostCurrent.activityBA, "");
            // The grid branch differs from the list one only in a left-aligned title and a 13 sp
            // text size instead of 14.
            title.setGravity(Gravity.LEFT);
            title.setTypeface(TypefaceWrapper.LoadFromAssets("qqyjvpc432.ttf"));
            panel.AddView(title.getObject(), Common.DipToCurrent(3), Common.DipToCurrent(45),
                    panel.getWidth() - Common.DipToCurrent(6), Common.DipToCurrent(40));
            _setlines(title, 2);
            title.setTextColor(Colors.RGB(92, 92, 92));
            title.setTextSize(13.0F);
            LabelWrapper date = new LabelWrapper();
            date.Initialize(mostCurrent.activityBA, "");
            date.setTypeface(TypefaceWrapper.LoadFromAssets("lddutvi179.ttf"));
            panel.AddView(date.getObject(), Common.DipToCurrent(48), Common.DipToCurrent(5),
                    panel.getWidth() - Common.DipToCurrent(98), Common.DipToCurrent(20));
            _setlines(date, 1);
            date.setTextColor(Colors.RGB(127, 127, 127));
            date.setTextSize(12.0F);
            LabelWrapper size = new LabelWrapper();
            size.Initialize(mostCurrent.activityBA, "");
            size.setTypeface(TypefaceWrapper.LoadFromAssets("lddutvi179.ttf"));
            panel.AddView(size.getObject(), Common.DipToCurrent(48), Common.DipToCurrent(27),
                    panel.getWidth() - Common.DipToCurrent(98), Common.DipToCurrent(20));
            _setlines(size, 1);
            size.setTextColor(Colors.RGB(127, 127, 127));
            size.setTextSize(12.0F);
        }
        return "";
    }

    public static String _appmore_click() throws Exception {
        _showmoreapps();
        return "";
    }

    /**
     * Starts the conversion; the caller must already show the progress dialog, which the sub hides
     * when it is done.
     */
    public static void _converpsd2png(String psdPath, String pngOutput) throws Exception {
        new ResumableSub_ConverPSD2PNG(null, psdPath, pngOutput).resume(processBA, null);
    }

    /**
     * Hours come from whole division by 3,600,000 and are not wrapped at 24; 3,725,000 ms gives
     * hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1,000 = 5, so 01:02:05.
     */
    public static String _converttickstotimestring(long ticks) throws Exception {
        double minutesPart = ticks % 3600000L;
        double secondsPart = ticks % 60000L;
        return Common.NumberFormat((int) (ticks / 3.6E06), 2, 0) + ":" + Common.NumberFormat((int) (minutesPart / 60000.0), 2, 0)
                + ":" + Common.NumberFormat((int) (secondsPart / 1000.0), 2, 0);
    }

    /**
     * Answer to the rate dialog: 5 Stars opens rating, 1-4 Stars opens a feedback email and Cancel
     * tries an interstitial; the thank-you toast shows after any of them.
     */
    public static String _dgkguik398_onclick(int which, int result) throws Exception {
        if (result == DialogResponse.POSITIVE) {
            apputilities._ratethisapp(mostCurrent.activityBA);
        }
        if (result == DialogResponse.NEGATIVE) {
            apputilities._feedbackemail(mostCurrent.activityBA, "Send suggest for app " + B4AApplication.getLabelName(),
                    "Need make this some improvement:");
        }
        if (result == DialogResponse.CANCEL) {
            _showinterstitialad();
        }
        Common.ToastMessageShow(BA.ObjectToCharSequence("Thank you !!"), true);
        return "";
    }

    /**
     * Builds a URI Glide can load for an asset, whether assets sit inside the APK or in the
     * runtime's unpacked virtual assets folder.
     */
    public static String _getasseturi(String fileName) throws Exception {
        JavaObject fileClass = new JavaObject();
        fileClass.InitializeStatic("anywheresoftware.b4a.objects.streams.File");
        String uri;
        // The virtualAssetsFolder field is read through reflection; when it is null the
        // android_asset URI is used with the name lower-cased.
        if (fileClass.GetField("virtualAssetsFolder") == null) {
            uri = "file:///android_asset/" + fileName.toLowerCase();
        } else {
            uri = "file://" + File.Combine(BA.ObjectToString(fileClass.GetField("virtualAssetsFolder")),
                    BA.ObjectToString(fileClass.RunMethod("getUnpackedVirtualAssetFile", new Object[]{fileName})));
        }
        return uri;
    }

    /**
     * Binds the interstitial to the event prefix exugur688 with the current _interstitialid, so it
     * has to run after the config sets that id; the exugur688 subs below get its callbacks.
     */
    public static String _loadiad() throws Exception {
        mostCurrent._iad.Initialize(mostCurrent.activityBA, "exugur688", _interstitialid);
        mostCurrent._iad.LoadAd();
        return "";
    }

    /**
     * Requests the next ad as soon as one is closed; a load error is recorded and ignored.
     */
    public static String _exugur688_adclosed() throws Exception {
        try {
            mostCurrent._iad.LoadAd();
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        return "";
    }

    /**
     * Interstitial load failure callback.
     */
    public static String _exugur688_failedtoreceivead(String errorCode) throws Exception {
        // A failed ad load still builds the main screen and starts another load, once, like the
        // first ad received.
        if (!_firstadreceived) {
            _firstadreceived = true;
            _setupui();
            mostCurrent._iad.LoadAd();
        }
        return "";
    }

    public static String _exugur688_ready(boolean ready) throws Exception {
        return "";
    }

    /**
     * First received ad: it is shown if both ad flags allow it, the next one is requested, and the
     * main UI replaces the splash; later receipts do nothing here.
     */
    public static String _exugur688_receivead() throws Exception {
        if (!_firstadreceived) {
            _firstadreceived = true;
            _showinterstitialad();
            mostCurrent._iad.LoadAd();
            _setupui();
        }
        return "";
    }

    /**
     * Switches to the first tab, flips the tag and rebuilds the recycler: true gives a two-column
     * grid, false a list.
     */
    public static String _view_style_btn_click() throws Exception {
        mostCurrent._tabstrip1.ScrollTo(0, true);
        mostCurrent._recyclerview1.setVisible(true);
        if (mostCurrent._view_style_btn.getTag().equals("true")) {
            mostCurrent._view_style_btn.setTag("false");
            mostCurrent._view_style_btn.setText(BA.ObjectToCharSequence(Common.Chr(61449)));
            _loadlistview(BA.ObjectToBoolean(mostCurrent._view_style_btn.getTag()), BA.ObjectToString(false));
        } else {
            mostCurrent._view_style_btn.setTag("true");
            mostCurrent._view_style_btn.setText(BA.ObjectToCharSequence(Common.Chr(61494)));
            _loadlistview(BA.ObjectToBoolean(mostCurrent._view_style_btn.getTag()), BA.ObjectToString(false));
        }
        return "";
    }

    /**
     * For each chosen path, splits it into folder and name and starts a preview; with several
     * paths each starts its own conversion and the globals keep the last one.
     */
    public static String _filepicker_onselectedfilepaths(String[] paths) throws Exception {
        int last = paths.length - 1;
        for (int index = 0; index <= last; index++) {
            _selectedfolder = apputilities._getpathfilefolder(mostCurrent.activityBA, paths[index]);
            _currentfilename = apputilities._getfilenamevalue(mostCurrent.activityBA, paths[index]);
            _open_previewpsdfile(_selectedfolder, _currentfilename);
        }
        mostCurrent._filepickerdialog.dismiss();
        return "";
    }

    /**
     * Zero gives 0 Bytes; otherwise the unit index is floor(log base 1024 of |bytes|), so
     * 1,048,576 gives index 2 and 1,048,576 / 1024² = 1, shown as 1 MB.
     */
    public static String _formatfilesize(float bytes) throws Exception {
        String[] units = {" Byte", " KB", " MB", " GB", " TB", " PB", " EB", " ZB", " YB"};
        String formatted;
        if (bytes == 0.0F) {
            formatted = "0 Bytes";
        } else {
            float absBytes = (float) Common.Abs(bytes);
            int unitIndex = (int) Common.Floor(Common.Logarithm(absBytes, 1024.0));
            formatted = Common.NumberFormat(absBytes / Common.Power(1024.0, unitIndex), 1, 1) + units[unitIndex];
        }
        return formatted;
    }

    public static void _openorsharefile(String fileName, boolean openFile) throws Exception {
        new ResumableSub_openOrShareFile(null, fileName, openFile).resume(processBA, null);
    }

    /**
     * Reaches the tab labels through the private tabStrip and tabsContainer fields; only TextView
     * children are kept, in tab order.
     */
    public static List _getalltablabels(TabStripViewPager tabStrip) throws Exception {
        JavaObject tabStripObject = new JavaObject();
        tabStripObject.setObject(tabStrip);
        Reflection reflection = new Reflection();
        reflection.Target = tabStripObject.GetField("tabStrip");
        PanelWrapper tabsContainer = new PanelWrapper();
        tabsContainer.setObject((ViewGroup) reflection.GetField("tabsContainer"));
        List labels = new List();
        labels.Initialize();
        ConcreteViewWrapper child = new ConcreteViewWrapper();
        int size = tabsContainer.getSize();
        for (int index = 0; index < size; index++) {
            child.setObject((View) tabsContainer.Get(index));
            if (child.getObjectOrNull() instanceof TextView) {
                labels.Add(child.getObject());
            }
        }
        return labels;
    }

    /**
     * getObject's toString is class followed by a space and the full name; dropping those six
     * characters gives the name, whose static processBA field is then read.
     */
    public static JavaObject _getba() throws Exception {
        JavaObject moduleClass = new JavaObject();
        moduleClass.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
        return moduleClass.GetFieldJO("processBA");
    }

    /**
     * Wraps the context field of the BA returned by _getba.
     */
    public static JavaObject _getcontext() throws Exception {
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba().GetField("context"));
    }

    /**
     * Runs for every activity instance through the globals event; these fresh wrappers point at
     * real views only after a later LoadLayout or Initialize.
     */
    public static String _globals() throws Exception {
        mostCurrent._thumbnailimage = new ImageViewWrapper();
        mostCurrent._filenamelabel = new LabelWrapper();
        mostCurrent._fileinfolabel = new LabelWrapper();
        mostCurrent._itempanel = new PanelWrapper();
        mostCurrent._itemmenupopup = new RSPopupMenu();
        mostCurrent._recyclerview1 = new Amir_RecyclerView();
        mostCurrent._view_style_btn = new ButtonWrapper();
        mostCurrent._edittext1 = new EditTextWrapper();
        mostCurrent._timkiembtn = new ButtonWrapper();
        mostCurrent._rspopupmenu1 = new RSPopupMenu();
        mostCurrent._tabstrip1 = new TabStripViewPager();
        mostCurrent._btnopenfile = new ButtonWrapper();
        mostCurrent._filepickerdialog = new FilePickerDialogWrapper();
        mostCurrent._lbltitle = new LabelWrapper();
        // Resetting the flags makes the next activity creation show the first received
        // interstitial, and ask for storage, again.
        _firstadreceived = false;
        _storagedeniedforever = false;
        mostCurrent._toast = new tastytoastWrapper();
        mostCurrent._bhandler = new backpresshandler();
        mostCurrent._tabstrip2 = new TabStripViewPager();
        mostCurrent._adview2 = new AdViewWrapper();
        mostCurrent._iad = new AdViewWrapper.InterstitialAdWrapper();
        mostCurrent._btnmenu = new ButtonWrapper();
        mostCurrent._btnsource = new ButtonWrapper();
        mostCurrent._customlistview1 = new customlistview();
        return "";
    }

    /**
     * Shows the rate dialog only when pngpreviewactivity._daxemthanhcong holds non-empty text.
     */
    public static String _goixinrate() throws Exception {
        if (!pngpreviewactivity._daxemthanhcong.equals("")) {
            _showratedialog();
        }
        return "";
    }

    /**
     * Answer to the privacy dialog: only OK opens the policy page in a browser.
     */
    public static String _isvarnl265_onclick(int which, int result) throws Exception {
        if (result == DialogResponse.POSITIVE) {
            Common.StartActivity(processBA,
                    Phone.PhoneIntents.OpenBrowser("https://studio.example/privacy-policy"));
        }
        return "";
    }

    /**
     * Sender is the card created with the event name itempanel; its tag map from binding gives the
     * path, split into folder and name for the preview.
     */
    public static String _itempanel_click() throws Exception {
        PanelWrapper panel = new PanelWrapper();
        panel.setObject((ViewGroup) Common.Sender(mostCurrent.activityBA));
        Map fileInfo = new Map();
        fileInfo.setObject((Map.MyMap) panel.getTag());
        String folder = apputilities._getpathfilefolder(mostCurrent.activityBA, BA.ObjectToString(fileInfo.Get("path")));
        _open_previewpsdfile(folder,
                apputilities._getfilenamevalue(mostCurrent.activityBA, BA.ObjectToString(fileInfo.Get("path"))));
        return "";
    }

    /**
     * Row menu of the Saved File list; ids 1, 2 and 3 are the open, share and delete items added
     * in _customlistview1_itemclick.
     */
    public static boolean _jcaajew451_menuitemclick(int itemId) throws Exception {
        String tenfile = BA.ObjectToString(mostCurrent._customlistview1._asview().getTag());
        if (itemId == 1) {
            _openorsharefile(tenfile, true);
        }
        if (itemId == 2) {
            _openorsharefile(tenfile, false);
        }
        if (itemId == 3) {
            AlertDialogBuilder builder = new AlertDialogBuilder();
            // Delete asks first; the answer reaches _sbhmasu430_onclick, which deletes only on
            // Yes.
            builder.Initialize(mostCurrent.activityBA, "sbhmasu430");
            AlertDialogBuilder configured = builder.setCancelable(true).setNegativeButton(BA.ObjectToCharSequence("No"))
                    .setPositiveButton(BA.ObjectToCharSequence("Yes"));
            String icon = BA.ObjectToString(Common.Chr(61736));
            configured.setIcon2(apputilities._ansitobitmap(mostCurrent.activityBA, icon, 30.0F, Colors.Red).getObject())
                    .setTitle(BA.ObjectToCharSequence("Delete"))
                    .setMessage(BA.ObjectToCharSequence("Do you want to delete?")).show();
        }
        return false;
    }

    /**
     * The answer goes to _rhqnwik811_onclick, where only View Apps acts.
     */
    public static String _showmoreapps() throws Exception {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.Initialize(mostCurrent.activityBA, "rhqnwik811");
        AlertDialogBuilder configured = builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel"))
                .setNegativeButton(BA.ObjectToCharSequence("")).setPositiveButton(BA.ObjectToCharSequence("View Apps"));
        String icon = BA.ObjectToString(Common.Chr(61449));
        configured.setIcon2(apputilities._ansitobitmap(mostCurrent.activityBA, icon, 30.0F, Colors.RGB(9, 119, 210)).getObject())
                .setTitle(BA.ObjectToCharSequence("View More Apps"))
                .setMessage(BA.ObjectToCharSequence("Programming is my passion, if you like the my apps, you can see more my apps on Google Play!"))
                .show();
        return "";
    }

    /**
     * Toggles the search field in place of the title label, keeping the state in the button's tag.
     */
    public static String _timkiembtn_click() throws Exception {
        if (mostCurrent._timkiembtn.getTag().equals("true")) {
            mostCurrent._timkiembtn.setTag("false");
            mostCurrent._edittext1.setVisible(true);
            mostCurrent._edittext1.setTypeface(TypefaceWrapper.LoadFromAssets("wlwlsyh684.ttf"));
            mostCurrent._edittext1.setTextSize(13.0F);
            // The hint is built from the title text, which _travelistfile sets to the app label.
            mostCurrent._edittext1.setHint("search for " + mostCurrent._lbltitle.getText().toLowerCase());
            mostCurrent._lbltitle.setVisible(false);
            mostCurrent._edittext1.RequestFocus();
            mostCurrent._timkiembtn.setText(BA.ObjectToCharSequence(Common.Chr(61453)));
        } else {
            mostCurrent._lbltitle.setVisible(true);
            mostCurrent._timkiembtn.setTag("true");
            mostCurrent._edittext1.setVisible(false);
            mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
            mostCurrent._timkiembtn.setText(BA.ObjectToCharSequence(Common.Chr(61442)));
            // Closing search clears the field first, so this lists every PSD file again.
            _timkiemfile();
        }
        return "";
    }

    /**
     * Starts the explanation dialog and request; callers may run it on every resume because it
     * checks the flag itself.
     */
    public static void _requeststoragepermission() throws Exception {
        // Once the system has denied storage for good, no caller asks again.
        if (!_storagedeniedforever) {
            new ResumableSub_RequestStoragePermission(null).resume(processBA, null);
        }
    }

    public static void _msgbox_result(int result) throws Exception {}

    /**
     * Source menu answer: id 0 opens the file picker and id 1 the system content chooser.
     */
    public static boolean _ktthll981_menuitemclick(int itemId) throws Exception {
        if (itemId == 0) {
            _btnopenfile_click();
        }
        if (itemId == 1) {
            // The chooser's answer arrives as qbyblml365_result with a success flag, a folder and
            // a file name.
            _cc.Initialize("qbyblml365");
            _cc.Show(processBA, _strfilter, "Choose File");
        }
        return false;
    }

    /**
     * Only paths ending in .psd, in any case, get the placeholder asset; any other path leaves the
     * view as it is.
     */
    public static String _loadimage(ImageViewWrapper img, String fileName) throws Exception {
        if (fileName.toLowerCase().endsWith(".psd")) {
            _glideloadingfromdrawable("zkjqbdw979.png", img);
        }
        return "";
    }

    /**
     * The activity tag, set by _travelistfile to the .psd array, limits the picker's extensions;
     * its answer arrives as _filepicker_onselectedfilepaths.
     */
    public static String _btnopenfile_click() throws Exception {
        DialogPropertiesWrapper properties = new DialogPropertiesWrapper();
        properties.Initialize(processBA, "", File.getDirRootExternal(), 0, 0,
                (String[]) mostCurrent._activity.getTag());
        mostCurrent._filepickerdialog.Initialize(mostCurrent.activityBA, "FilePicker");
        mostCurrent._filepickerdialog.setProperties(properties.getObject());
        mostCurrent._filepickerdialog.show();
        return "";
    }

    /**
     * Ids 2 to 6 match the items _btnmenu_click adds; 0 and 1 would scroll the second tab strip.
     */
    public static boolean _mpesjr735_menuitemclick(int itemId) throws Exception {
        if (itemId == 0) {
            mostCurrent._tabstrip2.ScrollTo(0, true);
        }
        if (itemId == 1) {
            mostCurrent._tabstrip2.ScrollTo(1, true);
        }
        if (itemId == 2) {
            apputilities._feedbackemail(mostCurrent.activityBA, "Send suggest for app " + B4AApplication.getLabelName(),
                    "Need make this some improvement:");
        }
        if (itemId == 3) {
            _shareapp_click();
        }
        if (itemId == 4) {
            _showratedialog();
        }
        if (itemId == 5) {
            _appmore_click();
        }
        if (itemId == 6) {
            _showprivacypolicy();
        }
        return false;
    }

    /**
     * Loads an asset image into the view through Glide with default options.
     */
    public static String _glideloadingfromdrawable(String assetName, ImageViewWrapper img) throws Exception {
        Amir_Glide glide = new Amir_Glide();
        glide.Initializer(processBA).Default();
        glide.LoadWith().URI(_getasseturi(assetName)).Into(img.getObject());
        return "";
    }

    /**
     * Replaces the recycler view with a fresh grid or list and attaches a new adapter that reads
     * _listfile.
     */
    public static String _loadlistview(boolean gridView, String unused) throws Exception {
        ConcreteViewWrapper view = new ConcreteViewWrapper();
        // Every RecyclerView in the view tree is removed first, so repeated calls never stack old
        // lists.
        BA.IterableList allViews = mostCurrent._activity.GetAllViewsRecursive();
        int size = allViews.getSize();
        for (int index = 0; index < size; index++) {
            view.setObject((View) allViews.Get(index));
            if (view.getObjectOrNull() instanceof RecyclerView) {
                view.RemoveView();
            }
        }
        if (gridView) {
            mostCurrent._recyclerview1.Initializer(processBA, "Amir").GridView(2).Build();
        } else {
            mostCurrent._recyclerview1.Initializer(processBA, "Amir").ListView().Build();
        }
        // The list starts 50 dip below the open button and stops 50 dip above the screen bottom,
        // where the banner goes; with the button at top 0 and 50 dip high, it starts at 100 dip
        // and is full height minus 150 dip.
        int top = mostCurrent._btnopenfile.getTop() + mostCurrent._btnopenfile.getHeight() + Common.DipToCurrent(50);
        mostCurrent._activity.AddView(mostCurrent._recyclerview1.getObject(), Common.DipToCurrent(0), top,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - top - Common.DipToCurrent(50));
        Amir_RVAdapter adapter = new Amir_RVAdapter();
        // The adapter's events use the prefix Amir, which routes them to the _amir_ subs.
        adapter.Initialize(processBA, "Amir", adapter.LOOP_NEVER);
        mostCurrent._recyclerview1.setAdapter(adapter.getObject());
        return "";
    }

    /**
     * value is the file name given to _add in _showconvertedfiles; it is kept in the list view tag
     * for the menu answers, and the popup anchors to the row's fourth child view.
     */
    public static String _customlistview1_itemclick(int index, Object value) throws Exception {
        String fileName = BA.ObjectToString(value);
        mostCurrent._customlistview1._asview().setTag(fileName);
        RSPopupMenu ipm = new RSPopupMenu();
        PanelWrapper itemPanel = new PanelWrapper();
        itemPanel.setObject((ViewGroup) mostCurrent._customlistview1._getpanel(index).getObject());
        ipm.Initialize(mostCurrent.activityBA, "jcaajew451", itemPanel.GetView(3));
        String openTitle = BA.ObjectToString(Common.Chr(61717)) + "  Open image file";
        apputilities._createitemmenupopup(mostCurrent.activityBA, ipm, 1, 1, openTitle, Colors.Black);
        String shareTitle = BA.ObjectToString(Common.Chr(61920)) + "  Share image file";
        apputilities._createitemmenupopup(mostCurrent.activityBA, ipm, 2, 2, shareTitle, Colors.Black);
        String deleteTitle = BA.ObjectToString(Common.Chr(61944)) + "  Delete";
        apputilities._createitemmenupopup(mostCurrent.activityBA, ipm, 3, 3, deleteTitle, Colors.Red);
        ipm.Show();
        return "";
    }

    /**
     * Fills the app menu anew on each click with ids 2 to 6, handled by _mpesjr735_menuitemclick.
     */
    public static String _btnmenu_click() throws Exception {
        mostCurrent._itemmenupopup.Initialize(mostCurrent.activityBA, "mpesjr735",
                (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                mostCurrent._btnmenu.getObject()));
        apputilities._createitemmenupopup(mostCurrent.activityBA, mostCurrent._itemmenupopup, 2, 2,
                BA.ObjectToString(Common.Chr(61912)) + "  Feedback", Colors.Black);
        apputilities._createitemmenupopup(mostCurrent.activityBA, mostCurrent._itemmenupopup, 3, 3,
                BA.ObjectToString(Common.Chr(61920)) + "  Share app", Colors.Black);
        apputilities._createitemmenupopup(mostCurrent.activityBA, mostCurrent._itemmenupopup, 4, 4,
                BA.ObjectToString(Common.Chr(61444)) + "  Rate app", Colors.Black);
        apputilities._createitemmenupopup(mostCurrent.activityBA, mostCurrent._itemmenupopup, 5, 5,
                BA.ObjectToString(Common.Chr(61449)) + "  More apps", Colors.Black);
        apputilities._createitemmenupopup(mostCurrent.activityBA, mostCurrent._itemmenupopup, 6, 6,
                BA.ObjectToString(Common.Chr(61447)) + "  Privacy policy", Colors.Black);
        mostCurrent._itemmenupopup.Show();
        return "";
    }

    /**
     * Joins folder and name, shows the dialog that ResumableSub_ConverPSD2PNG hides, and writes
     * the PNG into the internal cache under the _getbasename result plus .png.
     */
    public static String _open_previewpsdfile(String folder, String fileName) throws Exception {
        String psdPath = folder + "/" + fileName;
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Loading PSD file to view...."));
        _converpsd2png(psdPath, File.getDirInternalCache() + "/" + apputilities._getbasename(mostCurrent.activityBA, fileName) + ".png");
        return "";
    }

    /**
     * Builds one Saved File row from a map holding id and filename, reading the file from the save
     * folder.
     */
    public static B4XViewWrapper _createlistpanel(Map fileInfo, String sinfile, int width) throws Exception {
        B4XViewWrapper panel = B4XViewWrapper.XUI.CreatePanel(processBA, "");
        double rowHeight = Common.DipToCurrent(110);
        // Row height is 110 dip scaled by _devicescalesub; a 0 ms SetLayoutAnimated applies the
        // size at once.
        panel.SetLayoutAnimated(0, 0, 0, width, (int) (rowHeight * apputilities._devicescalesub(mostCurrent.activityBA)));
        // LoadLayout rebinds the row label and image fields to this row's views, so they are
        // filled only after it.
        panel.LoadLayout("gprlhlu307", mostCurrent.activityBA);
        panel.setTag(fileInfo.getObject());
        apputilities._dat_rowlines(mostCurrent.activityBA, mostCurrent._filenamelabel, 3);
        apputilities._dat_rowlines(mostCurrent.activityBA, mostCurrent._fileinfolabel, 1);
        String id = BA.ObjectToString(fileInfo.Get("id"));
        String fileName = BA.ObjectToString(fileInfo.Get("filename"));
        // The text reads like 3. name.png, then a new line with Size: and the formatted size of
        // the file in the save folder.
        mostCurrent._filenamelabel.setText(BA.ObjectToCharSequence(id + ". " + fileName + "\nSize: "
                + apputilities._getvalformatsize(mostCurrent.activityBA,
                File.Size(File.getDirRootExternal() + "/" + _savefolder, BA.ObjectToString(fileInfo.Get("filename"))))));
        mostCurrent._fileinfolabel.setText(BA.ObjectToCharSequence(sinfile));
        // A bitmap that fails to load leaves the thumbnail empty; the row is still returned.
        try {
            mostCurrent._thumbnailimage.setBitmap(Common.LoadBitmapResize(File.getDirRootExternal() + "/" + _savefolder,
                    BA.ObjectToString(fileInfo.Get("filename")), Common.DipToCurrent(70), Common.DipToCurrent(70), true)
                    .getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        return panel;
    }

    /**
     * Runs the process globals of this and the other modules in order, once per process.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                pngpreviewactivity._process_globals();
                apputilities._process_globals();
                starter._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                // Checked exceptions from the module subs are rethrown unchecked, since this
                // method declares none.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Sets the defaults that the remote config may replace later.
     */
    public static String _process_globals() throws Exception {
        _selectedfolder = "";
        _currentfilename = "";
        _rp = new RuntimePermissions();
        _studioname = "Example Apps Studio";
        _savefolder = "PSD-Viewer";
        _bannerid = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        _interstitialid = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // The system property, when set, replaces the built-in config address.
        _remoteconfigurl = System.getProperty("psdviewer.config.url", "https://onedrive.live.com/download?cid=YOUR_CID&resid=YOUR_RESID&authkey=YOUR_AUTHKEY");
        _admobenabled = false;
        _showadmob = false;
        _showbannerads = false;
        _nativeme = new JavaObject();
        _listfile = new List();
        _cc = new Phone.ContentChooser();
        _strfilter = "*/*";
        _saveextension = "PSD";
        return "";
    }

    /**
     * Starts the config sub and wraps it, so ResumableSub_Activity_Create can wait for its
     * complete event and get the value it returns.
     */
    public static Common.ResumableSubWrapper _loadremoteconfig() throws Exception {
        ResumableSub_LoadRemoteConfig sub = new ResumableSub_LoadRemoteConfig(null);
        sub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    public static void _jobdone(httpjob job) throws Exception {}

    public static void _qbyblml365_result(boolean success, String dir, String fileName) throws Exception {
        new ResumableSub_qbyblml365_Result(null, success, dir, fileName).resume(processBA, null);
    }

    /**
     * With search false every match is listed; with true only titles containing keyword, compared
     * case-insensitively, are kept.
     */
    public static Common.ResumableSubWrapper _return_listfile(String[] extensions, boolean search, String keyword) throws Exception {
        ResumableSub_Return_ListFile sub = new ResumableSub_Return_ListFile(null, extensions, search, keyword);
        sub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Only View Apps opens the list of more apps.
     */
    public static String _rhqnwik811_onclick(int which, int result) throws Exception {
        if (result == DialogResponse.POSITIVE) {
            apputilities._moremyapps(mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Yes deletes the file named by the list view tag from the save folder; a failed delete is
     * recorded and ignored.
     */
    public static String _sbhmasu430_onclick(int which, int result) throws Exception {
        if (result == DialogResponse.POSITIVE) {
            String fileName = BA.ObjectToString(mostCurrent._customlistview1._asview().getTag());
            try {
                File.Delete(File.getDirRootExternal() + "/" + _savefolder, fileName);
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            // The list is rebuilt from the folder, so the deleted row disappears.
            _showconvertedfiles();
        }
        return "";
    }

    /**
     * setClipToOutline exists from API 21, so it is called through reflection only on those
     * versions.
     */
    public static String _setcliptooutline(PanelWrapper panel) throws Exception {
        if (Phone.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            JavaObject panelObject = new JavaObject();
            panelObject.setObject(panel.getObject());
            panelObject.RunMethod("setClipToOutline", new Object[]{true});
        }
        return "";
    }

    /**
     * Calls TextView.setLines through reflection, which makes the label exactly count lines tall.
     */
    public static String _setlines(LabelWrapper label, int count) throws Exception {
        JavaObject labelObject = new JavaObject();
        labelObject.setObject(label.getObject());
        labelObject.RunMethod("setLines", new Object[]{count});
        return "";
    }

    /**
     * Rebuilds the Saved File list from the PNG files in the save folder.
     */
    public static String _showconvertedfiles() throws Exception {
        mostCurrent._customlistview1._clear();
        // Without storage access the folder is never made, and the list stays empty.
        if (!File.Exists(File.getDirRootExternal(), _savefolder)) {
            return "";
        }
        List files = apputilities._displayfileviadateandname(mostCurrent.activityBA, File.getDirRootExternal() + "/" + _savefolder,
                true);
        int last = files.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            _filetextanddatetime pngFile = (_filetextanddatetime) files.Get(index);
            Map fileInfo = new Map();
            fileInfo.Initialize();
            // id is the position in the full listing plus one, counted before the PNG test, so a
            // non-PNG entry still uses up a number.
            fileInfo.Put("id", index + 1);
            fileInfo.Put("filename", pngFile.FileNameStr);
            // Only names ending in .png, in any case, become rows, with the file name as the row's
            // value.
            if (pngFile.FileNameStr.toLowerCase().endsWith(".png")) {
                String time = DateTime.Time(pngFile.DateValue);
                mostCurrent._customlistview1._add(_createlistpanel(fileInfo, time + " - " + DateTime.Date(pngFile.DateValue),
                        mostCurrent._customlistview1._asview().getWidth()), pngFile.FileNameStr);
            }
        }
        // Scrolls back to the top when at least one row was added.
        if (mostCurrent._customlistview1._getsize() > 0) {
            mostCurrent._customlistview1._jumptoitem(0);
        }
        // Each rebuild tries an interstitial when ads are enabled.
        if (_admobenabled) {
            _showinterstitialad();
        }
        return "";
    }

    /**
     * Sets a tab label's text to a 25 dip asset icon, three spaces and the colored text at size
     * 14; PopAll closes every style opened on the builder.
     */
    public static String _tao_item_tab(LabelWrapper label, String icon, String text, int color) throws Exception {
        label.setTypeface(TypefaceWrapper.LoadFromAssets("lddutvi179.ttf"));
        CSBuilder builder = new CSBuilder();
        builder.Initialize().Size(14);
        builder.Image(Common.LoadBitmap(File.getDirAssets(), icon).getObject(), Common.DipToCurrent(25),
                Common.DipToCurrent(25), false).Append(BA.ObjectToCharSequence("   ")).VerticalAlign(-10).Color(color)
                .Append(BA.ObjectToCharSequence(text));
        builder.PopAll();
        label.setText(BA.ObjectToCharSequence(builder.getObject()));
        return "";
    }

    /**
     * The answer goes to _isvarnl265_onclick.
     */
    public static String _showprivacypolicy() throws Exception {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.Initialize(mostCurrent.activityBA, "isvarnl265");
        AlertDialogBuilder configured = builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel"))
                .setNegativeButton(BA.ObjectToCharSequence("")).setPositiveButton(BA.ObjectToCharSequence("OK"));
        String icon = BA.ObjectToString(Common.Chr(61447));
        configured.setIcon2(apputilities._ansitobitmap(mostCurrent.activityBA, icon, 30.0F, Colors.RGB(9, 119, 210)).getObject())
                .setTitle(BA.ObjectToCharSequence("Privacy Policy"))
                .setMessage(BA.ObjectToCharSequence("Do you want to read privacy policy?")).show();
        return "";
    }

    /**
     * Starts the list or search sub; it returns at its first sleep.
     */
    public static void _timkiemfile() throws Exception {
        new ResumableSub_timkiemfile(null).resume(processBA, null);
    }

    /**
     * Also sets the title label to the app label; psdfile gives the .psd array and any other kind
     * gives null.
     */
    public static String[] _travelistfile(String kind) throws Exception {
        mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(B4AApplication.getLabelName()));
        String[] extensions = {".psd"};
        return !kind.equals("psdfile") ? null : extensions;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so hELLO becomes Hello; an empty
     * string throws StringIndexOutOfBoundsException at substring.
     */
    public static String _upcasefirtcase(String text) throws Exception {
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /**
     * Replaces the splash with the main layout and its three tabs, then lists files or asks for
     * storage.
     */
    public static String _setupui() throws Exception {
        // Removes the splash views before the main layout loads.
        mostCurrent._activity.RemoveAllViews();
        mostCurrent._activity.setColor(Colors.White);
        mostCurrent._activity.LoadLayout("axrlgfq821", mostCurrent.activityBA);
        mostCurrent._bhandler._initialize(processBA, "Press Back button again to exit!!");
        _setupbannerad();
        // The three pages are loaded in this order; the tab labels fetched below are used by index
        // 0 to 2 in the same order.
        mostCurrent._tabstrip1.LoadLayout("myfemcm876", BA.ObjectToCharSequence("PSD Files"));
        mostCurrent._tabstrip1.LoadLayout("jiutoev37", BA.ObjectToCharSequence("Open PSD"));
        mostCurrent._tabstrip1.LoadLayout("bbigntu566", BA.ObjectToCharSequence("Saved File"));
        List tabLabels = _getalltablabels(mostCurrent._tabstrip1);
        LabelWrapper psdFilesTab = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                tabLabels.Get(0));
        _tao_item_tab(psdFilesTab, "zkjqbdw979.png", "PSD Files", Colors.Black);
        LabelWrapper openPsdTab = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                tabLabels.Get(1));
        _tao_item_tab(openPsdTab, "bdhfayu42.png", "Open PSD", Colors.Black);
        LabelWrapper savedFileTab = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                tabLabels.Get(2));
        _tao_item_tab(savedFileTab, "oqmzikt511.png", "Saved File", Colors.Black);
        JavaObject tabStripObject = new JavaObject();
        tabStripObject.setObject(mostCurrent._tabstrip1);
        JavaObject innerTabStrip = tabStripObject.GetFieldJO("tabStrip");
        // The indicator color is set through reflection on the inner tab strip.
        innerTabStrip.RunMethod("setIndicatorColor", new Object[]{Colors.RGB(0, 34, 123)});
        ConcreteViewWrapper tabView = new ConcreteViewWrapper();
        BA.IterableList allTabLabels = _getalltablabels(mostCurrent._tabstrip1);
        int size = allTabLabels.getSize();
        for (int index = 0; index < size; index++) {
            tabView.setObject((View) allTabLabels.Get(index));
            LabelWrapper tabLabel = new LabelWrapper();
            tabLabel.setObject((TextView) tabView.getObject());
            tabLabel.setGravity(Gravity.CENTER);
            // Each of the three tabs takes 33% of the screen width.
            tabLabel.setWidth(Common.PerXToCurrent(33.0F, mostCurrent.activityBA));
        }
        mostCurrent._lbltitle.setTypeface(TypefaceWrapper.LoadFromAssets("lddutvi179.ttf"));
        // Stores the .psd suffix array in the activity tag, where the listing and the file picker
        // read it.
        mostCurrent._activity.setTag(_travelistfile("psdfile"));
        if (!_rp.Check("android.permission.WRITE_EXTERNAL_STORAGE")) {
            _requeststoragepermission();
        } else {
            File.MakeDir(File.getDirRootExternal(), _savefolder);
            _timkiemfile();
        }
        return "";
    }

    /**
     * Fills the source menu anew on each click with ids 0 and 1, handled by
     * _ktthll981_menuitemclick.
     */
    public static String _btnsource_click() throws Exception {
        mostCurrent._rspopupmenu1.Initialize(mostCurrent.activityBA, "ktthll981",
                (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                mostCurrent._btnsource.getObject()));
        apputilities._createitemmenupopup(mostCurrent.activityBA, mostCurrent._rspopupmenu1, 0, 0,
                BA.ObjectToString(Common.Chr(61707)) + "  File on this phone", Colors.Black);
        apputilities._createitemmenupopup(mostCurrent.activityBA, mostCurrent._rspopupmenu1, 1, 1,
                BA.ObjectToString(Common.Chr(61634)) + "  Dropbox,Driver,OneDrive,...", Colors.Black);
        mostCurrent._rspopupmenu1.Show();
        return "";
    }

    /**
     * Enter runs the listing with the field's current text.
     */
    public static String _edittext1_enterpressed() throws Exception {
        _timkiemfile();
        return "";
    }

    /**
     * Page 0 shows and refreshes the PSD list, page 1 hides the list, and page 2 hides it and
     * rebuilds the saved files.
     */
    public static String _tabstrip1_pageselected(int position) throws Exception {
        if (position == 0) {
            mostCurrent._recyclerview1.setVisible(true);
            _timkiemfile();
            // The tag is set after the listing starts, but ResumableSub_timkiemfile reads it only
            // after its 100 ms sleep, so the new value is used.
            mostCurrent._activity.setTag(_travelistfile("psdfile"));
        }
        if (position == 1) {
            mostCurrent._recyclerview1.setVisible(false);
        }
        if (position == 2) {
            mostCurrent._recyclerview1.setVisible(false);
            _showconvertedfiles();
        }
        return "";
    }

    /**
     * Adds a 50 dip banner across the screen bottom when both banner flags are set.
     */
    public static String _setupbannerad() throws Exception {
        if (_showadmob) {
            if (_showbannerads) {
                mostCurrent._adview2.Initialize2(mostCurrent.activityBA, "gymglm413", _bannerid, AdViewWrapper.SIZE_BANNER);
                mostCurrent._activity.AddView(mostCurrent._adview2.getObject(), Common.DipToCurrent(0),
                        Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(50),
                        Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(50));
                mostCurrent._adview2.LoadAd();
            }
        }
        return "";
    }

    /**
     * Shares text that ends with the store page link built from the package name.
     */
    public static String _shareapp_click() throws Exception {
        apputilities._sharetextcontent(mostCurrent.activityBA,
                "This is very good app ! You can download it from Google Play via : https://play.google.com/store/apps/details?id="
                + B4AApplication.getPackageName());
        return "";
    }

    /**
     * Does nothing unless both ad flags are set; a load or show error is recorded and ignored.
     */
    public static String _showinterstitialad() throws Exception {
        if (_admobenabled && _showadmob) {
            try {
                if (mostCurrent._iad.getReady()) {
                    mostCurrent._iad.Show();
                    // Once an ad is shown the next one is requested at once; when none is ready,
                    // one is requested instead.
                    mostCurrent._iad.LoadAd();
                } else {
                    mostCurrent._iad.LoadAd();
                }
            } catch (Exception e) {
                processBA.setLastException(e);
            }
        }
        return "";
    }

    // Allows all operations on the main thread (StrictMode.ThreadPolicy permitAll)
    public static String _disablestrictmode() throws Exception {
        JavaObject version = new JavaObject();
        version.InitializeStatic("android.os.Build.VERSION");
        // Only on versions above GINGERBREAD; the policy is built and set through JavaObject
        // reflection.
        if (BA.ObjectToNumber(version.GetField("SDK_INT")) > Build.VERSION_CODES.GINGERBREAD) {
            JavaObject policy = new JavaObject()
                    .InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder",
                    (Object[]) Common.Null).RunMethodJO("permitAll", (Object[]) Common.Null)
                    .RunMethodJO("build", (Object[]) Common.Null);
            new JavaObject().InitializeStatic("android.os.StrictMode")
                    .RunMethod("setThreadPolicy", new Object[]{policy.getObject()});
        }
        return "";
    }

    /**
     * Replaces the activity views with the app icon, a loading label and an animated indicator on
     * the manifest's primary color.
     */
    public static String _showsplashscreen() throws Exception {
        mostCurrent._toast.Initialize(processBA);
        mostCurrent._activity.RemoveAllViews();
        mostCurrent._activity.setColor(apputilities._getvaluecolorfrommanifest(mostCurrent.activityBA, "colorPrimary"));
        ImageViewWrapper appIcon = new ImageViewWrapper();
        appIcon.Initialize(mostCurrent.activityBA, "");
        appIcon.setGravity(Gravity.FILL);
        appIcon.setBitmap(B4AApplication.getIcon().getObject());
        appIcon.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(120), Common.DipToCurrent(120));
        // The icon is centered: on a screen 360 dip wide its left edge is (360 − 120) / 2 = 120
        // dip.
        mostCurrent._activity.AddView(appIcon.getObject(),
                (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(120)) / 2.0),
                Common.DipToCurrent(60), Common.DipToCurrent(120), Common.DipToCurrent(120));
        LabelWrapper loadingLabel = new LabelWrapper();
        loadingLabel.Initialize(mostCurrent.activityBA, "");
        loadingLabel.setTextColor(Colors.White);
        loadingLabel.setTypeface(TypefaceWrapper.LoadFromAssets("visionregular.ttf"));
        loadingLabel.setTextSize(16.0F);
        loadingLabel.setSingleLine(false);
        loadingLabel.setGravity(Gravity.CENTER);
        loadingLabel.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(120), Common.DipToCurrent(120));
        loadingLabel.setText(BA.ObjectToCharSequence("Loading....\nPlease connect to Internet!"));
        mostCurrent._activity.AddView(loadingLabel.getObject(), Common.DipToCurrent(0), Common.DipToCurrent(150),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(120));
        AVLoadingIndicatorViewWrapper indicator = new AVLoadingIndicatorViewWrapper();
        indicator.Initialize(processBA, 5);
        indicator.setIndicatorId(5);
        // The 80 dip indicator is centered the same way, below the label.
        mostCurrent._activity.AddView(indicator.getObject(),
                (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(80)) / 2.0),
                Common.DipToCurrent(250), Common.DipToCurrent(80), Common.DipToCurrent(80));
        return "";
    }

    /**
     * Uncancelable dialog whose answer goes to _dgkguik398_onclick.
     */
    public static String _showratedialog() throws Exception {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.Initialize(mostCurrent.activityBA, "dgkguik398");
        AlertDialogBuilder configured = builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel"))
                .setNegativeButton(BA.ObjectToCharSequence("1-4 Stars"))
                .setPositiveButton(BA.ObjectToCharSequence("5 Stars"));
        String icon = BA.ObjectToString(Common.Chr(61575));
        configured.setIcon2(apputilities._ansitobitmap(mostCurrent.activityBA, icon, 30.0F, Colors.RGB(9, 119, 210)).getObject())
                .setTitle(BA.ObjectToCharSequence("Rate app"))
                .setMessage(BA.ObjectToCharSequence("I'm a new programmer, programming is my passion, if you like the app you can rate 5 stars or give suggestions!"))
                .show();
        return "";
    }

    // Called through JavaObject.RunMethod("findfiles", ...)
    public ArrayList<Document> findfiles(Context context, String[] selectionArgs) {
        // The query has no selection, so every external media row is read, newest date_added
        // first, and the suffix filter runs in getDocumentFromCursor.
        ArrayList<Document> list = null;
        // Stored in the field for getDocumentFromCursor, which reads it during this same call.
        this.selectionArgs = selectionArgs;
        String[] projection = {"_id", "_data", "mime_type", "_size", "date_added", "date_modified", "title"};
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Files.getContentUri("external"), projection, null, null, "date_added DESC");
        // A null cursor gives a null result instead of an empty list.
        if (cursor != null) {
            list = getDocumentFromCursor(cursor);
            cursor.close();
        }
        return list;
    }

    /**
     * Turns each cursor row whose path ends with one of selectionArgs into a Document.
     */
    private ArrayList<Document> getDocumentFromCursor(Cursor cursor) {
        ArrayList<Document> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            // Rows without a _data path are skipped. The suffix test ignores case: ".psd" matches
            // "FILE.PSD".
            if (path != null && contains(selectionArgs, path)) {
                Document document = new Document(id, title, path);
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                document.setdateadded(cursor.getString(cursor.getColumnIndexOrThrow("date_added")));
                // A null or empty MIME type is stored as an empty string.
                if (mimeType != null && !TextUtils.isEmpty(mimeType)) {
                    document.setMimeType(mimeType);
                } else {
                    document.setMimeType("");
                }
                document.setPath(path);
                document.setTitle(title);
                // _size is kept as text; _amir_onbindviewholder parses it when formatting.
                document.setSize(cursor.getString(cursor.getColumnIndexOrThrow("_size")));
                // contains uses Document.equals, which compares ids only, so a repeated _id is
                // kept once; each check scans the whole list.
                if (!list.contains(document)) {
                    list.add(document);
                }
            }
        }
        return list;
    }

    /**
     * Only the path is lower-cased, so the suffixes must be given in lower case; an empty array
     * matches nothing.
     */
    boolean contains(String[] extensions, String path) {
        boolean found = false;
        for (String extension : extensions) {
            if (path.toLowerCase().endsWith(extension)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Commons IO listFiles walks the whole external storage tree recursively; its extensions are
     * given without the leading dot, and null accepts every file.
     */
    public Collection<java.io.File> queryMyFiles(String[] extensions) {
        return FileUtils.listFiles(Environment.getExternalStorageDirectory().getAbsoluteFile(), extensions, true);
    }

    /**
     * Inner class, so each Document holds a reference to its main instance; its own path and title
     * fields are separate from BaseFile's, the constructor fills only BaseFile's, and getPath and
     * getTitle return null until setPath and setTitle run, as getDocumentFromCursor does.
     */
    public class Document extends BaseFile {
        /**
         * Text fields from the cursor: dateadded holds date_added, the media store's seconds since
         * the epoch, and size holds _size.
         */
        private String dateadded;
        private String mimeType;
        private String path;
        private String size;
        private String title;

        public Document(int id, String title, String path) {
            super(id, title, path);
        }

        /**
         * Leaves id 0 and a null title and path in BaseFile.
         */
        public Document() {
            super(0, null, null);
        }

        /**
         * Equal when it is the same object or another Document with the same id; path, title and
         * the other fields are ignored.
         */
        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this != o) {
                if (!(o instanceof Document)) {
                    equal = false;
                } else {
                    Document document = (Document) o;
                    if (id != document.id) {
                        equal = false;
                    }
                }
            }
            return equal;
        }

        /**
         * The id as hash, in step with equals.
         */
        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public String getPath() {
            return path;
        }

        /**
         * Writes Document's own path, not BaseFile's.
         */
        @Override
        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public int getId() {
            return id;
        }

        /**
         * Writes the inherited id, so equality and hash follow it.
         */
        @Override
        public void setId(int id) {
            this.id = id;
        }

        public String getdateadded() {
            return dateadded;
        }

        public void setdateadded(String dateadded) {
            this.dateadded = dateadded;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inner base type holding id, title and path; two BaseFile objects are equal when their ids
     * match.
     */
    public class BaseFile {
        protected int id;
        protected String title;
        protected String path;

        public BaseFile(int id, String title, String path) {
            this.id = id;
            this.title = title;
            this.path = path;
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this != o) {
                if (!(o instanceof BaseFile)) {
                    equal = false;
                } else {
                    BaseFile file = (BaseFile) o;
                    if (id != file.id) {
                        equal = false;
                    }
                }
            }
            return equal;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Lists or searches PSD files behind a progress dialog: state 3 shows it and sleeps 100 ms, 4
     * picks list-all (6) or search (8) by the trimmed field text, 14 and 15 store the result and
     * rebuild the recycler, 9 hides the dialog and sleeps again, and 12 ends.
     */
    public static class ResumableSub_timkiemfile extends BA.ResumableSub {
        main parent;

        public ResumableSub_timkiemfile(main parent) {
            this.parent = parent;
        }

        /**
         * Each call runs states until a Sleep or WaitFor sets the next state and breaks out to
         * return; the runtime calls resume again with result holding the awaited values.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 12;
                                // catchState 11 covers the states from 3 to 9, so an exception
                                // there still hides the dialog.
                                catchState = 11;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 11;
                                Common.ProgressDialogShow(main.mostCurrent.activityBA,
                                        BA.ObjectToCharSequence("Loading..."));
                                // Sleep hands control back to the message loop for 100 ms before
                                // the listing begins.
                                Common.Sleep(main.mostCurrent.activityBA, this, 100);
                                state = 13;
                                break;
                            case 4:
                                state = 9;
                                // Text made only of spaces counts as empty and lists every file.
                                if (main.mostCurrent._edittext1.getText().trim().equals("")) {
                                    state = 6;
                                    continue;
                                }
                                state = 8;
                                continue;
                            case 6:
                                state = 9;
                                // The activity tag must hold the suffix array; any other object
                                // fails the String[] cast, and state 11 then hides the dialog.
                                Common.WaitFor("complete", main.processBA, this,
                                        main._return_listfile((String[]) main.mostCurrent._activity.getTag(),
                                        false, ""));
                                state = 14;
                                break;
                            case 8:
                                {
                                    state = 9;
                                    String[] extensions = (String[]) main.mostCurrent._activity.getTag();
                                    Common.WaitFor("complete", main.processBA, this,
                                            main._return_listfile(extensions, true,
                                            main.mostCurrent._edittext1.getText().trim()));
                                    state = 15;
                                    break;
                                }
                            case 9:
                                state = 12;
                                Common.ProgressDialogHide();
                                Common.Sleep(main.mostCurrent.activityBA, this, 100);
                                state = 16;
                                break;
                            case 11:
                                state = 12;
                                catchState = 0;
                                Common.ProgressDialogHide();
                                continue;
                            case 12:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 13:
                                state = 4;
                                continue;
                            case 14:
                                state = 9;
                                // result[0] is the List the listing sub returned through
                                // ReturnFromResumableSub.
                                main._listfile = (List) result[0];
                                main._loadlistview(BA.ObjectToBoolean(main.mostCurrent._view_style_btn.getTag()), "");
                                continue;
                            case 15:
                                state = 9;
                                main._listfile = (List) result[0];
                                main._loadlistview(BA.ObjectToBoolean(main.mostCurrent._view_style_btn.getTag()), "");
                                continue;
                            case 16:
                                state = 12;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // catchState 0 means outside a try region, so the exception propagates;
                    // otherwise it is recorded as the last exception and the machine jumps to the
                    // catch state.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Turns the Documents from findfiles into maps: states 6, 20 and 21 loop over them, 8 makes a
     * fresh map and points Reflection at the document, 11 adds every document, and 13 to 16 add
     * only those whose title contains the keyword.
     */
    public static class ResumableSub_Return_ListFile extends BA.ResumableSub {
        BA.IterableList documents;
        int documentCount;
        int documentIndex;
        List _listfilemediascanner = null;
        List _listfilemapb4a = null;
        JavaObject _document = null;
        Map _mapdocument = null;
        Reflection _r = null;
        String _titlefile = "";
        main parent;
        String[] _duoifile;
        boolean _timkiem;
        String _tukhoa;

        public ResumableSub_Return_ListFile(main parent, String[] duoifile, boolean timkiem, String tukhoa) {
            this.parent = parent;
            _duoifile = duoifile;
            _timkiem = timkiem;
            _tukhoa = tukhoa;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                break;
                            case 0:
                                state = 1;
                                _listfilemediascanner = new List();
                                _listfilemediascanner.Initialize();
                                // _nativeme is created again with the process context on each run
                                // before findfiles is called on it.
                                main._nativeme = new JavaObject();
                                main._nativeme.InitializeContext(main.processBA);
                                _listfilemapb4a = new List();
                                _listfilemapb4a.Initialize();
                                continue;
                            case 1:
                                state = 6;
                                catchState = 5;
                                state = 3;
                                continue;
                            case 3:
                                state = 6;
                                catchState = 5;
                                // findfiles runs during this call; the ArrayList it returns is
                                // wrapped as a runtime List.
                                _listfilemediascanner.setObject((java.util.List) main._nativeme.RunMethod("findfiles",
                                        new Object[]{main._getcontext().getObject(), _duoifile}));
                                continue;
                            case 5:
                                state = 6;
                                catchState = 0;
                                // If findfiles throws, the waiting caller gets the list as it
                                // stands, still empty.
                                Common.ReturnFromResumableSub(this, _listfilemapb4a);
                                break;
                            case 6:
                                state = 19;
                                catchState = 0;
                                _document = new JavaObject();
                                documents = _listfilemediascanner;
                                documentIndex = 0;
                                documentCount = documents.getSize();
                                state = 20;
                                continue;
                            case 8:
                                state = 9;
                                _mapdocument = new Map();
                                _mapdocument.Initialize();
                                _r = new Reflection();
                                // Reflection reads the Document's fields by name in the states
                                // below.
                                _r.Target = _document.getObject();
                                continue;
                            case 9:
                                state = 18;
                                if (!_timkiem) {
                                    state = 11;
                                    continue;
                                }
                                state = 13;
                                continue;
                            case 11:
                                {
                                    state = 18;
                                    _mapdocument.Put("size", _r.GetField("size"));
                                    _mapdocument.Put("title", _r.GetField("title"));
                                    _mapdocument.Put("path", _r.GetField("path"));
                                    _mapdocument.Put("mimeType", _r.GetField("mimeType"));
                                    // The runtime date format is global, so day/month/year stays
                                    // in effect for later DateTime.Date calls anywhere in the app.
                                    DateTime.setDateFormat("dd/MM/yyyy");
                                    // dateadded is in seconds and DateTime takes milliseconds, so
                                    // text 90 becomes 90,000 ms.
                                    String date = DateTime.Date((long) (BA.ObjectToNumber(_r.GetField("dateadded"))
                                            * 1000.0));
                                    // Stored as the date, two spaces, then the time.
                                    _mapdocument.Put("dateadded",
                                            date + "  " + DateTime.Time((long) (BA.ObjectToNumber(_r.GetField("dateadded"))
                                            * 1000.0)));
                                    _listfilemapb4a.Add(_mapdocument.getObject());
                                    continue;
                                }
                            case 13:
                                state = 14;
                                _titlefile = BA.ObjectToString(_r.GetField("title"));
                                continue;
                            case 14:
                                state = 17;
                                // Both sides are lower-cased; an empty keyword would match every
                                // title, though ResumableSub_timkiemfile searches only with
                                // non-empty text.
                                if (_titlefile.toLowerCase().contains(_tukhoa.toLowerCase())) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                {
                                    state = 17;
                                    _mapdocument.Put("size", _r.GetField("size"));
                                    _mapdocument.Put("title", _titlefile);
                                    _mapdocument.Put("path", _r.GetField("path"));
                                    _mapdocument.Put("mimeType", _r.GetField("mimeType"));
                                    DateTime.setDateFormat("dd/MM/yyyy");
                                    String date = DateTime.Date((long) (BA.ObjectToNumber(_r.GetField("dateadded"))
                                            * 1000.0));
                                    _mapdocument.Put("dateadded",
                                            date + "  " + DateTime.Time((long) (BA.ObjectToNumber(_r.GetField("dateadded"))
                                            * 1000.0)));
                                    _listfilemapb4a.Add(_mapdocument.getObject());
                                    continue;
                                }
                            case 17:
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                continue;
                            case 19:
                                state = -1;
                                Common.ReturnFromResumableSub(this, _listfilemapb4a);
                                break;
                            case 20:
                                state = 19;
                                if (documentIndex < documentCount) {
                                    state = 8;
                                    // A new map is made for each document in state 8, so the maps
                                    // already added are not overwritten.
                                    _document.setObject(documents.Get(documentIndex));
                                }
                                continue;
                            case 21:
                                state = 20;
                                documentIndex++;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Handles the content chooser's answer: the chosen content is copied to the shared directory
     * under a new name and that copy is previewed.
     */
    public static class ResumableSub_qbyblml365_Result extends BA.ResumableSub {
        String _rndfilename = "";
        main parent;
        boolean _success;
        String _dir;
        String _filename;

        public ResumableSub_qbyblml365_Result(main parent, boolean success, String dir, String filename) {
            this.parent = parent;
            _success = success;
            _dir = dir;
            _filename = filename;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        if (_success) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        {
                            state = 6;
                            String randomName = apputilities._genrndstring(main.mostCurrent.activityBA, 8);
                            // The name is the 8-character _genrndstring result, a dot and
                            // _saveextension, so it always ends in .PSD.
                            _rndfilename = randomName + "." + main._saveextension;
                            Common.ProgressDialogShow(main.mostCurrent.activityBA,
                                    BA.ObjectToCharSequence("Please wait...."));
                            // The copy runs asynchronously; state 7 gets its success flag from
                            // result[0].
                            Common.WaitFor("complete", main.processBA, this,
                                    File.CopyAsync(main.processBA, _dir, _filename, starter._fileprovider28._shareddirectory,
                                    _rndfilename));
                            state = 7;
                            break;
                        }
                    case 5:
                        state = 6;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("No file selected!"), false);
                        continue;
                    case 6:
                        state = -1;
                        // State 6 hides the dialog on every path, including the no-file path where
                        // none was shown.
                        Common.ProgressDialogHide();
                        continue;
                    case 7:
                        state = 6;
                        _success = (Boolean) result[0];
                        if (!_success) {
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot copy file!"), false);
                            continue;
                        }
                        // The copy becomes the selected file, so the preview reads it from the
                        // shared directory.
                        main._selectedfolder = starter._fileprovider28._shareddirectory;
                        main._currentfilename = _rndfilename;
                        main._open_previewpsdfile(main._selectedfolder, main._currentfilename);
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Remote config lines: 0 studio name, 1 update flag, 2 update URI, 3 update message,
    // 4 promo flag, 5 promo message, 6 promo URI, 7 banner id, 8 interstitial id, 9-11 ad switches
    public static class ResumableSub_LoadRemoteConfig extends BA.ResumableSub {
        httpjob _loadremote = null;
        stringfunctions _sf = null;
        IntentWrapper _market = null;
        String _uri = "";
        main parent;

        public ResumableSub_LoadRemoteConfig(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        state = 1;
                        _loadremote = new httpjob();
                        _loadremote._initialize(main.processBA, "", main.getObject());
                        _loadremote._download(main._remoteconfigurl);
                        _loadremote._getrequest().setTimeout(10000);
                        // Resumes at state 18 with the finished job from its jobdone event.
                        Common.WaitFor("jobdone", main.processBA, this, _loadremote);
                        state = 18;
                        break;
                    case 1:
                        state = 17;
                        if (_loadremote._success) {
                            state = 3;
                            continue;
                        }
                        state = 16;
                        continue;
                    case 3:
                        state = 4;
                        _sf = new stringfunctions();
                        _sf._initialize(main.processBA);
                        main._studioname = Regex.Split("\n", _loadremote._getstring())[0];
                        continue;
                    case 4:
                        state = 7;
                        if (Regex.Split("\n", _loadremote._getstring())[1].equals("1")) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // Msgbox is modal, so the update link opens only after it closes; the
                        // activity then finishes and the sub returns true, skipping the ad setup.
                        Common.Msgbox(BA.ObjectToCharSequence(Regex.Split("\n", _loadremote._getstring())[3]),
                                BA.ObjectToCharSequence("Update to newest version!"), main.mostCurrent.activityBA);
                        _market = new IntentWrapper();
                        _uri = Regex.Split("\n", _loadremote._getstring())[2];
                        _market.Initialize("android.intent.action.VIEW", _uri);
                        Common.StartActivity(main.processBA, _market.getObject());
                        main.mostCurrent._activity.Finish();
                        _loadremote._release();
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 7:
                        state = 14;
                        if (Regex.Split("\n", _loadremote._getstring())[4].equals("1")) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        {
                            state = 13;
                            int answer = Common.Msgbox2(BA.ObjectToCharSequence(Regex.Split("\n", _loadremote._getstring())[5]),
                                    BA.ObjectToCharSequence("New good app for you!"), "OK", "Cancel", "",
                                    (Bitmap) Common.Null, main.mostCurrent.activityBA);
                            if (answer == DialogResponse.POSITIVE) {
                                state = 12;
                            }
                            continue;
                        }
                    case 12:
                        state = 13;
                        _market = new IntentWrapper();
                        _uri = Regex.Split("\n", _loadremote._getstring())[6];
                        _market.Initialize("android.intent.action.VIEW", _uri);
                        Common.StartActivity(main.processBA, _market.getObject());
                        main.mostCurrent._activity.Finish();
                        _loadremote._release();
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 13:
                        state = 14;
                        continue;
                    case 14:
                        state = 17;
                        // The three ad switches are set before _loadiad, so the first ad callback
                        // sees them.
                        main._admobenabled = BA.ObjectToBoolean(Regex.Split("\n", _loadremote._getstring())[9]);
                        main._showadmob = BA.ObjectToBoolean(Regex.Split("\n", _loadremote._getstring())[10]);
                        main._showbannerads = BA.ObjectToBoolean(Regex.Split("\n", _loadremote._getstring())[11]);
                        main._bannerid = _sf._vv3(Regex.Split("\n", _loadremote._getstring())[7]);
                        main._interstitialid = _sf._vv3(Regex.Split("\n", _loadremote._getstring())[8]);
                        // The interstitial is loaded on a successful fetch, and with the default
                        // ids on a failed one. Its callbacks then build the main screen.
                        main._loadiad();
                        continue;
                    case 16:
                        state = 17;
                        // A failed fetch keeps the default ids and switches, all of which leave
                        // ads off.
                        main._loadiad();
                        continue;
                    case 17:
                        state = -1;
                        _loadremote._release();
                        // Returns Load_Finish unless an update or promo redirect already returned
                        // true.
                        Common.ReturnFromResumableSub(this, "Load_Finish");
                        break;
                    case 18:
                        state = 1;
                        _loadremote = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Shows the explanation box and, on OK, asks Android for the storage write permission.
     */
    public static class ResumableSub_RequestStoragePermission extends BA.ResumableSub {
        int _result = 0;
        main parent;

        public ResumableSub_RequestStoragePermission(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            CharSequence message = BA.ObjectToCharSequence("Please allow app to read/write Office files on your phone to continue!");
                            CharSequence title = BA.ObjectToCharSequence("Allow Permissions");
                            // Not cancelable and with OK as its only button; the answer arrives as
                            // msgbox_result and lands in state 5.
                            Common.Msgbox2Async(message, title, "OK", "", "", B4AApplication.getIcon(),
                                    main.processBA, false);
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 5;
                            break;
                        }
                    case 1:
                        state = 4;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The outcome arrives later as activity_permissionresult, through
                        // onRequestPermissionsResult.
                        main._rp.CheckAndRequest(main.processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                        continue;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Copies a saved PNG from the save folder into the file provider's shared directory under the
     * same name, then opens or shares it and finally tries an interstitial.
     */
    public static class ResumableSub_openOrShareFile extends BA.ResumableSub {
        boolean _success = false;
        IntentWrapper _in = null;
        main parent;
        String _filenameopenorshare;
        boolean _openfile;

        public ResumableSub_openOrShareFile(main parent, String filenameopenorshare, boolean openfile) {
            this.parent = parent;
            _filenameopenorshare = filenameopenorshare;
            _openfile = openfile;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                {
                                    state = 1;
                                    Common.ProgressDialogShow(main.mostCurrent.activityBA,
                                            BA.ObjectToCharSequence("Please wait...."));
                                    String sourceDir = File.getDirRootExternal() + "/" + main._savefolder;
                                    Common.WaitFor("complete", main.processBA, this,
                                            File.CopyAsync(main.processBA, sourceDir, _filenameopenorshare,
                                            starter._fileprovider28._shareddirectory, _filenameopenorshare));
                                    state = 19;
                                    break;
                                }
                            case 1:
                                state = 18;
                                if (_openfile) {
                                    state = 3;
                                    continue;
                                }
                                state = 11;
                                continue;
                            case 3:
                                state = 4;
                                // VIEW intent whose data is the provider URI of the copied file,
                                // typed as image/png.
                                _in.Initialize("android.intent.action.VIEW", "");
                                starter._fileprovider28._seturiasfiledata(_in, _filenameopenorshare);
                                _in.SetType("image/png");
                                Common.ProgressDialogHide();
                                continue;
                            case 4:
                                state = 9;
                                catchState = 8;
                                state = 6;
                                continue;
                            case 6:
                                state = 9;
                                catchState = 8;
                                // Starting fails when no app handles the intent; catchState 8
                                // turns that into a message.
                                Common.StartActivity(main.processBA, _in.getObject());
                                Common.Sleep(main.mostCurrent.activityBA, this, 0);
                                state = 21;
                                break;
                            case 8:
                                state = 9;
                                catchState = 0;
                                Common.Msgbox(BA.ObjectToCharSequence("Sorry no apps to open file!"),
                                        BA.ObjectToCharSequence("No app to open!"), main.mostCurrent.activityBA);
                                continue;
                            case 9:
                                state = 18;
                                catchState = 0;
                                continue;
                            case 11:
                                state = 12;
                                _in.Initialize("android.intent.action.SEND", "");
                                // SEND intent carrying the provider URI as its stream, with read
                                // permission granted to the receiving app.
                                _in.PutExtra("android.intent.extra.STREAM",
                                        starter._fileprovider28._geturifile(_filenameopenorshare));
                                _in.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                _in.SetType("image/png");
                                Common.ProgressDialogHide();
                                continue;
                            case 12:
                                state = 17;
                                catchState = 16;
                                state = 14;
                                continue;
                            case 14:
                                state = 17;
                                catchState = 16;
                                Common.StartActivity(main.processBA, _in.getObject());
                                Common.Sleep(main.mostCurrent.activityBA, this, 0);
                                state = 22;
                                break;
                            case 16:
                                state = 17;
                                catchState = 0;
                                Common.Msgbox(BA.ObjectToCharSequence("Sorry no apps to share file!"),
                                        BA.ObjectToCharSequence("No app to share!"), main.mostCurrent.activityBA);
                                continue;
                            case 17:
                                state = 18;
                                catchState = 0;
                                continue;
                            case 18:
                                state = -1;
                                // State 18 ends every path, whether the intents ran or not, with
                                // an interstitial attempt.
                                main._showinterstitialad();
                                continue;
                            case 19:
                                state = 1;
                                _success = (Boolean) result[0];
                                Common.Sleep(main.mostCurrent.activityBA, this, 0);
                                state = 20;
                                break;
                            case 20:
                                state = 1;
                                Common.ProgressDialogHide();
                                // A failed copy sets state 18 and skips both intents; _in is still
                                // created first.
                                if (!_success) {
                                    state = 18;
                                    Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot copy file!"), false);
                                }
                                _in = new IntentWrapper();
                                continue;
                            case 21:
                                state = 9;
                                continue;
                            case 22:
                                state = 17;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Converts the PSD to a PNG at screen size, hides the progress dialog and opens the preview
     * activity.
     */
    public static class ResumableSub_ConverPSD2PNG extends BA.ResumableSub {
        Reflection _r = null;
        float _rong = 0.0F;
        float _cao = 0.0F;
        main parent;
        String _duongdanpsdfile;
        String _pngoutput;

        public ResumableSub_ConverPSD2PNG(main parent, String duongdanpsdfile, String pngoutput) {
            this.parent = parent;
            _duongdanpsdfile = duongdanpsdfile;
            _pngoutput = pngoutput;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = -1;
                        _r = new Reflection();
                        // Walks context, resources and display metrics through reflection to get
                        // the screen size in pixels.
                        _r.Target = _r.GetContext(main.processBA);
                        _r.Target = _r.RunMethod("getResources");
                        _r.Target = _r.RunMethod("getDisplayMetrics");
                        _rong = (float) BA.ObjectToNumber(_r.GetField("widthPixels"));
                        _cao = (float) BA.ObjectToNumber(_r.GetField("heightPixels"));
                        // createPNG gets the PSD path, the output path and the screen's pixel
                        // width and height, for example 1080 by 2340.
                        FreeImageUtil.createPNG(_duongdanpsdfile, _pngoutput, (int) _rong, (int) _cao);
                        // A zero-length sleep returns to the message loop once before the dialog
                        // is hidden and the preview starts.
                        Common.Sleep(main.mostCurrent.activityBA, this, 0);
                        state = 1;
                        break;
                    case 1:
                        state = -1;
                        Common.ProgressDialogHide();
                        // The preview activity gets only the PNG's file name, in its static field,
                        // before it starts.
                        pngpreviewactivity._pngoutput = apputilities._getfilenamevalue(main.mostCurrent.activityBA,
                                _pngoutput);
                        Common.StartActivity(main.processBA, pngpreviewactivity.getObject());
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Start-up sequence: strict mode, native context, splash, then a wait on the remote config,
     * whose ad callbacks later build the main UI.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        String _returnval = "";
        main parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(main parent, boolean firsttime) {
            this.parent = parent;
            _firsttime = firsttime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = -1;
                        // Strict mode is relaxed first, before any of the steps below run.
                        main._disablestrictmode();
                        main._nativeme.InitializeContext(main.processBA);
                        main._showsplashscreen();
                        // Resumes at state 1 with the value the config sub returned.
                        Common.WaitFor("complete", main.processBA, this, main._loadremoteconfig());
                        state = 1;
                        break;
                    case 1:
                        state = -1;
                        // The remote config result is a String or true, so it is converted, not cast.
                        _returnval = BA.ObjectToString(result[0]);
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Record filled by apputilities._displayfileviadateandname: a file name and a DateValue in
     * ticks, which _showconvertedfiles formats with DateTime.
     */
    public static class _filetextanddatetime {
        public long DateValue;
        public String FileNameStr;
        public boolean IsInitialized;

        public void Initialize() {
            IsInitialized = true;
            FileNameStr = "";
            DateValue = 0L;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Posted by onResume; by the time it runs the activity may have paused, so it acts only if the
     * same instance is still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main current = main.mostCurrent;
            if (current != null && current == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                // mostCurrent is checked again right before raising activity_resume.
                if (current == main.mostCurrent) {
                    main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Raises activity_keypress either later, as a posted Runnable using kc, or at once through
     * runDirectly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Returns true when the key is consumed: a true or null result consumes it, and false
         * finishes the activity only for Back, leaving other keys unhandled.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises the item's event from the UI with the item title as sender, and always reports the
     * click as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width, then runs afterFirstLayout once for the
     * current instance.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Pins the root's layout params to the measured size before the activity
                    // builds its views.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
