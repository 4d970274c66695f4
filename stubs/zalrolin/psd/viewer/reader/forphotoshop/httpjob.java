// Stand-in for the HttpUtils2 library's HttpJob class: downloads a URL off the main thread and
// raises jobdone(job) on the main thread, with _success false when the fetch failed.
package zalrolin.psd.viewer.reader.forphotoshop;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob {
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    private BA ba;
    private final Request request = new Request();
    private byte[] body = new byte[0];

    public String _initialize(BA _ba, String _name, Object _target) throws Exception {
        ba = _ba;
        _jobname = _name;
        return "";
    }

    /** The fetch starts after the current main-thread step, so a timeout set right after applies. */
    public String _download(String _link) throws Exception {
        BA.handler.post(() -> new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(_link).openConnection();
                connection.setConnectTimeout(request.timeout);
                connection.setReadTimeout(request.timeout);
                try (InputStream in = connection.getInputStream()) {
                    body = in.readAllBytes();
                }
                _success = connection.getResponseCode() / 100 == 2;
            } catch (Exception e) {
                _errormessage = e.toString();
                _success = false;
            }
            ba.raiseEventFromUI(this, "jobdone", this);
        }).start());
        return "";
    }

    public Request _getrequest() {
        return request;
    }

    public String _getstring() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public String _release() {
        body = new byte[0];
        return "";
    }

    public static class Request {
        int timeout = 30000;

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }
}
