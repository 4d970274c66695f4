// Stand-in for B4A's ServiceHelper.StarterHelper: an activity's first layout waits until the
// starter service has been created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public static class StarterHelper {
        private static boolean starterCreated;
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<>();

        /** True when the starter already runs; otherwise starts it and keeps the runnable. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean service) {
            if (starterCreated) return true;
            waitForLayouts.add(waitForLayout);
            activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
            return false;
        }

        /** Called by the starter service once service_create has run. */
        public static void runWaitForLayouts() {
            starterCreated = true;
            for (Runnable runnable : waitForLayouts) BA.handler.post(runnable);
            waitForLayouts.clear();
        }
    }
}
