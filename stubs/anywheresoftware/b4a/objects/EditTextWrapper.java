// Stand-in for the B4A runtime's EditTextWrapper: raises <event>_enterpressed on Enter.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected View createView(Context context) {
        return new EditText(context);
    }

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        String event = eventName.toLowerCase(BA.cul) + "_enterpressed";
        getObject().setOnEditorActionListener((v, actionId, keyEvent) -> {
            ba.raiseEventFromUI(v, event);
            return true;
        });
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }
}
