/*
 * Checks that difficulty, name and a high score written through the shared canvas are read back by
 * a second canvas built for the same display and MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.dorsatia.game.starcraft.StarCraft;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RecordStoreTest {
    @Test
    public void savedSettingsAndScoresAreLoadedWhenTheGameStartsAgain() throws Exception {
        Emulator.start();
        GameCanvas game = Emulator.game;
        game.setDifficulty(2);
        game.setPlayerName("Zed");
        game.addHighScore(1234);
        // The MIDlet builds a new canvas when it starts again; the store outlives the old one.
        GameCanvas again = new GameCanvas(StarCraft.display, (StarCraft) MIDletBridge.getCurrentMIDlet());
        assertEquals(2, again.getDifficulty());
        assertEquals("Zed", again.getPlayerName());
        assertEquals(1234, again.getHighScores()[0]);
        assertEquals("Zed", again.getHighScoreNames()[0]);
    }
}
