// Stand-in for the B4A runtime's List collection.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    /** Sorts typed items by the value of the named public field. */
    public void SortType(String field, boolean ascending) {
        getObject().sort((a, b) -> {
            try {
                int order = ((Comparable) a.getClass().getField(field).get(a)).compareTo(b.getClass().getField(field).get(b));
                return ascending ? order : -order;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
