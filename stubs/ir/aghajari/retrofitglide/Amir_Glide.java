// Stand-in for the RetrofitGlide library's Amir_Glide: loads an image URI (file:///android_asset/
// or file://) into an ImageView at once.
package ir.aghajari.retrofitglide;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

import java.io.FileInputStream;
import java.io.InputStream;

public class Amir_Glide {
    private BA ba;
    private String uri;

    public Amir_Glide Initializer(BA ba) {
        this.ba = ba;
        return this;
    }

    public Amir_Glide Default() {
        return this;
    }

    public Amir_Glide LoadWith() {
        return this;
    }

    public Amir_Glide URI(String uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Decodes on the calling thread, with no cache or placeholder, unlike Glide, which loads
     * images in the background.
     */
    public void Into(ImageView view) throws Exception {
        String asset = "file:///android_asset/";
        try (InputStream in = uri.startsWith(asset) ? ba.context.getAssets().open(uri.substring(asset.length()))
                : new FileInputStream(uri.substring("file://".length()))) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        }
    }
}
