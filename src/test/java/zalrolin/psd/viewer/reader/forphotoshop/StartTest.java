/*
 * Checks a normal start on a temporary storage root: the three tab labels appear, PSD-Viewer is
 * created, and a double Back exits.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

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
public class StartTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Splash, config, ad, the three tabs, the PSD-Viewer folder; then Back twice closes the app. */
    @Test
    public void startReachesTabsAndBackTwiceCloses() throws Exception {
        Device device = Device.started(storage.getRoot().toPath(), true);
        List<String> texts = device.texts();
        // The text list is the failure message; labels are matched by their end, so text ahead of
        // them does not fail the check.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("PSD Files")));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("Open PSD")));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("Saved File")));
        assertTrue(new File(storage.getRoot(), "PSD-Viewer").isDirectory());
        device.back();
        // The first Back only adds a toast, checked as the latest one, and main stays in front.
        assertEquals("Press Back button again to exit!!", device.toasts.get(device.toasts.size() - 1).toString());
        assertTrue(device.foreground() instanceof main);
        device.back();
        device.waitMillis(100);
        // After the second Back no activity is in front, so foreground gives null.
        assertEquals(null, device.foreground());
    }
}
