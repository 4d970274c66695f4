// Stand-in for B4A's Phone library: the SDK version, the content chooser (GET_CONTENT for a
// result, answered as <event>_result(success, dir, fileName)), mail and browser intents.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void Show(BA ba, String mimeType, String title) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
            ba.startActivityForResult((resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    ba.raiseEventFromUI(this, eventName + "_result", true, "ContentDir", data.getData().toString());
                } else {
                    ba.raiseEventFromUI(this, eventName + "_result", false, "", "");
                }
            }, Intent.createChooser(intent, title));
        }
    }

    /**
     * Only To, Subject and Body go into the intent; the Email type of B4A's Phone library also
     * carries CC, BCC and Attachments lists.
     */
    public static class Email {
        public List To = new List();
        public String Subject = "";
        public String Body = "";

        public Email() {
            To.Initialize();
        }

        public Intent GetIntent() {
            String[] to = new String[To.getSize()];
            for (int i = 0; i < to.length; i++) to[i] = String.valueOf(To.Get(i));
            return new Intent(Intent.ACTION_SEND).setType("message/rfc822").putExtra(Intent.EXTRA_EMAIL, to)
                    .putExtra(Intent.EXTRA_SUBJECT, Subject).putExtra(Intent.EXTRA_TEXT, Body);
        }
    }

    public static class PhoneIntents {
        public static Intent OpenBrowser(String uri) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
    }
}
