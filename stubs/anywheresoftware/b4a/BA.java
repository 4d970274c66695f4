// Stand-in for the B4A runtime's BA: the event hub of a module. Raises events to the module's
// lower-case subs, resumes the resumable subs that wait for an event, and links a process to
// its current activity.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    public static Application applicationContext;
    /** Waiting resumable subs: {event, sender filter, sub, ba}. */
    private static final ArrayList<Object[]> waiting = new ArrayList<>();
    /** Subs called with CallSubDelayed, run when their activity resumes: {className, sub}. */
    private static final ArrayList<String[]> delayed = new ArrayList<>();
    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final Object eventsTarget;
    public final String className;
    public HashMap<String, Method> htSubs;
    private boolean activityPaused;

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        this.eventsTarget = null;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.htSubs = processBA == null ? null : processBA.htSubs;
        applicationContext = (Application) context.getApplicationContext();
    }

    public BA(BA ba, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = ba.context;
        this.activity = ba.activity;
        this.vg = ba.vg;
        this.processBA = ba.processBA == null ? ba : ba.processBA;
        this.sharedProcessBA = ba.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().startsWith("_")) {
                method.setAccessible(true);
                htSubs.put(method.getName().substring(1).toLowerCase(cul), method);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Ignores allowDuringPause and throwErrorIfMissedEvent, so events run even while the activity
     * is paused, which the B4A runtime does not do.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissedEvent, Object... params) {
        event = event.toLowerCase(cul);
        if (resumeWaiting(event, sender, params)) return null;
        try {
            senderHolder.set(sender);
            Object result = null;
            if (eventsTarget instanceof SubDelegator) {
                result = ((SubDelegator) eventsTarget).callSub(event, sender, params);
            }
            Method method = htSubs == null ? null : htSubs.get(event);
            if (method != null && (result == null || result == SubDelegator.SubNotFound)) {
                result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : eventsTarget,
                        params == null ? new Object[0] : params);
            }
            if (event.equals("activity_resume")) runDelayed();
            return result == SubDelegator.SubNotFound ? null : result;
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissedEvent, Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, false, params));
    }

    /** Queues a sub of another module, run once that module's activity resumes. */
    public static void callSubDelayed(String className, String sub) {
        delayed.add(new String[]{className, sub.toLowerCase(cul)});
    }

    private void runDelayed() throws Exception {
        for (String[] call : new ArrayList<>(delayed)) {
            if (call[0].equals(className) && delayed.remove(call)) raiseEvent(null, call[1]);
        }
    }

    public static void waitFor(String event, BA ba, ResumableSub sub, Object senderFilter) {
        waiting.add(new Object[]{event.toLowerCase(cul), senderFilter, sub, ba});
    }

    /** Resumes the first sub that waits for this event from this sender; false if none waits. */
    public static boolean resumeWaiting(String event, Object sender, Object[] params) {
        for (Object[] wait : waiting) {
            Object filter = wait[1];
            if (wait[0].equals(event) && (filter == null || filter == sender
                    || (filter instanceof ObjectWrapper && ((ObjectWrapper<?>) filter).getObject() == sender))) {
                waiting.remove(wait);
                resume((ResumableSub) wait[2], (BA) wait[3], params);
                return true;
            }
        }
        return false;
    }

    public static void resume(ResumableSub sub, BA ba, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    public boolean isActivityPaused() {
        return activityPaused;
    }

    /**
     * Only logs here; the B4A runtime also keeps the exception for LastException to read.
     */
    public void setLastException(Exception e) {
        Log.w("B4A", "LastException", e);
    }

    /** The activity in front for this process, or null. */
    public Activity currentActivity() {
        if (activity != null) return activity;
        BA activityBA = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return activityBA == null ? null : activityBA.activity;
    }

    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        int requestCode = sharedProcessBA.results.size() + 1;
        sharedProcessBA.results.put(requestCode, callback);
        currentActivity().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult callback = sharedProcessBA.results.remove(requestCode);
        if (callback != null) callback.ResultArrived(resultCode, data);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : String.valueOf(o).trim().equalsIgnoreCase("true");
    }

    public static String TypeToString(Object o, boolean custom) {
        StringBuilder text = new StringBuilder("[");
        for (Field field : o.getClass().getFields()) {
            try {
                text.append(text.length() > 1 ? ", " : "").append(field.getName()).append("=").append(field.get(o));
            } catch (IllegalAccessException ignored) {
            }
        }
        return text.append("]").toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<Integer, IOnActivityResult> results = new HashMap<>();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public interface IOnActivityResult {
        void ResultArrived(int resultCode, Intent data);
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
