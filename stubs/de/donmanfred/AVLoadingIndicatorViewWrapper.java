// Stand-in for the AVLoadingIndicatorView library: a plain white square in place of the animation.
package de.donmanfred;

import android.graphics.Color;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AVLoadingIndicatorViewWrapper extends ViewWrapper<View> {
    public void Initialize(BA ba, int indicatorId) {
        this.ba = ba;
        setObject(new View(ba.context));
        getObject().setBackgroundColor(Color.WHITE);
    }

    public void setIndicatorId(int indicatorId) {
    }
}
