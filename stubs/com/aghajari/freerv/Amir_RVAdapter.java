// Stand-in for the FreeRV library's Amir_RVAdapter: an adapter whose item count, holders and
// binding come from the module's <event>_getitemcount, _oncreateviewholder and _onbindviewholder.
package com.aghajari.freerv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

public class Amir_RVAdapter extends AbsObjectWrapper<RecyclerView.Adapter> {
    public static final int LOOP_NEVER = 0;

    public void Initialize(BA ba, String eventName, int loop) {
        String event = eventName.toLowerCase(BA.cul);
        setObject(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return ((Number) ba.raiseEvent(null, event + "_getitemcount")).intValue();
            }

            @Override
            public View onCreateViewHolder(BALayout parent, int width) {
                PanelWrapper holder = new PanelWrapper();
                holder.Initialize(ba, "");
                parent.addView(holder.getObject(), new BALayout.LayoutParams(0, 0, width, 0));
                ba.raiseEvent(null, event + "_oncreateviewholder", holder, 0);
                return holder.getObject();
            }

            @Override
            public void onBindViewHolder(View view, int position) {
                PanelWrapper holder = new PanelWrapper();
                holder.setObject((android.view.ViewGroup) view);
                ba.raiseEvent(null, event + "_onbindviewholder", holder, position);
            }
        });
    }
}
