// Stand-in for the AdMob library (no ad network here): a plain banner view and an interstitial
// that answer each LoadAd with <event>_receivead a moment later, or with
// <event>_failedtoreceivead when -Dpsdviewer.ads.fill=false (no ad fill, as offline).
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
    public static final String SIZE_BANNER = "BANNER";
    private String eventName;

    public void Initialize2(BA ba, String eventName, String adUnitId, String size) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new View(ba.context));
    }

    public void LoadAd() {
        BA.handler.postDelayed(() -> ba.raiseEvent(this, eventName + "_receivead"), 500);
    }

    public static class InterstitialAdWrapper {
        private BA ba;
        private String eventName;
        private boolean ready;

        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void LoadAd() {
            BA.handler.postDelayed(() -> {
                ready = !"false".equals(System.getProperty("psdviewer.ads.fill"));
                if (ready) ba.raiseEvent(this, eventName + "_receivead");
                else ba.raiseEvent(this, eventName + "_failedtoreceivead", "NO_FILL");
            }, 500);
        }

        public boolean getReady() {
            return ready;
        }

        public void Show() {
            ready = false;
            System.out.println("[ad] interstitial shown (stand-in, no ad network)");
        }
    }
}
