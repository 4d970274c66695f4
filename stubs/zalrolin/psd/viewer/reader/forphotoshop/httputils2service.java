// Stand-in for the HttpUtils2 library's service module: only what main calls.
package zalrolin.psd.viewer.reader.forphotoshop;

public class httputils2service {
    public static String _process_globals() throws Exception {
        return "";
    }
}
