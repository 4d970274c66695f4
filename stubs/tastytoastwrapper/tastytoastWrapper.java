// Stand-in for the TastyToast library: main only initialises it.
package tastytoastwrapper;

import anywheresoftware.b4a.BA;

public class tastytoastWrapper {
    public void Initialize(BA ba) {
    }
}
