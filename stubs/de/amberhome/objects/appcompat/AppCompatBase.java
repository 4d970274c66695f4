// Stand-in for the AppCompat library's AppCompatBase: reads a colour attribute (android:<name>) of
// the app theme.
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.util.TypedValue;

import anywheresoftware.b4a.BA;

public class AppCompatBase {
    public int GetThemeAttribute(BA ba, String name) {
        Context context = ba.currentActivity() != null ? ba.currentActivity() : ba.context;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(context.getResources().getIdentifier(name, "attr", "android"), value, true);
        return value.data;
    }
}
