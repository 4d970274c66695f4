package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertEquals;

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
    /** Started as the launcher starts it, with its own config URL out of reach: the splash stays. */
    @Test
    public void splashStaysWhenConfigFails() {
        System.clearProperty("psdviewer.config.url");
        Device device = new Device();
        device.launch();
        device.waitMillis(3000);
        List<String> texts = device.texts();
        assertEquals(List.of("Loading....\nPlease connect to Internet!"), texts);
    }
}
