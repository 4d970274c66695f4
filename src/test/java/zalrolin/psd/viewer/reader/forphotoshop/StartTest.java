package zalrolin.psd.viewer.reader.forphotoshop;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startShowsSplash() {
        Device device = new Device();
        device.launch();
        device.waitMillis(1000);
        assertTrue(device.texts().contains("Loading....\nPlease connect to Internet!"));
    }
}
