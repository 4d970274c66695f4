// Stand-in for the CustomListView B4A class: a scrolling list of panels, each with a value; a tap
// on a panel raises <event>_itemclick(index, value).
package b4a.example3;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.ArrayList;

public class customlistview extends B4AClass.ImplB4AClass implements LayoutBuilder.DesignerCustomView {
    public B4XViewWrapper _mbase = new B4XViewWrapper();
    public ScrollView _sv;
    public BALayout _content;
    public ArrayList<Object> _values = new ArrayList<>();
    public String _eventname = "";

    public void DesignerCreateView(BA ba, ViewGroup base, String eventName) {
        this.ba = ba;
        _eventname = eventName.toLowerCase(BA.cul);
        _mbase.setObject(base);
        _sv = new ScrollView(ba.context);
        base.addView(_sv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        _content = new BALayout(ba.context);
        _sv.addView(_content);
    }

    public String _clear() {
        _content.removeAllViews();
        _values.clear();
        return "";
    }

    public String _add(B4XViewWrapper pnl, Object value) {
        // Panels stack directly under one another with no gap, unlike CustomListView, which leaves
        // a divider of its set size between items.
        int index = _values.size(), top = 0;
        for (int i = 0; i < index; i++) top += ((BALayout.LayoutParams) _content.getChildAt(i).getLayoutParams()).height;
        _values.add(value);
        _content.addView(pnl.getObject(), new BALayout.LayoutParams(0, top, pnl.getWidth(), pnl.getHeight()));
        pnl.getObject().setOnClickListener(v -> ba.raiseEventFromUI(this, _eventname + "_itemclick", index, value));
        return "";
    }

    public B4XViewWrapper _asview() {
        return _mbase;
    }

    public B4XViewWrapper _getpanel(int index) {
        B4XViewWrapper panel = new B4XViewWrapper();
        panel.setObject(_content.getChildAt(index));
        return panel;
    }

    public int _getsize() {
        return _values.size();
    }

    public String _jumptoitem(int index) {
        _sv.scrollTo(0, ((BALayout.LayoutParams) _content.getChildAt(index).getLayoutParams()).top);
        return "";
    }
}
