// Stand-in for androidx AppCompatActivity (an AAR that is not on the class path here): a plain
// Activity, the theme of the manifest gives no action bar.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
