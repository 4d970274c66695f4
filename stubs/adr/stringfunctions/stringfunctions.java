// Stand-in for the StringFunctions library class: only the member that main calls.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    /** Gives the text back as it is. */
    public String _vv3(String text) {
        return text;
    }
}
