// Stand-in for the AlertDialogBuilder library: an android AlertDialog whose buttons raise
// <event>_onclick(which, result) with the DialogResponse of the button.
package de.donmanfred;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class AlertDialogBuilder {
    private BA ba;
    private AlertDialog.Builder builder;
    private DialogInterface.OnClickListener listener;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        String event = eventName.toLowerCase(BA.cul) + "_onclick";
        builder = new AlertDialog.Builder(ba.currentActivity());
        listener = (dialog, which) -> ba.raiseEvent(this, event, which, which);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setIcon2(Drawable icon) {
        builder.setIcon(icon);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public void show() {
        builder.show();
    }
}
