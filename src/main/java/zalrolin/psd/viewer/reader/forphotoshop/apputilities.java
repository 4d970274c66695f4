/*
 * Static helpers for the app's screens. They draw a FontAwesome glyph into a drawable, restyle a
 * tab strip and popup menu items through reflection, measure and scale the screen, list and sort a
 * folder's files, split paths, format byte sizes, build random strings, and launch intents for
 * email, store pages and text sharing. The methods keep no state between calls and need no
 * particular call order. The tab styling reuses the theme color lookup, and the base-name helper
 * builds on the file-name helper.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class apputilities {
private static apputilities mostCurrent = new apputilities();
public Common __c = null;
/**
 * A code module has no instance object, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public main _main = null;
public zalrolin.psd.viewer.reader.forphotoshop.pngpreviewactivity _pngpreviewactivity = null;
public zalrolin.psd.viewer.reader.forphotoshop.starter _starter = null;
public zalrolin.psd.viewer.reader.forphotoshop.httputils2service _httputils2service = null;
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Returns a BitmapDrawable of _ansitext in FontAwesome at _size and _color, horizontally centred
 * on a 32dip square. Glyphs larger than the square are clipped by the bitmap bounds.
 */
public static anywheresoftware.b4a.objects.drawable.BitmapDrawable  _ansitobitmap(anywheresoftware.b4a.BA _ba,String _ansitext,float _size,int _color) throws Exception{
anywheresoftware.b4a.objects.B4XCanvas _xcvs = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _fontlabelansi = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _textrect = null;
int _baseliney = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _mybmp = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _ansibmp = null;
anywheresoftware.b4a.objects.PanelWrapper _paneltoicon = null;
_xcvs = new anywheresoftware.b4a.objects.B4XCanvas();
// Draw the glyph on a 32dip panel and snapshot it as a drawable
_paneltoicon = new anywheresoftware.b4a.objects.PanelWrapper();
_paneltoicon.setObject((android.view.ViewGroup)(anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA,"").getObject()));
_paneltoicon.SetLayoutAnimated(0,0,0,anywheresoftware.b4a.keywords.Common.DipToCurrent(32),anywheresoftware.b4a.keywords.Common.DipToCurrent(32));
_xcvs.Initialize((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _paneltoicon.getObject())));
_fontlabelansi = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreateFont(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME(),_size);
_textrect = _xcvs.MeasureText(_ansitext,_fontlabelansi);
// The panel is square, so centre X also equals centre Y.
// The glyph's top is negative (above the baseline), so subtracting it centres the glyph
// vertically. Example: centre 48, height 20, top -16 gives 48 - 10 + 16 = 54, so the glyph spans
// 38..58.
_baseliney = (int) ((_xcvs.getTargetRect().getCenterX())-(_textrect.getHeight()/(double)2)-_textrect.getTop());
_xcvs.DrawText(_ba.processBA == null ? _ba : _ba.processBA,_ansitext,_xcvs.getTargetRect().getCenterX(),_baseliney,_fontlabelansi,_color,anywheresoftware.b4a.BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
// The bitmap is taken before Release, because the canvas and its buffer are not usable afterwards.
_mybmp = _xcvs.CreateBitmap();
_ansibmp = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_ansibmp.Initialize(_mybmp.getObject());
_xcvs.Release();
return _ansibmp;
}
/**
 * Reaches the pager's private "tabStrip" field and its "tabsContainer" view by reflection. It
 * restyles every TextView tab, then sets the underline indicator to the theme's colorPrimary.
 */
