// Stand-in for androidx RecyclerView (an AAR that is not on the class path here): a scrolling
// view that lays out every item of its adapter in rows of spanCount columns.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import anywheresoftware.b4a.BALayout;

public class RecyclerView extends ScrollView {
    public int spanCount = 1;
    private final BALayout content;

    public RecyclerView(Context context) {
        super(context);
        content = new BALayout(context);
        addView(content);
    }

    public void setAdapter(Adapter adapter) {
        content.removeAllViews();
        int width = BALayout.widthOf(this) / spanCount, top = 0, rowHeight = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i > 0 && i % spanCount == 0) {
                top += rowHeight;
                rowHeight = 0;
            }
            View holder = adapter.onCreateViewHolder(content, width);
            adapter.onBindViewHolder(holder, i);
            BALayout.LayoutParams lp = (BALayout.LayoutParams) holder.getLayoutParams();
            lp.left = (i % spanCount) * width;
            lp.top = top;
            rowHeight = Math.max(rowHeight, lp.height);
        }
        requestLayout();
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        /** Adds a holder panel of the given width to the parent. */
        public abstract View onCreateViewHolder(BALayout parent, int width);

        public abstract void onBindViewHolder(View holder, int position);
    }
}
