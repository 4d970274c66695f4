// Stand-in for the B4A runtime's LayoutBuilder: loads res/layout/<name>.xml (each view's
// android:id is its designer name) into a panel, runs the layout's designer script and binds
// each view to the module's field _<name>, whose events then reach the module.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    private static double scaleRate;
    private static int width, height;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadLayout(String name, ViewGroup parent, BA ba) throws Exception {
        Context context = ba.context;
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(id, null, false);
        width = BALayout.widthOf(parent);
        height = BALayout.heightOf(parent);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        while (root.getChildCount() > 0) {
            View view = root.getChildAt(0);
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            root.removeViewAt(0);
            parent.addView(view, new BALayout.LayoutParams(lp.x, lp.y, lp.width < 0 ? width - lp.x : lp.width,
                    lp.height < 0 ? height - lp.y : lp.height));
            ConcreteViewWrapper wrapper = new ConcreteViewWrapper();
            wrapper.setObject(view);
            views.put(context.getResources().getResourceEntryName(view.getId()), new ViewWrapperAndAnchor(wrapper));
        }
        String module = ba.className.substring(0, ba.className.lastIndexOf('.'));
        Class.forName(module + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, Common.Density);
        Class<?> moduleClass = Class.forName(ba.className);
        Object target = ba.activity != null && moduleClass.isInstance(ba.activity) ? ba.activity : ba.eventsTarget;
        for (Map.Entry<String, ViewWrapperAndAnchor> entry : views.entrySet()) {
            View view = entry.getValue().vw.getObject();
            Field field;
            try {
                field = moduleClass.getDeclaredField("_" + entry.getKey());
            } catch (NoSuchFieldException e) {
                // A view with no matching _<name> field gets no wrapper and so raises no events.
                // B4A's runtime still raises the events of views that the module does not declare.
                continue;
            }
            field.setAccessible(true);
            Object owner = Modifier.isStatic(field.getModifiers()) ? null : target;
            Object value = field.get(owner);
            if (value == null) {
                value = field.getType().getDeclaredConstructor().newInstance();
                field.set(owner, value);
            }
            if (value instanceof DesignerCustomView) {
                ((DesignerCustomView) value).DesignerCreateView(ba, (ViewGroup) view, entry.getKey());
            } else {
                ((ViewWrapper) value).setObject(view);
                ((ViewWrapper) value).innerInitialize(ba, entry.getKey(), true);
            }
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** B4A's AutoScaleAll: scales by 1 + rate * (screen size against 320x430 dip, less one). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * ((width + height) / (750 * Common.Density) - 1);
        for (ViewWrapperAndAnchor anchor : views.values()) {
            ViewWrapper<?> vw = anchor.vw;
            vw.setLeft((int) (vw.getLeft() * scale));
            vw.setTop((int) (vw.getTop() * scale));
            vw.setWidth((int) (vw.getWidth() * scale));
            vw.setHeight((int) (vw.getHeight() * scale));
            if (vw.getObject() instanceof TextView) {
                TextView text = (TextView) vw.getObject();
                text.setTextSize(0, (float) (text.getTextSize() * scale));
            }
        }
    }

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    /** A view that a layout creates on a base panel, such as a tab strip or a list. */
    public interface DesignerCustomView {
        void DesignerCreateView(BA ba, ViewGroup base, String eventName) throws Exception;
    }
}
