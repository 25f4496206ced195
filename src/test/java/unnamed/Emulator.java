/*
 * Starts the MIDlet in MicroEmulator's headless host and polls the display until the game canvas
 * is current. It then stops the canvas's own loop so that tests advance frames themselves. The
 * static game field is both the canvas every helper drives and the guard that lets start run only
 * once. Every other helper needs start to have run first. Key helpers call keyPressed and
 * keyReleased directly. shown waits out queued screen changes, command fires a form's first
 * command, and paint renders a frame on the display's event thread.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host and drives it as the phone
 * does: key codes into the canvas, a form's own commands into its listener.
 */
class Emulator {
    /**
     * Raw key codes given straight to press, not mapped through getKeyCode as pressAction does.
     */
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    /** Every screen the display showed while the MIDlet started, in order. */
    static final List<Displayable> shownAtStart = new ArrayList<Displayable>();
    static GameCanvas game;

    /**
     * Synchronized, with the null check on game, so callers from several test classes start the
     * MIDlet once and later calls return at once.
     */
    static synchronized void start() throws Exception {
        if (game != null) {
            return;
        }
        // The in-memory record store gives each test JVM an empty store, and the system class
        // loader makes the MIDlet's statics, such as StarCraft.display and GameCanvas.screenState,
        // the same ones the tests read.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "com.dorsatia.game.starcraft.StarCraft"});
        // Polls for at most ten seconds; whether or not the canvas showed, game then takes
        // whatever StarCraft.gameManager holds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Displayable shown = StarCraft.display.getCurrent();
            // Each distinct screen is kept once, in the order first seen, so a test can check that
            // the first was the loading screen and the last the canvas.
            if (shown != null && !shownAtStart.contains(shown)) {
                shownAtStart.add(shown);
            }
            if (shown == StarCraft.gameManager) {
                break;
            }
            Thread.sleep(20);
        }
        game = StarCraft.gameManager;
        // The tests tick the game themselves, so the canvas's own loop is stopped: no frame then
        // runs, and nothing moves, between a test's steps.
        Field exiting = GameCanvas.class.getDeclaredField("exiting");
        // Lets the write go through whatever access the field is declared with.
        exiting.setAccessible(true);
        exiting.setBoolean(game, true);
        // Gives the running loop time to see the flag before any test ticks the game.
        Thread.sleep(200);
    }

    static void press(int keyCode) {
        // Press and release together act as one tap, so no key stays held into the next step.
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    static void pressAction(int gameAction) {
        // Uses the key code the canvas itself reports for the action, so the helper does not
        // depend on the device's key layout.
        press(game.getKeyCode(gameAction));
    }

    /** Waits for the display to show a screen of the given class, as setCurrent is queued. */
    static <T extends Displayable> T shown(Class<T> type) throws InterruptedException {
        // Tries up to 200 times at 10 ms, about two seconds; if another screen is still current,
        // cast throws ClassCastException, and a null screen gives null.
        for (int i = 0; i < 200 && !type.isInstance(StarCraft.display.getCurrent()); i++) {
            Thread.sleep(10);
        }
        return type.cast(StarCraft.display.getCurrent());
    }

    /** Picks menu entry n from the main menu, moving up to the top first. */
    static void pickMenu(int n) {
        // Up stops at the first entry, so six presses reach the top from any entry and extra
        // presses do nothing.
        for (int i = 0; i < 6; i++) {
            pressAction(Canvas.UP);
        }
        for (int i = 0; i < n; i++) {
            pressAction(Canvas.DOWN);
        }
        pressAction(Canvas.FIRE);
    }

    /** Fires the form's command, as its soft key does on the phone. */
    static void command(Form form) {
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Takes the current screen's first command; a screen with no command makes elementAt
        // throw.
        CommandUI ui = (CommandUI) access.getCurrentUI().getCommandsUI().elementAt(0);
        access.commandAction(ui.getCommand(), form);
    }

    /**
     * Paints a frame on the display's event thread, after the repaints that are queued there: the
     * canvas draws every frame into one back buffer, which two threads must not share.
     */
    static Image paint() throws InterruptedException {
        // An image the size of the canvas, so paint draws off screen and the test can read its
        // pixels.
        final Image frame = Image.createImage(game.getWidth(), game.getHeight());
        final CountDownLatch done = new CountDownLatch(1);
        StarCraft.display.callSerially(new Runnable() {
            public void run() {
                game.paint(frame.getGraphics());
                done.countDown();
            }
        });
        // If five seconds pass first, the image is returned as far as it was drawn.
        done.await(5, TimeUnit.SECONDS);
        return frame;
    }
}
