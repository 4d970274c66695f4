// Stand-in for the RSPopupMenu library: an android PopupMenu anchored to a view; choosing an item
// raises <event>_menuitemclick(itemId).
package com.rootsoft.rspopupmenu;

import android.view.View;
import android.widget.PopupMenu;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

public class RSPopupMenu extends AbsObjectWrapper<PopupMenu> {
    public void Initialize(BA ba, String eventName, ConcreteViewWrapper anchor) {
        String event = eventName.toLowerCase(BA.cul) + "_menuitemclick";
        View view = anchor.getObject();
        setObject(new PopupMenu(view.getContext(), view));
        getObject().setOnMenuItemClickListener(item -> Boolean.TRUE.equals(ba.raiseEvent(getObject(), event, item.getItemId())));
    }

    public void Show() {
        getObject().show();
    }
}
