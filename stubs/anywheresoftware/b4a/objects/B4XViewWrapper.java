// Stand-in for B4A's XUI B4XView: a view with a layout loader, plus XUI's panel and font makers.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends ViewWrapper<View> {
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, (ViewGroup) getObject(), ba);
    }

    public static class XUI {
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper panel = new PanelWrapper();
            panel.Initialize(ba, eventName);
            B4XViewWrapper view = new B4XViewWrapper();
            view.setObject(panel.getObject());
            return view;
        }

        public static B4XFont CreateFont(Typeface typeface, float size) {
            B4XFont font = new B4XFont();
            font.typeface = typeface;
            font.size = size;
            return font;
        }
    }

    public static class B4XFont {
        public Typeface typeface;
        public float size;
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
