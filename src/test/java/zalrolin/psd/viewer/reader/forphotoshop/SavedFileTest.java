/*
 * Checks the Saved File tab on PNGs placed in PSD-Viewer under the temporary storage root, and the
 * menu's Feedback mail. putPng copies a PNG from the app's assets there and returns its bytes; the
 * share step compares these with what the sent URI reads back. rows picks the list rows by their
 * Size: line. Every action on a row starts by tapping its file name, which offers Share image file
 * and Delete.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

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
public class SavedFileTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private byte[] putPng(String name) throws Exception {
        File file = new File(storage.getRoot(), "PSD-Viewer/" + name);
        file.getParentFile().mkdirs();
        Files.copy(new File("src/main/assets/zkjqbdw979.png").toPath(), file.toPath());
        return Files.readAllBytes(file.toPath());
    }

    private List<String> rows(Device device) {
        return device.texts().stream().filter(t -> t.contains("\nSize: ")).toList();
    }

    /** Saved PNGs by name with numbers; Share sends a content URI that reads back; Delete No keeps, Yes removes. */
    @Test
    public void listShareDelete() throws Exception {
        // b.png is written first yet listed second, so the list goes by name, not by write order.
        putPng("b.png");
        byte[] a = putPng("a.png");
        // notes.txt is in the same folder but must not be listed, leaving only two rows.
        new File(storage.getRoot(), "PSD-Viewer/notes.txt").createNewFile();
        Device device = Device.started(storage.getRoot().toPath(), true);
        assertTrue(device.tap("Saved File"));
        device.waitMillis(500);
        List<String> rows = rows(device);
        assertEquals(2, rows.size());
        // The row text is the failure message.
        assertTrue(rows.get(0), rows.get(0).startsWith("1. a.png\nSize: "));
        assertTrue(rows.get(1).startsWith("2. b.png\nSize: "));

        assertTrue(device.tap("a.png"));
        assertTrue(device.tap("Share image file"));
        device.waitMillis(500);
        Intent share = device.otherApps.get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // A content URI, not a file path; opening it through the content resolver must give
        // exactly a.png's bytes.
        assertEquals("content", stream.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(a, in.readAllBytes());
        }

        assertTrue(device.tap("a.png"));
        assertTrue(device.tap("Delete"));
        // No keeps the file; the Yes below removes it and renumbers the list, so b.png becomes row
        // 1.
        assertTrue(device.tap("No"));
        assertTrue(new File(storage.getRoot(), "PSD-Viewer/a.png").exists());
        assertTrue(device.tap("a.png"));
        assertTrue(device.tap("Delete"));
        assertTrue(device.tap("Yes"));
        device.waitMillis(500);
        assertFalse(new File(storage.getRoot(), "PSD-Viewer/a.png").exists());
        assertEquals(1, rows(device).size());
        assertTrue(rows(device).get(0).startsWith("1. b.png"));
    }

    /** The menu's Feedback starts the mail intent to the app's address. */
    @Test
    public void menuFeedbackSendsMail() throws Exception {
        Device device = Device.started(storage.getRoot().toPath(), true);
        assertTrue(device.tap("btnmenu"));
        assertTrue(device.tap("Feedback"));
        Intent mail = device.otherApps.get(0);
        assertEquals("message/rfc822", mail.getType());
        // The whole address array is compared, so an extra recipient also fails.
        assertArrayEquals(new String[]{"feedback@developer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
