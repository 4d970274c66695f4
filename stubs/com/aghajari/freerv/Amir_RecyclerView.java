// Stand-in for the FreeRV library's Amir_RecyclerView: builds the RecyclerView stand-in as a list
// (layout type 1, one column) or a grid (layout type 2, n columns).
package com.aghajari.freerv;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class Amir_RecyclerView extends ViewWrapper<RecyclerView> {
    private int layoutType;

    public Amir_RecyclerView Initializer(BA ba, String eventName) {
        this.ba = ba;
        setObject(new RecyclerView(ba.context));
        return this;
    }

    public Amir_RecyclerView ListView() {
        layoutType = 1;
        return this;
    }

    public Amir_RecyclerView GridView(int spanCount) {
        layoutType = 2;
        getObject().spanCount = spanCount;
        return this;
    }

    public void Build() {
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getObject().setAdapter(adapter);
    }
}