public static String  _config_tab(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.TabStripViewPager _tabstrip) throws Exception{
anywheresoftware.b4j.object.JavaObject _tabstripobject = null;
anywheresoftware.b4a.agraham.reflection.Reflection _tabstripconfig = null;
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
anywheresoftware.b4a.objects.ConcreteViewWrapper _tview = null;
int _size = 0;
int _i = 0;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _textsize = 0;
anywheresoftware.b4j.object.JavaObject _strip = null;
_tabstripobject = new anywheresoftware.b4j.object.JavaObject();
_tabstripobject.setObject(_tabstrip);
_tabstripconfig = new anywheresoftware.b4a.agraham.reflection.Reflection();
_tabstripconfig.Target = _tabstripobject.GetField("tabStrip");
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel.setObject((android.view.ViewGroup)(_tabstripconfig.GetField("tabsContainer")));
// Approximate screen size is in inches: phones under 6.5 get 16 and larger screens get 19.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize()<6.5) { 
_textsize = 16;}
else {
_textsize = 19;};
_tview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_size = _panel.getSize();
for (_i = 0;_i < _size;_i++) {
_tview.setObject((android.view.View)(_panel.Get(_i)));
// Only TextView children are restyled; any other view type in the container is left unchanged.
if (_tview.getObjectOrNull() instanceof android.widget.TextView) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_tview.getObject()));
_lbl.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME());
_lbl.setTextSize(_textsize);
// Each tab label is made as wide as the whole screen (100%x).
_lbl.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,_ba));
_lbl.setTextColor(_getvaluecolorfrommanifest(_ba,"colorPrimary"));
 };
 }
_strip = new anywheresoftware.b4j.object.JavaObject();
_strip.setObject(_tabstrip);
_strip.GetFieldJO("tabStrip").RunMethod("setIndicatorColor",new Object[]{_getvaluecolorfrommanifest(_ba,"colorPrimary")});
return "";
}
public static String  _createitemmenupopup(anywheresoftware.b4a.BA _ba,com.rootsoft.rspopupmenu.RSPopupMenu _popup,int _itemid,int _order,String _itemtext,int _color) throws Exception{
anywheresoftware.b4j.object.JavaObject _popupobject = null;
_popupobject = new anywheresoftware.b4j.object.JavaObject();
_popupobject.setObject(_popup.getObject());
// Menu.add(groupId, itemId, order, title)
_popupobject.RunMethodJO("getMenu",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("add",new Object[]{0,_itemid,_order,_createrichstringitem(_ba,_itemtext,_color).getObject()});
return "";
}
/**
 * Builds a FontAwesome title coloured with _colornumber across its full length and scaled to 1.1
 * times the normal size.
 */
public static anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString  _createrichstringitem(anywheresoftware.b4a.BA _ba,String _itemtext,int _colornumber) throws Exception{
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _mystring = null;
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _result = null;
_mystring = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString();
_mystring.Initialize(anywheresoftware.b4a.BA.ObjectToCharSequence(_itemtext));
_result = _mystring.Color(_colornumber,0,_mystring.getLength());
_result.TypefaceCustom(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME(),0,_mystring.getLength()).RelativeSize(1.1F,0,_mystring.getLength());
return _mystring;
}
/**
 * Calls TextView.setLines through reflection, which fixes the label's height to exactly
 * _linenumber lines.
 */
public static String  _dat_rowlines(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.LabelWrapper _label,int _linenumber) throws Exception{
anywheresoftware.b4j.object.JavaObject _obj = null;
_obj = new anywheresoftware.b4j.object.JavaObject();
_obj.setObject(_label.getObject());
_obj.RunMethod("setLines",new Object[]{_linenumber});
return "";
}
/**
 * Returns a UI scale factor that grows with screen width plus height in dp, compared to a 750 dp
 * reference.
 */
public static double  _devicescalesub(anywheresoftware.b4a.BA _ba) throws Exception{
double _dpi = 0;
double _screendp = 0;
double _scale = 0;
double _standarddp = 0;
// DipToCurrent(100)/100 yields the display density, such as 3.0 on an xxhdpi device.
_dpi = anywheresoftware.b4a.keywords.Common.DipToCurrent(100)/(double)100;
_screendp = (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,_ba)+anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,_ba))/(double)_dpi;
_standarddp = (800-50.0*1.0)/(double)1.0;
_scale = (_screendp/(double)_standarddp);
// Only 30% of the deviation from the reference is kept. Example: 360+780 dp gives 1140/750 = 1.52,
// so (0.52 * 0.3) + 1 = 1.156.
return (_scale-1)*0.3+1;
}
/**
 * Returns one record per entry in _folder with its name and last-modified time. The list is sorted
 * by name ascending or, when _sortedbyfilename is false, by date descending (newest first).
 */
