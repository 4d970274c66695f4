/*
 * Starts with the extra values "4" and "1" so that the promo prompt is shown, then checks that its
 * Cancel starts no outside app and that the start carries on to the tabs.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertTrue;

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
public class PromoCancelTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Promo flag "1": Cancel opens nothing and the start goes on to the main screen. */
    @Test
    public void promoCancelGoesOn() throws Exception {
        Device device = Device.started(storage.getRoot().toPath(), true, "4", "1");
        // The screen dump is the failure message, showing what was up if no Cancel was found.
        assertTrue(device.screen(), device.tap("Cancel"));
        device.waitMillis(2000);
        assertTrue(device.otherApps.isEmpty());
        assertTrue(device.texts().stream().anyMatch(t -> t.endsWith("Saved File")));
    }
}
