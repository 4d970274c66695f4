// Stand-in for the JavaObject library: calls methods and reads fields of any object, or of a
// class for static members, through reflection.
package anywheresoftware.b4j.object;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classFor(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] values = args == null ? new Object[0] : args;
        for (Constructor<?> constructor : classFor(className).getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), values)) {
                constructor.setAccessible(true);
                setObject(constructor.newInstance(values));
                return this;
            }
        }
        throw new NoSuchMethodException(className + " constructor");
    }

    /** The activity in front when there is one, else the context. */
    public JavaObject InitializeContext(BA ba) {
        Activity activity = ba.currentActivity();
        setObject(activity != null ? activity : ba.context);
        return this;
    }

    /** Finds a.b.C.D as a.b.C$D when the dotted name is no class. */
    private static Class<?> classFor(String name) throws ClassNotFoundException {
        String candidate = name;
        while (true) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException e) {
                int dot = candidate.lastIndexOf('.');
                if (dot < 0) throw e;
                candidate = candidate.substring(0, dot) + "$" + candidate.substring(dot + 1);
            }
        }
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] values = args == null ? new Object[0] : args;
        Object target = getObject();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), values)) {
                    method.setAccessible(true);
                    return method.invoke(target instanceof Class ? null : target, values);
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject result = new JavaObject();
        result.setObject(RunMethod(name, args));
        return result;
    }

    public Object GetField(String name) throws Exception {
        Object target = getObject();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        JavaObject result = new JavaObject();
        result.setObject(GetField(name));
        return result;
    }

    private static boolean matches(Class<?>[] types, Object[] values) {
        if (types.length != values.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (values[i] != null ? !type.isInstance(values[i]) : types[i].isPrimitive()) return false;
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == long.class) return Long.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        return primitive == char.class ? Character.class : primitive == short.class ? Short.class : Byte.class;
    }
}