public static anywheresoftware.b4a.objects.collections.List  _displayfileviadateandname(anywheresoftware.b4a.BA _ba,String _folder,boolean _sortedbyfilename) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.List _lresult = null;
int _i = 0;
zalrolin.psd.viewer.reader.forphotoshop.main._filetextanddatetime _nfile = null;
_l = anywheresoftware.b4a.keywords.Common.File.ListFiles(_folder);
_lresult = new anywheresoftware.b4a.objects.collections.List();
_lresult.Initialize();
for (_i = 0;_i < _l.getSize();_i++) {
_nfile = new zalrolin.psd.viewer.reader.forphotoshop.main._filetextanddatetime();
_nfile.FileNameStr = BA.ObjectToString(_l.Get(_i));
_nfile.DateValue = anywheresoftware.b4a.keywords.Common.File.LastModified(_folder,_nfile.FileNameStr);
_lresult.Add(_nfile);
 }
if (_sortedbyfilename) { 
_lresult.SortType("FileNameStr",anywheresoftware.b4a.keywords.Common.True);
 }else {
_lresult.SortType("DateValue",anywheresoftware.b4a.keywords.Common.False);
 };
return _lresult;
}
/**
 * Opens an email composer pre-filled with the subject and body. If starting the activity fails,
 * the exception is recorded on the process BA and a short toast is shown.
 */
public static String  _feedbackemail(anywheresoftware.b4a.BA _ba,String _subject,String _body) throws Exception{
anywheresoftware.b4a.phone.Phone.Email _i = null;
try {
_i = new anywheresoftware.b4a.phone.Phone.Email();
_i.To.Add("feedback@developer.example");
_i.Subject = _subject;
_i.Body = _body;
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,_i.GetIntent());
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Has error when feedback!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Characters are drawn from 48..122, since the upper bound of Rnd is exclusive, and rejected until
 * _leng are kept. A _leng of zero or less returns an empty string.
 */
public static String  _genrndstring(anywheresoftware.b4a.BA _ba,int _leng) throws Exception{
String _str = "";
int _i = 0;
while (_str.length()<_leng) {
_i = anywheresoftware.b4a.keywords.Common.Rnd(48,122+1);
// Keep only characters 0-9, A-Z and a-p
if ((_i>=48 && _i<=57) || (_i>=65 && _i<=90) || (_i>=97 && _i<=112)) { 
_str = _str+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i));
 };
 }
;
return _str;
}
/**
 * Strips the folder and the last extension: "/a/b/c.tar.psd" gives "c.tar". The name must contain
 * a dot, otherwise lastIndexOf returns -1 and substring throws.
 */
public static String  _getbasename(anywheresoftware.b4a.BA _ba,String _originname) throws Exception{
String _filename = "";
String _basename = "";
_filename = _getfilenamevalue(_ba,_originname);
_basename = _filename.substring(0,_filename.lastIndexOf("."));
return _basename;
}
public static float  _getdevicephysicalsize(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.LayoutValues _lv = null;
_lv = anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(_ba);
// Screen diagonal in inches
return (float) (anywheresoftware.b4a.keywords.Common.Sqrt(anywheresoftware.b4a.keywords.Common.Power(_lv.Height/(double)_lv.Scale/(double)160,2)+anywheresoftware.b4a.keywords.Common.Power(_lv.Width/(double)_lv.Scale/(double)160,2)));
}
public static String  _getfilenamevalue(anywheresoftware.b4a.BA _ba,String _fullpath) throws Exception{
int _posnlastindexofslash = 0;
// With no slash, the index is -1, so the whole string is returned.
_posnlastindexofslash = _fullpath.lastIndexOf("/");
return _fullpath.substring(_posnlastindexofslash+1);
}
/**
 * Returns the parent folder of _pathstr, ignoring one trailing slash. "/a/b/" gives "/a", and "/a"
 * gives "/". The path must contain a slash, otherwise substring(0, -1) throws.
 */
