/*
 * Checks the forced-update start: with the update flag set through the extra values, a message
 * shows, and its OK opens the market link and finishes main.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateFlagTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Update flag "1": the modal message, then the update link opens and main finishes. */
    @Test
    public void updateFlagOpensLinkAndFinishes() throws Exception {
        Device device = Device.started(storage.getRoot().toPath(), true, "1", "1", "3", "Please update now");
        // The screen dump doubles as the failure message.
        assertTrue(device.screen(), device.screen().contains("Please update now"));
        assertTrue(device.tap("OK"));
        device.waitMillis(500);
        Intent link = device.otherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A market: link whose id is the app's own package.
        assertEquals("market://details?id=zalrolin.psd.viewer.reader.forphotoshop", link.getDataString());
        // main has finished, so nothing is left in front.
        assertNull(device.foreground());
    }
}
