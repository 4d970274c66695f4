// Stand-in for B4A's XUI B4XCanvas: draws text on a bitmap the size of the given view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

public class B4XCanvas {
    private Bitmap bitmap;
    private Canvas canvas;
    private B4XRect target;

    /**
     * Drawing goes only onto a private bitmap the size of the view, which the view never shows,
     * and CreateBitmap returns a copy of it. The real B4XCanvas draws onto the given view itself.
     */
    public void Initialize(B4XViewWrapper view) {
        int width = BALayout.widthOf(view.getObject()), height = BALayout.heightOf(view.getObject());
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        target = new B4XRect(new Rect(0, 0, width, height));
    }

    public B4XRect getTargetRect() {
        return target;
    }

    private static Paint paint(B4XViewWrapper.B4XFont font) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font.typeface);
        paint.setTextSize(font.size * Common.Density);
        return paint;
    }

    public B4XRect MeasureText(String text, B4XViewWrapper.B4XFont font) {
        Rect bounds = new Rect();
        paint(font).getTextBounds(text, 0, text.length(), bounds);
        return new B4XRect(bounds);
    }

    public void DrawText(BA ba, String text, float x, float y, B4XViewWrapper.B4XFont font, int color, Paint.Align align) {
        Paint paint = paint(font);
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        B4XViewWrapper.B4XBitmapWrapper result = new B4XViewWrapper.B4XBitmapWrapper();
        result.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return result;
    }

    public void Release() {
        canvas = null;
    }

    public static class B4XRect {
        private final Rect rect;

        B4XRect(Rect rect) {
            this.rect = rect;
        }

        public float getTop() {
            return rect.top;
        }

        public float getHeight() {
            return rect.height();
        }

        public float getCenterX() {
            return rect.exactCenterX();
        }
    }
}
