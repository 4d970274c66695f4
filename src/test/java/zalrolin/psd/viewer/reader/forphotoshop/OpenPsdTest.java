/*
 * Checks, through Device, how a PSD reaches the preview: once through the content chooser,
 * including a cancelled attempt, and once through the app's file picker. Each test starts the app
 * with a temporary folder as external storage and with storage permission granted. It then taps
 * menu texts and waits in device time for the preview activity to come to the front.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The instrumentation looper mode gives the main looper its own thread, which Device's onMain and
 * act rely on. Native graphics mode gives real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPsdTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The chooser's PSD is copied into the shared folder as 8 characters + ".PSD" and previewed; cancel toasts. */
    @Test
    public void contentChooserCopiesAndPreviews() throws Exception {
        Path psd = Files.copy(Path.of("src/test/resources/psd/sample.psd"), storage.getRoot().toPath().resolve("in.psd"));
        Device device = Device.started(storage.getRoot().toPath(), true);
        assertTrue(device.tap("Open PSD"));
        assertTrue(device.tap("Open PSD file"));
        assertTrue(device.tap("Dropbox,Driver,OneDrive,..."));
        // A null path cancels the chooser.
        assertTrue(device.answerChooser(null));
        assertTrue(device.toasts.toString().contains("No file selected!"));

        assertTrue(device.tap("Open PSD file"));
        assertTrue(device.tap("Dropbox,Driver,OneDrive,..."));
        assertTrue(device.answerChooser(psd.toString()));
        device.waitMillis(1000);
        // The folder lies in the app's internal files folder, and it must contain exactly the one
        // copied file.
        String[] copied = new File(RuntimeEnvironment.getApplication().getFilesDir(), "foldershared").list();
        assertEquals(1, copied.length);
        // The copy is renamed to eight letters or digits followed by ".PSD", for example
        // "aB3dE9xQ.PSD"; the original name "in.psd" is not kept.
        assertTrue(copied[0], copied[0].matches("[A-Za-z0-9]{8}\\.PSD"));
        assertTrue(device.foreground() instanceof pngpreviewactivity);
    }

    /** The file picker offers folders and the files with the given extension only. */
    @Test
    public void pickerOffersOnlyPsd() throws Exception {
        // One PSD and one PNG are placed side by side, so the filter is tested by what the list
        // leaves out.
        Files.copy(Path.of("src/test/resources/psd/sample.psd"), storage.getRoot().toPath().resolve("a.psd"));
        new File(storage.getRoot(), "b.png").createNewFile();
        Device device = Device.started(storage.getRoot().toPath(), true);
        assertTrue(device.tap("Open PSD"));
        assertTrue(device.tap("Open PSD file"));
        assertTrue(device.tap("File on this phone"));
        String screen = device.screen();
        assertTrue(screen, screen.contains("item: a.psd"));
        // Folders are listed with a trailing slash, and the list must include the PSD-Viewer
        // folder.
        assertTrue(screen.contains("item: PSD-Viewer/"));
        assertFalse(screen.contains("b.png"));
        assertTrue(device.tap("a.psd"));
        device.waitMillis(1000);
        assertTrue(device.foreground() instanceof pngpreviewactivity);
    }
}
