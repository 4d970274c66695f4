// Stand-in for the Reflection library: reads fields and calls methods of Target.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

public class Reflection {
    public Object Target;

    private JavaObject target() {
        JavaObject object = new JavaObject();
        object.setObject(Target);
        return object;
    }

    public Object GetField(String name) throws Exception {
        return target().GetField(name);
    }

    public Object RunMethod(String name) throws Exception {
        return target().RunMethod(name, null);
    }

    public Object GetContext(BA ba) {
        return ba.context;
    }
}
