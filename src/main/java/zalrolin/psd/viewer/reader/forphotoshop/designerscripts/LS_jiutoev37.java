/*
 * Scales all views at a 0.3 rate, then centers view vnkpes987 horizontally.
 */
package zalrolin.psd.viewer.reader.forphotoshop.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_jiutoev37 {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        // Runs before centering, which reads the scaled width; for example, a layout width of 1000
        // and a view width of 200 give left 400.
        LayoutBuilder.scaleAll(views);
        //center alignment from left
        views.get("vnkpes987").vw.setLeft((int) (0.5d * width - views.get("vnkpes987").vw.getWidth() / 2));
    }
}
