// Stand-in for the FilePickerDialog library's DialogProperties: the root folder and the file
// extensions that the picker offers.
package de.donmanfred;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.File;

public class DialogPropertiesWrapper extends AbsObjectWrapper<DialogPropertiesWrapper.DialogProperties> {
    public void Initialize(BA ba, String eventName, String root, int selectionMode, int selectionType, String[] extensions) {
        DialogProperties properties = new DialogProperties();
        properties.root = new File(root);
        properties.extensions = extensions;
        setObject(properties);
    }

    public static class DialogProperties {
        public File root;
        public String[] extensions;
    }
}
