/*
 * Drives the app's storage-permission flow under Robolectric through Device, on a temporary folder
 * handed to Device.started as the storage root. Each test puts a.psd there, so the listed title a
 * shows whether the PSD scan ran. Whether PSD-Viewer exists shows whether the folder step ran
 * after the answer.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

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
public class PermissionTest {
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so no test sees another
     * test's files.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Denied: the explanation comes back; allowed: PSD-Viewer is made and the PSDs are listed. */
    @Test
    public void deniedAsksAgainAllowedMakesFolderAndLists() throws Exception {
        new File(storage.getRoot(), "a.psd").createNewFile();
        Device device = Device.started(storage.getRoot().toPath(), false);
        while (device.tap("OK")) device.waitMillis(100);
        assertTrue(device.answerPermission(false));
        assertTrue(device.screen().contains("Allow Permissions"));
        // A denial must leave storage untouched.
        assertFalse(new File(storage.getRoot(), "PSD-Viewer").exists());
        assertTrue(device.tap("OK"));
        assertTrue(device.answerPermission(true));
        device.waitMillis(1000);
        assertTrue(new File(storage.getRoot(), "PSD-Viewer").isDirectory());
        assertTrue(device.texts().contains("a"));
    }

    /** Denied twice, so for good: the app stops asking; its tabs work, with nothing listed. */
    @Test
    public void deniedForGoodStopsAsking() throws Exception {
        new File(storage.getRoot(), "a.psd").createNewFile();
        Device device = Device.started(storage.getRoot().toPath(), false);
        for (int denial = 0; denial < 2; denial++) {
            // Capped at five taps, so an OK that keeps coming back cannot loop forever.
            for (int i = 0; i < 5 && device.tap("OK"); i++) device.waitMillis(100);
            assertTrue(device.answerPermission(false));
        }
        for (int i = 0; i < 5 && device.tap("OK"); i++) device.waitMillis(100);
        device.waitMillis(1000);
        assertFalse(device.screen().contains("[dialog] title: Allow Permissions"));
        // Menu shows that the main screen is up, yet a.psd stays unlisted.
        assertTrue(device.texts().contains("Menu") && !device.texts().contains("a"));
        assertTrue(device.tap("Saved File"));
        assertTrue(device.tap("PSD Files"));
        assertTrue(device.texts().contains("Menu"));
    }
}
