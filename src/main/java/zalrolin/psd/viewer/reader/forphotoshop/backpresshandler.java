/*
 * Implements "press back twice to exit". _initialize stores the toast text and resets the time of
 * the last press. _onbackpressed compares the current time with that stored time, then either
 * finishes main's current activity or records this press and shows the toast.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

public class backpresshandler extends B4AClass.ImplB4AClass {
    public Common __c = null;
    public String _message = "";
    public long _lastpress = 0L;
    public main _main = null;
    public pngpreviewactivity _pngpreviewactivity = null;
    public apputilities _apputilities = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

    public String _initialize(BA _ba, String _msg) throws Exception {
        ba = _ba;
        _message = _msg;
        _lastpress = 0L;
        return "";
    }

    /**
     * The first press shows the message; a second press within two seconds finishes the activity.
     */
    public String _onbackpressed() throws Exception {
        // _lastpress starts at 0, so the first press always sees a gap far above 2000 and only
        // shows the toast. For example, presses at 10000 and 11500 ms are 1500 apart, so the
        // second press finishes main's activity; a second press at 12500 would only restart the
        // two-second window.
        if (DateTime.getNow() - _lastpress < 2000) {
            main.mostCurrent._activity.Finish();
        } else {
            _lastpress = DateTime.getNow();
            Common.ToastMessageShow(BA.ObjectToCharSequence(_message), false);
        }
        return "";
    }
}
