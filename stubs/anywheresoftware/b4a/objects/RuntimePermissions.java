// Stand-in for B4A's RuntimePermissions: reads and requests dangerous permissions; the answer
// comes back as activity_permissionresult(permission, granted).
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

import java.io.File;

public class RuntimePermissions {
    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission)) {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
        } else {
            ba.currentActivity().requestPermissions(new String[]{permission}, 1);
        }
    }

    /**
     * Has no fallback here, unlike B4A, which returns a folder under File.DirInternal when there
     * is no secondary storage.
     */
    public String GetSafeDirDefaultExternal(String subFolder) {
        File dir = new File(BA.applicationContext.getExternalFilesDir(null), subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
