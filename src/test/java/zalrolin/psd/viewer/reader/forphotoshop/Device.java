/*
 * Runs the app under Robolectric from a test thread. Screen readers and user actions do their work
 * on the main looper through onMain. Actions are posted through act and then given device time by
 * waitMillis, whose 10 ms steps each call systemStep. systemStep starts the requested services and
 * activities, holds back chooser and permission screens, tears down finishing activities and
 * collects new toasts. The activity stack, the pending chooser, the permission state and the toast
 * cursor are shared by all these steps. screen reports what is shown and empties the toast and
 * intent lists, so each toast or intent appears in one report only.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The system's side of a run, shared by the run command and the tests: starts main as the
 * launcher does, starts the services and activities of this app that are asked for, keeps the
 * intents meant for other apps, turns the clock, and acts and reads the screen as a user would.
 * The main looper runs on its own thread (LooperMode INSTRUMENTATION_TEST), so modal dialogs
 * can wait while commands come in.
 */
public class Device {
    /**
     * Intents for other apps, kept in order; screen clears the list after reporting it.
     */
    public final List<Intent> otherApps = new ArrayList<>();
    public final List<CharSequence> toasts = new ArrayList<>();
    /**
     * Activity controllers, with the foreground activity last; startOwn pushes onto it and
     * systemStep pops finishing activities.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last answered request, compared by identity, so permissionRequest stops reporting it.
     */
    private Object answeredPermission;
    /**
     * True while the top activity is paused for the permission screen; this makes sure it is
     * paused only once and resumed by answer.
     */
    private boolean pausedForPermission;
    /**
     * Permissions denied once, and permissions denied a second time; the second set makes
     * systemStep deny later requests on its own.
     */
    private final java.util.Set<String> deniedOnce = new java.util.HashSet<>(), deniedForever = new java.util.HashSet<>();
    private Intent pendingChooser;
    /**
     * The activity that was in front when the chooser appeared; the chooser's result goes back to
     * it even if the foreground has changed since.
     */
    private Activity chooserOwner;
    /**
     * How many of the shadow's shown toasts have already been copied into toasts.
     */
    private int toastsSeen;
    /**
     * Closed dialogs that screen has already reported, so each one is listed once.
     */
    private final java.util.Set<Dialog> closedSeen = new java.util.HashSet<>();

    /** Serves the config file of stubs/config, with the given lines replaced, and points the app at it. */
    public static void serveConfig(String... replacements) throws IOException {
        // Replacements come in pairs of a zero-based line index and a new text. For example, ("2",
        // "x") replaces the third line. An odd count throws ArrayIndexOutOfBoundsException.
        String[] lines = Files.readString(Path.of("stubs/config/config.txt")).split("\n");
        for (int i = 0; i < replacements.length; i += 2) lines[Integer.parseInt(replacements[i])] = replacements[i + 1];
        byte[] body = String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, and the property is then built from the
        // actual port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("psdviewer.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config.txt");
    }

    /** Starts the app as the launcher does, with the config served and external storage in this folder. */
    public static Device started(Path storage, boolean storageGranted, String... config) throws IOException {
        serveConfig(config);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Without the grant, the app finds the storage permission missing and has to request it.
        if (storageGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Device device = new Device();
        device.launch();
        // Gives startup two seconds of device time, in 200 steps of systemStep, before the test
        // begins.
        device.waitMillis(2000);
        return device;
    }

    public void launch() {
        onMain(() -> {
            // Registers the media provider under the "media" authority before main is created.
            Robolectric.setupContentProvider(MediaProvider.class, "media");
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, main.class);
            // setup() takes main through create, start and resume and makes it visible, as the
            // launcher does.
            stack.add(Robolectric.buildActivity(main.class, launcher).setup());
            return null;
        });
        waitMillis(500);
    }

