/*
 * Checks the offline start. Before launch, system properties aim the config fetch at a closed
 * local port and turn off ad fill. The test then checks the splash text, the main screen, and that
 * main is built only once.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    /** Offline (config refused, no ad fill): the splash, then the main screen, built once and kept. */
    @Test
    public void offlineSplashThenMainScreenOnce() {
        // System properties are JVM-wide, so both stay set for any test run later in the same JVM.
        System.setProperty("psdviewer.config.url", "http://127.0.0.1:1/config.txt");
        System.setProperty("psdviewer.ads.fill", "false");
        Device device = new Device();
        device.launch();
        assertEquals(List.of("Loading....\nPlease connect to Internet!"), device.texts());
        device.waitMillis(2000);
        assertTrue(device.texts().contains("Menu"));
        Object searchBox = device.onMain(() -> main.mostCurrent._edittext1.getObject());
        device.waitMillis(3000);
        // assertSame compares identity, so a rebuilt main would bring a new EditText and fail.
        assertSame(searchBox, device.onMain(() -> main.mostCurrent._edittext1.getObject()));
    }
}
