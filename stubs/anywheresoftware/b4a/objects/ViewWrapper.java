// Stand-in for the B4A runtime's ViewWrapper: a view with B4A's geometry, tag and click event.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, false);
    }

    @SuppressWarnings("unchecked")
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        this.ba = ba;
        if (!keepOldObject) setObject((T) createView(ba.context));
        String event = eventName.toLowerCase(BA.cul);
        if (ba.subExists(event + "_click")) {
            getObject().setOnClickListener(v -> ba.raiseEventFromUI(v, event + "_click"));
        }
    }

    protected View createView(Context context) {
        return new View(context);
    }

    private BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams) return (BALayout.LayoutParams) lp;
        BALayout.LayoutParams fixed = new BALayout.LayoutParams(0, 0, lp == null ? 0 : lp.width, lp == null ? 0 : lp.height);
        getObject().setLayoutParams(fixed);
        return fixed;
    }

    private ViewGroup.LayoutParams size() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null ? lp : params();
    }

    public int getLeft() {
        return params().left;
    }

    public void setLeft(int left) {
        params().left = left;
        getObject().requestLayout();
    }

    public int getTop() {
        return params().top;
    }

    public void setTop(int top) {
        params().top = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        return size().width;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = size();
        lp.width = width;
        getObject().setLayoutParams(lp);
    }

    public int getHeight() {
        return size().height;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = size();
        lp.height = height;
        getObject().setLayoutParams(lp);
    }

    /**
     * This stub ignores duration and moves and sizes the view at once, while the real
     * SetLayoutAnimated animates the change over that many milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        getObject().setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup) ((ViewGroup) getObject().getParent()).removeView(getObject());
    }

    public void RequestFocus() {
        getObject().requestFocus();
    }
}
