// Stand-in for the B4A runtime's Msgbox: modal dialogs that keep the main looper turning
// until they are closed, as B4A's Msgbox does.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static Dialog modal;

    public static void dismiss(boolean force) {
        if (modal != null && modal.isShowing()) {
            isDismissing = true;
            modal.dismiss();
        }
    }

    /** Shows the dialog and dispatches the main looper's messages until it is closed. */
    public static void showModal(Dialog dialog) throws Exception {
        Dialog outer = modal;
        modal = dialog;
        dialog.show();
        MessageQueue queue = Looper.myQueue();
        Method next = MessageQueue.class.getDeclaredMethod("next");
        next.setAccessible(true);
        try {
            while (dialog.isShowing()) {
                Message message = (Message) next.invoke(queue);
                if (message == null) break;
                message.getTarget().dispatchMessage(message);
            }
        } finally {
            modal = outer;
        }
    }
}
