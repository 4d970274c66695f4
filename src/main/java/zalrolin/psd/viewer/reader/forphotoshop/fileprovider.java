package zalrolin.psd.viewer.reader.forphotoshop;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.RuntimePermissions;

public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public String _shareddirectory = "";
    public boolean _usefileuri = false;
    public RuntimePermissions _easy_permission = null;
    public main _main = null;
    public pngpreviewactivity _pngpreviewactivity = null;
    public apputilities _apputilities = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;
    /**
     * Creates this instance's BA on first call. The static sub table is loaded only by the first
     * instance and then shared. In shell mode _class_globals is invoked reflectively; otherwise it
     * is raised as an event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "zalrolin.psd.viewer.reader.forphotoshop.fileprovider");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", fileprovider.class).invoke(this, new Object[] {null});
		} else
			ba.raiseEvent2(null, true, "class_globals", false);
    }
    public String _class_globals() throws Exception{
_shareddirectory = "";
_usefileuri = false;
_easy_permission = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * When _usefileuri is true, the authority is the package name plus ".FileProvider28". It must
 * match a provider declared in the manifest, and the file must lie under a path that provider
 * exposes.
 */
public Object  _geturifile(String _filename) throws Exception{
Object _uri = null;
if (!_usefileuri) { 
_uri = new anywheresoftware.b4j.object.JavaObject().InitializeStatic("android.net.Uri").RunMethod("parse",new Object[]{"file://"+__c.File.Combine(_shareddirectory,_filename)});
 }else {
anywheresoftware.b4j.object.JavaObject _file = null;
anywheresoftware.b4j.object.JavaObject _fileprovider = null;
anywheresoftware.b4j.object.JavaObject _context = null;
_file = new anywheresoftware.b4j.object.JavaObject();
_file.InitializeNewInstance("java.io.File",new Object[]{_shareddirectory,_filename});
_fileprovider = new anywheresoftware.b4j.object.JavaObject();
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(ba);
_fileprovider.InitializeStatic("androidx.core.content.FileProvider");
_uri = _fileprovider.RunMethod("getUriForFile",new Object[]{_context.getObject(),__c.Application.getPackageName()+".FileProvider28",_file.getObject()});
 };
return _uri;
}

public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
anywheresoftware.b4a.phone.Phone _p = null;
_p = new anywheresoftware.b4a.phone.Phone();
// Below API 24 with writable external storage, share from the external safe directory
if (_p.getSdkVersion()<android.os.Build.VERSION_CODES.N) { 
if (__c.File.getExternalWritable()) { 
_usefileuri = __c.False;
_shareddirectory = _easy_permission.GetSafeDirDefaultExternal("foldershared");
return "";
 };
 };
_usefileuri = __c.True;
_shareddirectory = __c.File.Combine(__c.File.getDirInternal(),"foldershared");
// The shared folder is created so files can be written into it before a Uri is requested.
__c.File.MakeDir("",_shareddirectory);
return "";
}
public String  _seturiasfiledata(anywheresoftware.b4a.objects.IntentWrapper _intent,String _filename) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_intent.getObject());
_jo.RunMethod("setData",new Object[]{_geturifile(_filename)});
// OR keeps the intent's existing flags while adding read permission for the receiving app to open
// the content URI.
_intent.setFlags(__c.Bit.Or(_intent.getFlags(),android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION));
return "";
}

/**
 * No subs are dispatched dynamically. The sender is recorded and SubNotFound is always returned.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
