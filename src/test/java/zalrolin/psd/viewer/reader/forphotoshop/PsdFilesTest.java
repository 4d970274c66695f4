/*
 * Checks the PSD list built from files in subfolders of the storage root: which files count, their
 * order, their sizes, title search and the layout toggle. put writes zero-filled files with a set
 * modification time, and titles pulls the item titles out of the on-screen texts.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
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
public class PsdFilesTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private void put(String path, int size, long modifiedSeconds) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        // setLastModified takes milliseconds, hence the seconds times 1000.
        file.setLastModified(modifiedSeconds * 1000);
    }

    /** The item titles, in list order (dates and sizes left out). */
    private List<String> titles(Device device) {
        List<String> texts = device.texts();
        // Starts four texts past Menu, then drops texts with a slash and size texts such as 2.0 KB
        // or 10 Byte.
        return texts.subList(texts.indexOf("Menu") + 4, texts.size()).stream()
                .filter(t -> !t.contains("/") && !t.matches(".*\\d (KB|Byte)")).toList();
    }

    /** PSDs (.psd in any case) newest first with their size; search by title in any case; grid/list toggle. */
    @Test
    public void listSearchAndToggle() throws Exception {
        put("Download/Beach.psd", 2048, 1_700_000_000);
        put("DCIM/forest.psd", 100, 1_700_000_300);
        put("Download/logo.psd", 10, 1_700_000_200);
        // photo.png is the newest file but not a PSD, so it must not be listed; UPPER.PSD checks
        // that the extension match ignores case.
        put("Download/photo.png", 10, 1_700_000_400);
        put("Download/UPPER.PSD", 10, 1_700_000_400);
        Device device = Device.started(storage.getRoot().toPath(), true);
        // Newest first, in seconds past 1_700_000_000: UPPER 400, forest 300, logo 200, Beach 0.
        assertEquals(List.of("UPPER", "forest", "logo", "Beach"), titles(device));
        // 2048 bytes / 1024 = 2.0 KB.
        assertTrue(device.texts().contains("2.0 KB"));
        assertEquals(2, (int) device.onMain(() -> main.mostCurrent._recyclerview1.getLayoutType()));

        assertTrue(device.tap("view_style_btn"));
        assertEquals(1, (int) device.onMain(() -> main.mostCurrent._recyclerview1.getLayoutType()));

        assertTrue(device.tap("timkiembtn"));
        // Mixed case must still match Beach, while forest and UPPER must drop out.
        assertTrue(device.type("bEaCh"));
        device.waitMillis(500);
        assertTrue(device.texts().contains("Beach"));
        assertTrue(!device.texts().contains("forest") && !device.texts().contains("UPPER"));

        assertTrue(device.tap("timkiembtn"));
        device.waitMillis(500);
        assertTrue(device.texts().containsAll(List.of("UPPER", "forest", "logo", "Beach")));
    }
}
