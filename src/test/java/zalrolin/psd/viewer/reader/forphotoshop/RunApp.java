/*
 * Runs the app from a console as a JUnit test. psdviewer.storage, if set, points Robolectric's
 * external storage at a real folder; then the app launches and each stdin line becomes one Device
 * action. Every command except quit is followed by a 500 ms wait and a fresh screen print, so the
 * output always tracks the input. End of input or quit ends the run.
 */
package zalrolin.psd.viewer.reader.forphotoshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

/**
 * The run command: starts the app under Robolectric and takes commands from stdin (see README).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        String storage = System.getProperty("psdviewer.storage");
        if (storage != null) ShadowEnvironment.setExternalStorageDirectory(Path.of(storage).toAbsolutePath());
        Device device = new Device();
        device.launch();
        device.waitMillis(2000);
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null) return;
            // Splits only at the first space, so "tap Saved File" gives tap with the argument
            // Saved File.
            String[] command = line.trim().split(" ", 2);
            String arg = command.length > 1 ? command[1] : "";
            switch (command[0]) {
                case "tap" -> say(device.tap(arg), "Nothing shows \"" + arg + "\".");
                case "type" -> say(device.type(arg), "No edit box is shown.");
                case "back" -> device.back();
                case "allow", "deny" -> say(device.answerPermission(command[0].equals("allow")), "No permission request is pending.");
                case "choose" -> say(device.answerChooser(arg), "No content chooser is open.");
                case "cancel" -> say(device.answerChooser(null), "No content chooser is open.");
                // Seconds may be fractional: wait 0.5 waits 500 ms, a bare wait waits one second,
                // and a non-number throws and ends the run.
                case "wait" -> device.waitMillis((long) (1000 * Double.parseDouble(arg.isEmpty() ? "1" : arg)));
                case "shot" -> {
                    device.screenshot(arg.isEmpty() ? "screen.png" : arg);
                    System.out.println("Saved " + (arg.isEmpty() ? "screen.png" : arg));
                }
                case "quit" -> {
                    return;
                }
                // A blank line still gets the wait and the screen print below.
                case "" -> { }
                default -> System.out.println("Commands: tap <text>, type <text>, back, allow, deny, choose <path>, cancel, wait [seconds], shot [file.png], quit");
            }
            device.waitMillis(500);
            System.out.print(device.screen());
        }
    }

    /**
     * Prints the message only when the action found nothing to act on.
     */
    private static void say(boolean done, String otherwise) {
        if (!done) System.out.println(otherwise);
    }
}