    public Activity foreground() {
        // Returns null once the last activity has been torn down, which the screen readers report
        // as the app being closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs on the main thread and waits for the result (also while a modal dialog is open). */
    public <T> T onMain(Callable<T> task) {
        // On the main thread the task runs directly; posting it and waiting would block, because
        // the posted task could never run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            } finally {
                done.countDown();
            }
        });
        try {
            // The 60-second limit turns a hung main thread into a failure instead of an endless
            // wait.
            if (!done.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("The main thread is stuck or has died.");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // A failure inside the task is thrown again here, wrapped, on the calling thread.
        if (error.get() != null) throw new RuntimeException(error.get());
        return result.get();
    }

    /** A user action: posted, so that a modal dialog that it opens does not block the caller. */
    private void act(Runnable action) {
        // Posted and not awaited, so an action that opens a modal dialog returns at once; the 300
        // ms wait then lets its effects run.
        new Handler(Looper.getMainLooper()).post(action);
        waitMillis(300);
    }

    /** Lets the given time pass on the device clock, in steps of 10 ms, doing the system's part. */
    public void waitMillis(long millis) {
        // Counts in steps of 10 ms, so a length that is not a multiple of 10 rounds up. For
        // example, 15 gives two steps and 20 ms.
        for (long passed = 0; passed < millis; passed += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            onMain(() -> {
                systemStep();
                return null;
            });
            try {
                // Gives the main looper's thread real time to run posted work between steps.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void systemStep() {
        // Each service intent builds and creates a new service instance, then delivers one start
        // command.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        // Activity intents are sorted into four cases: this app's own activities are started,
        // choosers for GET_CONTENT wait for answerChooser, permission requests pause the app, and
        // all others are recorded.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                startOwn(intent);
            } else if (inner != null && Intent.ACTION_GET_CONTENT.equals(inner.getAction())) {
                pendingChooser = intent;
                chooserOwner = foreground();
            } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // The system's permission screen comes in front, so the app pauses until it is answered.
                if (!pausedForPermission) stack.get(stack.size() - 1).pause();
                pausedForPermission = true;
            } else {
                otherApps.add(intent);
            }
        }
        ShadowActivity.PermissionsRequest request = permissionRequest();
        // When every requested permission has been denied for good, the request is answered with a
        // denial at once, without user input.
        if (request != null && deniedForever.containsAll(java.util.Arrays.asList(request.requestedPermissions))) answer(request, false);
        Activity top = foreground();
        // A finishing activity is removed and taken through pause, stop and destroy; the one below
        // it is restarted and resumed.
        if (top != null && top.isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Only toasts added since the last step are copied, by advancing toastsSeen, so none is
        // collected twice.
        for (; toastsSeen < shown.size(); toastsSeen++) toasts.add(ReflectionHelpers.<String>getField(shadowOf(shown.get(toastsSeen)), "text"));
    }

    private void startOwn(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // This follows Android's order: the activity below pauses, the new one is set up and
            // comes to the front, and only then does the one below stop.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) below.pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) below.stop();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- what is on the screen ----

    /** The dialogs open over the foreground activity. */
    public List<Dialog> dialogs() {
        return onMain(() -> {
            List<Dialog> open = new ArrayList<>();
            // Unwraps ContextWrapper layers to the owning activity, and keeps only the dialogs
            // still showing over the foreground one.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Context owner = dialog.getContext();
                while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
                if (dialog.isShowing() && owner == foreground()) open.add(dialog);
            }
            return open;
        });
    }

    public PopupMenu popup() {
        return onMain(() -> {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // Only the most recent popup is checked, and it is returned only while it is showing.
            return popup != null && shadowOf(popup).isShowing() ? popup : null;
        });
    }

    /** The texts of the views shown by the foreground activity, in layout order. */
    public List<String> texts() {
        return onMain(() -> {
            List<String> texts = new ArrayList<>();
            if (foreground() != null) collect(foreground().getWindow().getDecorView(), texts, true);
            return texts;
        });
    }

    private static void collect(View view, List<String> texts, boolean shownOnly) {
        // With shownOnly, any hidden ancestor excludes the view, because isShown checks the whole
        // chain. Without it, only the view's own visibility counts; this is how the views of a
        // closed dialog's window are still read.
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, shownOnly);
        }
    }

    public String screen() {
        return onMain(() -> {
            StringBuilder out = new StringBuilder();
            Activity top = foreground();
            out.append("== ").append(top == null ? "(app closed)" : top.getClass().getSimpleName()).append(" ==\n");
            for (String text : texts()) out.append("  ").append(text.replace("\n", "\\n")).append('\n');
            for (Dialog dialog : dialogs()) {
                out.append("[dialog]");
                if (dialog instanceof AlertDialog) {
                    ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                    out.append(" title: ").append(shadow.getTitle()).append(" | message: ").append(shadow.getMessage());
                    for (CharSequence item : items((AlertDialog) dialog)) out.append("\n  item: ").append(item);
                    // Indices -1, -2 and -3 are Android's positive, negative and neutral dialog
                    // buttons.
                    for (int which = -1; which >= -3; which--) {
                        TextView button = ((AlertDialog) dialog).getButton(which);
                        if (button != null && button.isShown()) out.append("\n  button: ").append(button.getText());
                    }
                }
                out.append('\n');
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // closedSeen.add returns false for a dialog that is already known, so each closed
                // dialog is reported only in the first screen that finds it.
                if (!dialog.isShowing() && closedSeen.add(dialog) && dialog.getWindow() != null) {
                    List<String> texts = new ArrayList<>();
                    collect(dialog.getWindow().getDecorView(), texts, false);
                    if (!texts.isEmpty()) out.append("[dialog shown, now closed] ").append(String.join(" | ", texts)).append('\n');
                }
            }
            PopupMenu popup = popup();
            if (popup != null) {
                for (int i = 0; i < popup.getMenu().size(); i++) out.append("[popup] ").append(popup.getMenu().getItem(i).getTitle()).append('\n');
            }
            if (pendingChooser != null) out.append("[content chooser] waiting for a file path or cancel\n");
            if (permissionRequest() != null) out.append("[permission request] ").append(String.join(", ", permissionRequest().requestedPermissions)).append('\n');
            for (CharSequence toast : toasts) out.append("[toast] ").append(toast).append('\n');
            for (Intent intent : otherApps) out.append("[intent to another app] ").append(describe(intent)).append('\n');
            // Toasts and intents are cleared after being reported, so the next screen shows only
            // new ones.
            toasts.clear();
            otherApps.clear();
            return out.toString();
        });
    }

    private static List<CharSequence> items(AlertDialog dialog) {
        List<CharSequence> items = new ArrayList<>();
        ListView list = dialog.getListView();
        // A dialog with no list or no adapter yields an empty list.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    public static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        String text = intent.getAction() + (intent.getDataString() == null ? "" : " " + intent.getDataString())
                + (intent.getType() == null ? "" : " type=" + intent.getType());
        for (String key : new String[]{Intent.EXTRA_TEXT, Intent.EXTRA_SUBJECT, Intent.EXTRA_STREAM}) {
            // The extra's key is shortened to the part after its last dot. For example,
            // android.intent.extra.TEXT is printed as TEXT=.
            if (intent.hasExtra(key)) text += " " + key.substring(key.lastIndexOf('.') + 1) + "=" + intent.getExtras().get(key);
        }
        if (intent.hasExtra(Intent.EXTRA_EMAIL)) text += " EMAIL=" + String.join(",", intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A wrapped intent, such as the target of a chooser, is described after an arrow,
        // recursively.
        return inner == null ? text : text + " -> " + describe(inner);
    }

    // ---- what the user does ----

    /** Taps the popup item, dialog item, dialog button or view showing this text; false if none. */
    public boolean tap(String text) {
        // The target is found on the main thread, and the click is posted through act.
        Runnable action = onMain(() -> findTap(text));
        if (action == null) return false;
        act(action);
        return true;
    }

    private Runnable findTap(String text) {
        // Matches are tried in this order: popup items by substring, then dialog items and buttons
        // by exact text, starting with the topmost dialog, then views.
        PopupMenu popup = popup();
        if (popup != null) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (item.getTitle().toString().contains(text)) {
                    return () -> {
                        popup.dismiss();
                        // The popup is dismissed first, then its listener is called directly with
                        // the item.
                        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                    };
                }
            }
        }
        List<Dialog> open = dialogs();
        for (int d = open.size() - 1; d >= 0; d--) {
            if (!(open.get(d) instanceof AlertDialog)) continue;
            AlertDialog dialog = (AlertDialog) open.get(d);
            List<CharSequence> items = items(dialog);
            for (int i = 0; i < items.size(); i++) {
                int index = i;
                if (items.get(i).toString().equals(text)) return () -> shadowOf(dialog).clickOnItem(index);
            }
            for (int which = -1; which >= -3; which--) {
                TextView button = dialog.getButton(which);
                if (button != null && button.isShown() && button.getText().toString().equals(text)) return button::performClick;
            }
        }
        if (foreground() == null) return null;
        // A view whose text contains this text, or whose layout name (id) it is.
        View view = first(foreground().getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)
                || v.getId() > 0 && v.getId() >>> 24 == 0x7f && v.getResources().getResourceEntryName(v.getId()).equals(text));
        // Resource ids whose top byte is 0x7f belong to the app's own package, so only those are
        // looked up by entry name.
        if (view == null) return null;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // Climbs to the nearest ancestor that has a click listener; if none has one, the click
        // goes to the root view.
        return view::performClick;
    }

    /** The first shown view, in layout order, that passes the test. */
    private static View first(View view, Predicate<View> test) {
        // A depth-first search in pre-order; a subtree that is not shown is skipped as a whole.
        if (!view.isShown()) return null;
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the shown edit box and presses Enter; false if no edit box is shown. */
    public boolean type(String text) {
        EditText box = onMain(() -> foreground() == null ? null : (EditText) first(foreground().getWindow().getDecorView(), v -> v instanceof EditText));
        if (box == null) return false;
        act(() -> {
            box.setText(text);
            // The DONE editor action is dispatched directly on the box, so a listener for that
            // action receives it.
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        });
        return true;
    }

    public void back() {
        act(() -> {
            Activity top = foreground();
            if (top == null) return;
            // Both key-down and key-up are sent, because an activity handles back on the key-up
            // event.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        });
    }

    private ShadowActivity.PermissionsRequest permissionRequest() {
        Activity top = foreground();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // A request that has already been answered is treated as none.
        return request == null || request == answeredPermission ? null : request;
    }

    /** Answers the pending permission request; false if none is pending. */
    public boolean answerPermission(boolean allow) {
        ShadowActivity.PermissionsRequest request = onMain(this::permissionRequest);
        if (request == null) return false;
        act(() -> answer(request, allow));
        return true;
    }

    /** As Android 11+: a second denial is for good, and the system then denies each later request itself. */
    private void answer(ShadowActivity.PermissionsRequest request, boolean allow) {
        // Recorded first, so the request is no longer reported as pending, including to the
        // automatic denial in systemStep.
        answeredPermission = request;
        Activity top = foreground();
        int[] results = new int[request.requestedPermissions.length];
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (!allow) {
            for (String permission : request.requestedPermissions) {
                // Set.add returns false on the second denial, which moves the permission into
                // deniedForever. For example, the first denial keeps the rationale flag true; the
                // second sets it false, and later requests are then denied automatically.
                if (!deniedOnce.add(permission)) deniedForever.add(permission);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !deniedForever.contains(permission));
            }
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Resumes the activity that was paused when the permission screen appeared.
        if (pausedForPermission) stack.get(stack.size() - 1).resume();
        pausedForPermission = false;
    }

    /** Answers the pending content chooser with a file (its file:// URI), or cancels it with null. */
    public boolean answerChooser(String path) {
        Intent chooser = pendingChooser;
        if (chooser == null) return false;
        // Cleared before answering, so screen no longer shows the chooser and a second answer
        // returns false.
        pendingChooser = null;
        act(() -> shadowOf(chooserOwner).receiveResult(chooser, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                path == null ? null : new Intent().setData(android.net.Uri.fromFile(new java.io.File(path)))));
        return true;
    }

    public void screenshot(String path) throws Exception {
        Bitmap bitmap = onMain(() -> {
            View root = foreground().getWindow().getDecorView();
            // Draws the foreground activity's decor view at its current size into an ARGB bitmap,
            // which is then written as a PNG.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            return shot;
        });
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
