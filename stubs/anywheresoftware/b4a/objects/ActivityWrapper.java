// Stand-in for the B4A runtime's ActivityWrapper: the activity's root panel.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.collections.List;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String name) {
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layout, getObject(), ba);
    }

    public BA.IterableList GetAllViewsRecursive() {
        List views = new List();
        views.Initialize();
        addAll(getObject(), views);
        return views;
    }

    private static void addAll(ViewGroup group, List views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.Add(child);
            if (child instanceof ViewGroup) addAll((ViewGroup) child, views);
        }
    }

    public void Finish() {
        ba.activity.finish();
    }
}