public static String  _getpathfilefolder(anywheresoftware.b4a.BA _ba,String _pathstr) throws Exception{
String _result = "";
int _indexlast = 0;
String _stmp = "";
if (_pathstr.equals("/")) { 
_result = "/";
 }else {
_indexlast = _pathstr.lastIndexOf("/");
if (_indexlast==_pathstr.length()-1) { 
_stmp = _pathstr.substring(0,_indexlast);
 } else {
_stmp = _pathstr;
 };
_indexlast = _stmp.lastIndexOf("/");
// When the only slash is the leading one, the parent is the root, so one character "/" is kept
// instead of an empty string.
if (_indexlast==0) { 
_indexlast = 1;
 };
_result = _stmp.substring(0,_indexlast);
 };
return _result;
}
/**
 * A size of 0 gives "N/A". Otherwise the unit is the floor of log base 1024. Example: 1536 gives
 * floor(1.058) = 1, so 1536/1024 = 1.5 and the result is "1.50 KB".
 */
public static String  _getvalformatsize(anywheresoftware.b4a.BA _ba,float _size) throws Exception{
String[] _units = null;
String _stmp = "";
int _digitgroups = 0;
_units = new String[]{" B"," KB"," MB"," GB"," TB"," PB"," EB"," ZB"," YB"};
if (_size==0) { 
_stmp = "N/A";
 }else {
_digitgroups = (int) (anywheresoftware.b4a.keywords.Common.Floor(anywheresoftware.b4a.keywords.Common.Logarithm(_size,1024)));
_stmp = anywheresoftware.b4a.keywords.Common.NumberFormat(_size/(double)anywheresoftware.b4a.keywords.Common.Power(1024,_digitgroups),2,2)+_units[_digitgroups];
 };
return _stmp;
}
/**
 * Looks up a theme attribute by name, such as "colorPrimary", through AppCompat and returns its
 * color value.
 */
public static int  _getvaluecolorfrommanifest(anywheresoftware.b4a.BA _ba,String _colorname) throws Exception{
de.amberhome.objects.appcompat.AppCompatBase _appcompat = null;
_appcompat = new de.amberhome.objects.appcompat.AppCompatBase();
return _appcompat.GetThemeAttribute(_ba,_colorname);
}
/**
 * Opens the store's details page for _packagename. Failures are recorded and shown as a toast, as
 * in the other intent helpers.
 */
public static String  _installapp(anywheresoftware.b4a.BA _ba,String _packagename) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
try {
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize(_in.ACTION_VIEW,"market://details?id="+_packagename);
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,_in.getObject());
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Has error when install app!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _moremyapps(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
try {
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// Searches the store for all apps of the publisher named in main._studioname.
_i.Initialize("android.intent.action.VIEW","market://search?q=pub:"+zalrolin.psd.viewer.reader.forphotoshop.main._studioname);
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,_i.getObject());
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Has error to view more apps!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _ratethisapp(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
try {
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// Opens the store page of this app's own package.
_i.Initialize(_i.ACTION_VIEW,"market://details?id="+anywheresoftware.b4a.keywords.Common.Application.getPackageName());
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,_i.getObject());
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Has error when rate app!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _sharetextcontent(anywheresoftware.b4a.BA _ba,String _textmsg) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
try {
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// ACTION_SEND with an empty URI carries the text only in EXTRA_TEXT. The chooser lets the user
// pick the target app every time.
_i.Initialize(_i.ACTION_SEND,"");
_i.PutExtra("android.intent.extra.TEXT",_textmsg);
_i.SetType("text/plain");
_i.WrapAsIntentChooser("Share Via");
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,_i.getObject());
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Has error when share!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
}
