// Stand-in for the B4A runtime's Common keywords: the functions that B4A code calls unqualified.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final File File = null;
    public static final Bit Bit = null;
    public static final B4AApplication Application = null;
    public static final TypefaceWrapper Typeface = null;
    public static float Density = 1;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * screen(ba)[0]);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * screen(ba)[1]);
    }

    /** The size of the activity's layout, or of the display before it is laid out. */
    private static int[] screen(BA ba) {
        Activity activity = ba.currentActivity();
        View content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (content != null && content.getWidth() > 0) return new int[]{content.getWidth(), content.getHeight()};
        DisplayMetrics metrics = ba.context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues values = new LayoutValues();
        int[] size = screen(ba);
        values.Width = size[0];
        values.Height = size[1];
        values.Scale = Density;
        return values;
    }

    public static double Sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static double Abs(double value) {
        return Math.abs(value);
    }

    /** At least minimumIntegers integer digits and maximumFractions fraction digits, grouped. */
    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat format = java.text.NumberFormat.getInstance(BA.cul);
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        // Setting the minimum fraction digits to the maximum pads every result to maximumFractions
        // decimals in this stub, so NumberFormat(1.5, 1, 3) gives "1.500"; B4A's NumberFormat
        // drops trailing zeros and gives "1.5", and only its NumberFormat2 takes a separate
        // minimum.
        format.setMinimumFractionDigits(maximumFractions);
        return format.format(number);
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void StartActivity(BA ba, Object activity) {
        Activity current = ba.currentActivity();
        Context context = current != null ? current : ba.context;
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(context, (Class<?>) activity);
        if (current == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(ba.currentActivity());
        progressDialog.setMessage(text);
        // This stub's dialog ignores the Back key, unlike B4A's ProgressDialogShow, whose dialog
        // is also removed when the user presses Back.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    public static void Sleep(BA ba, BA.ResumableSub sub, int milliseconds) {
        BA.handler.postDelayed(() -> BA.resume(sub, ba, null), milliseconds);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        BA.waitFor(event, ba, sub, senderFilter);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
        BA.handler.post(() -> BA.resumeWaiting("complete", sub, new Object[]{value}));
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        BA.callSubDelayed(((Class<?>) component).getName(), sub);
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) throws Exception {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) throws Exception {
        int[] answer = {DialogResponse.CANCEL};
        AlertDialog dialog = dialog(message, title, positive, cancel, negative, icon, ba, (d, which) -> answer[0] = which);
        dialog.setCancelable(false);
        Msgbox.showModal(dialog);
        return answer[0];
    }

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        AlertDialog[] shown = new AlertDialog[1];
        shown[0] = dialog(message, title, positive, cancel, negative, icon == null ? null : icon.getObjectOrNull(), ba,
                (d, which) -> ba.raiseEventFromUI(shown[0], "msgbox_result", which));
        shown[0].setCancelable(cancelable);
        shown[0].show();
        return shown[0];
    }

    private static AlertDialog dialog(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba, android.content.DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.currentActivity()).setMessage(message).setTitle(title);
        if (!positive.isEmpty()) builder.setPositiveButton(positive, listener);
        if (!cancel.isEmpty()) builder.setNeutralButton(cancel, listener);
        if (!negative.isEmpty()) builder.setNegativeButton(negative, listener);
        if (icon != null) builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        return builder.create();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new java.io.IOException("Error loading bitmap: " + fileName);
            CanvasWrapper.BitmapWrapper wrapper = new CanvasWrapper.BitmapWrapper();
            wrapper.setObject(bitmap);
            return wrapper;
        }
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws Exception {
        CanvasWrapper.BitmapWrapper wrapper = LoadBitmap(dir, fileName);
        Bitmap bitmap = wrapper.getObject();
        double scaleX = (double) width / bitmap.getWidth(), scaleY = (double) height / bitmap.getHeight();
        if (keepAspectRatio) scaleX = scaleY = Math.min(scaleX, scaleY);
        wrapper.setObject(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scaleX)),
                Math.max(1, (int) (bitmap.getHeight() * scaleY)), true));
        return wrapper;
    }

    public static class Bit {
        public static int Or(int a, int b) {
            return a | b;
        }
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}
