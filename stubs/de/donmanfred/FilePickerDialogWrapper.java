// Stand-in for the FilePickerDialog library: a dialog over the root folder listing its folders
// and the files with the given extensions; a folder opens, a file is chosen and raised as
// <event>_onselectedfilepaths(String[] paths).
package de.donmanfred;

import android.app.AlertDialog;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FilePickerDialogWrapper {
    private BA ba;
    private String event;
    private DialogPropertiesWrapper.DialogProperties properties;
    private AlertDialog dialog;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_onselectedfilepaths";
    }

    public void setProperties(DialogPropertiesWrapper.DialogProperties properties) {
        this.properties = properties;
    }

    public void show() {
        show(properties.root);
    }

    private void show(File dir) {
        ArrayList<File> entries = new ArrayList<>();
        if (!dir.equals(properties.root)) entries.add(dir.getParentFile());
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory() || offered(file.getName())) entries.add(file);
            }
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            File entry = entries.get(i);
            names[i] = entry.equals(dir.getParentFile()) ? ".." : entry.isDirectory() ? entry.getName() + "/" : entry.getName();
        }
        dismiss();
        // A tap on a file raises the event at once with that single path; the library's picker
        // instead ticks files with checkboxes and reports them when its Select button is pressed.
        dialog = new AlertDialog.Builder(ba.currentActivity()).setTitle(dir.getPath()).setItems(names, (d, which) -> {
            File chosen = entries.get(which);
            if (chosen.isDirectory()) show(chosen);
            else ba.raiseEvent(this, event, (Object) new String[]{chosen.getAbsolutePath()});
        }).setNegativeButton("Cancel", null).show();
    }

    private boolean offered(String name) {
        for (String extension : properties.extensions) {
            if (name.toLowerCase().endsWith(extension.toLowerCase())) return true;
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
