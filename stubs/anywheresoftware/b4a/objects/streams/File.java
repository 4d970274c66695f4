// Stand-in for the B4A runtime's File: real files, the assets ("AssetsDir") and content URIs
// ("ContentDir").
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class File {
    public static String virtualAssetsFolder;

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getAbsolutePath();
    }

    public static String getDirInternalCache() {
        return BA.applicationContext.getCacheDir().getAbsolutePath();
    }

    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    /**
     * In this stub AssetsDir is just a folder name here, so an asset is reported as missing unless
     * a real file of that path exists. The real File.Exists also finds files in the assets.
     */
    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static List ListFiles(String dir) throws IOException {
        String[] names = new java.io.File(dir).list();
        if (names == null) throw new IOException("Cannot list: " + dir);
        List list = new List();
        list.Initialize();
        for (String name : names) list.Add(name);
        return list;
    }

    public static long LastModified(String dir, String fileName) {
        return new java.io.File(dir, fileName).lastModified();
    }

    public static long Size(String dir, String fileName) {
        return new java.io.File(dir, fileName).length();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static InputStream OpenInput(String dir, String fileName) throws IOException {
        if (dir.equals("AssetsDir")) return BA.applicationContext.getAssets().open(fileName);
        if (dir.equals("ContentDir")) return BA.applicationContext.getContentResolver().openInputStream(Uri.parse(fileName));
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static void Copy(String dir, String fileName, String targetDir, String targetFileName) throws IOException {
        try (InputStream in = OpenInput(dir, fileName);
             OutputStream out = new FileOutputStream(new java.io.File(targetDir, targetFileName))) {
            in.transferTo(out);
        }
    }

    /** Copies off the main thread, then raises complete(success) with the returned sender. */
    public static Object CopyAsync(BA ba, String dir, String fileName, String targetDir, String targetFileName) {
        Object sender = new Object();
        new Thread(() -> {
            boolean success = true;
            try {
                Copy(dir, fileName, targetDir, targetFileName);
            } catch (IOException e) {
                success = false;
            }
            ba.raiseEventFromDifferentThread(sender, null, 0, "complete", true, new Object[]{success});
        }).start();
        return sender;
    }
}
