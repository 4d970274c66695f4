/*
 * Follows a PSD from the list to its preview. A sample PSD copied into the temporary storage root
 * is tapped, converted to a PNG in the app's cache directory, shown in pngpreviewactivity and then
 * saved into PSD-Viewer. The PNG is read back from the cache with ImageIO to check the size the
 * conversion chose. After Back, the rate dialog on main is used to check the mail hand-off.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * ImageIO.read gives null for a file it cannot decode, so a bad PNG fails at getWidth with a
     * NullPointerException.
     */
    private static BufferedImage cached(String name) throws Exception {
        return ImageIO.read(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    /** A PSD tapped is converted and previewed; Save puts it in PSD-Viewer; back offers the rate dialog. */
    @Test
    public void previewSaveAndRate() throws Exception {
        // Renamed to beach.psd, so the list title is beach and the cached PNG is beach.png.
        Files.copy(Path.of("src/test/resources/psd/sample.psd"), storage.getRoot().toPath().resolve("beach.psd"));
        Device device = Device.started(storage.getRoot().toPath(), true);
        assertTrue(device.tap("beach"));
        device.waitMillis(1000);
        assertTrue(device.foreground() instanceof pngpreviewactivity);
        // A non-null bitmap in _imageview1 shows that the image was actually set, not just that
        // the activity opened.
        assertNotNull(device.onMain(() -> ((BitmapDrawable) pngpreviewactivity.mostCurrent._imageview1.getObject().getDrawable()).getBitmap()));
        // Smaller than the screen: the PNG keeps the PSD's 32 x 16.
        assertEquals(32, cached("beach.png").getWidth());
        assertEquals(16, cached("beach.png").getHeight());

        assertTrue(device.tap("Save"));
        assertTrue(new File(storage.getRoot(), "PSD-Viewer/beach.png").isFile());

        device.back();
        device.waitMillis(500);
        assertTrue(device.foreground() instanceof main);
        assertTrue(device.tap("1-4 Stars"));
        Intent mail = device.otherApps.get(0);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(device.toasts.toString().contains("Thank you !!"));
    }

    /** A PSD larger than the screen (320 x 470 here) is scaled down to fit, keeping its 8:1 aspect. */
    @Test
    public void largePsdFitsScreen() throws Exception {
        Files.copy(Path.of("src/test/resources/psd/wide.psd"), storage.getRoot().toPath().resolve("wide.psd"));
        Device device = Device.started(storage.getRoot().toPath(), true);
        assertTrue(device.tap("wide"));
        device.waitMillis(1000);
        assertEquals(320, cached("wide.png").getWidth());
        // The width is capped at the 320-pixel screen, so the height is 320 / 8 = 40, far below
        // the 470-pixel limit.
        assertEquals(40, cached("wide.png").getHeight());
    }
}
