/*
 * Checks that the last main menu entry shows the ending screen and that the MIDlet is then
 * destroyed.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitShowsEndingScreenThenDestroysMidlet() throws Exception {
        Emulator.start();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        Emulator.pickMenu(5);
        assertNotNull(Emulator.shown(EndingScreen.class));
        // Polls for up to about three seconds until MicroEmulator's current MIDlet changes.
        for (int i = 0; i < 300 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(10);
        }
        // MicroEmulator hands the phone back to its launcher once the MIDlet is destroyed.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
