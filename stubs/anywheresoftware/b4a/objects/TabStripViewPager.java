// Stand-in for B4A's TabStripViewPager: a strip of tab titles over pages, one page shown at a
// time; a tap on a title or ScrollTo changes the page and raises <event>_pageselected(position).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class TabStripViewPager extends ViewWrapper<ViewGroup> implements LayoutBuilder.DesignerCustomView {
    private TabStrip tabStrip;
    private BALayout pager;
    private String eventName;
    private int current;

    public void DesignerCreateView(BA ba, ViewGroup base, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(base);
        int width = BALayout.widthOf(base), height = BALayout.heightOf(base), stripHeight = Common.DipToCurrent(48);
        tabStrip = new TabStrip(ba.context);
        base.addView(tabStrip, new FrameLayout.LayoutParams(width, stripHeight));
        pager = new BALayout(ba.context);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(width, height - stripHeight);
        pagerParams.topMargin = stripHeight;
        base.addView(pager, pagerParams);
    }

    public void LoadLayout(String layoutFile, CharSequence title) throws Exception {
        // In this stub the page changes only by a tap on a title or by ScrollTo, while the real
        // view pager also lets the user swipe between pages.
        BALayout page = new BALayout(ba.context);
        int index = pager.getChildCount();
        pager.addView(page, new BALayout.LayoutParams(0, 0, BALayout.widthOf(pager), BALayout.heightOf(pager)));
        page.setVisibility(index == current ? View.VISIBLE : View.GONE);
        LayoutBuilder.loadLayout(layoutFile, page, ba);
        TextView tab = new TextView(ba.context);
        tab.setText(title);
        tab.setOnClickListener(v -> ScrollTo(index, true));
        tabStrip.tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub ignores smoothScroll and switches the page at once, while the real pager animates
     * the move when it is true.
     */
    public void ScrollTo(int index, boolean smoothScroll) {
        if (index == current) return;
        current = index;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        tabStrip.invalidate();
        ba.raiseEventFromUI(getObject(), eventName + "_pageselected", index);
    }

    /** The title strip, with the selected tab underlined in the indicator colour. */
    private class TabStrip extends LinearLayout {
        private final LinearLayout tabsContainer;
        private final Paint indicator = new Paint();

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            tabsContainer = new LinearLayout(context);
            addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        private void setIndicatorColor(int color) {
            indicator.setColor(color);
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = tabsContainer.getChildAt(current);
            if (tab != null) canvas.drawRect(tab.getLeft(), getHeight() - Common.DipToCurrent(3), tab.getRight(), getHeight(), indicator);
        }
    }
}
