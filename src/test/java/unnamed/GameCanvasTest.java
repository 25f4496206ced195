/*
 * Drives the game canvas through the main menu, a round, pause, options, the score table and the
 * help and about pages, on the one emulator all tests share. The tests share GameCanvas's static
 * state (screenState, score, enemies, shots, hero), so backToMenu resets screen, difficulty and
 * name before each test, and tests that need an empty score table clear it themselves. Emulator
 * stops the canvas's loop, so a test advances the game only by calling updateGame or tick. Screens
 * are checked through Emulator.paint pixels and the forms' items.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.LEFT_SOFT;
import static unnamed.Emulator.RIGHT_SOFT;
import static unnamed.Emulator.game;
import static unnamed.Emulator.pickMenu;
import static unnamed.Emulator.press;
import static unnamed.Emulator.pressAction;
import static unnamed.Emulator.shown;

import com.dorsatia.game.starcraft.StarCraft;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameCanvasTest {
    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    /** Every test starts on the main menu, on the easy level, with the default name. */
    @Before
    public void backToMenu() throws Exception {
        // 2 is the menu state, the one the canvas is in right after start.
        GameCanvas.screenState = 2;
        // MicroEmulator hides a canvas that is set current again, so only a form is replaced.
        if (StarCraft.display.getCurrent() != game) {
            StarCraft.display.setCurrent(game);
            // Without this wait a later shown call could return the form still current from the
            // test before.
            shown(GameCanvas.class);
        }
        // The limits and lives follow difficulty, as difficultyFolds shows, so every test starts
        // on level 0's.
        game.setDifficulty(0);
        // An empty name turns into Resources.playerLabel[0], as optionsStoreDifficultyAndName
        // checks.
        game.setPlayerName("");
    }

    private static int pixel(Image frame, int x, int y) {
        int[] rgb = new int[1];
        // getRGB gives ARGB; the mask drops alpha so the pixel compares with 0xRRGGBB values.
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private static void newGame() {
        pickMenu(0);
        // State 1 proves the pick started a round and did not open a form.
        assertEquals(1, GameCanvas.screenState);
    }

    /**
     * One tick of the game loop that is sure to run the collision checks: a tick that spawns an
     * enemy skips them, so every free enemy slot is first filled with one in the top left corner,
     * out of reach of the ship and the shots.
     */
    private static void tick() {
        // Only slots below the current level's enemy limit are filled, and active enemies are
        // kept, so one the test placed stays where it was.
        for (int i = 0; i < GameCanvas.getEnemyLimit(); i++) {
            if (!GameCanvas.enemies[i].isActive()) {
                GameCanvas.enemies[i].spawn(8);
            }
        }
        game.updateGame();
    }

    /** An enemy shot lands on the ship. */
    private static void shipHit() {
        // Puts enemy shot 0 on the ship's own position, so the next tick's collision check finds
        // it on the ship.
        GameCanvas.enemyBullets[0].launch(1, 0, GameCanvas.hero.getX(), GameCanvas.hero.getY(), 0, 0);
        tick();
    }

    private static int hitsToGameOver() {
        int hits = 0;
        // Capped at 20 hits so a game that never ends still stops the loop; the count returned is
        // the lives the ship had left.
        while (!game.isGameOver() && hits < 20) {
            shipHit();
            hits++;
        }
        return hits;
    }

    @Test
    public void startShowsLoadingScreenThenMenu() throws Exception {
        assertTrue(Emulator.shownAtStart.get(0) instanceof LoadingScreen);
        assertSame(StarCraft.gameManager, Emulator.shownAtStart.get(Emulator.shownAtStart.size() - 1));
        assertEquals(2, GameCanvas.screenState);
        // The menu box stands over the splash image.
        Image frame = Emulator.paint();
        // A pixel near the left edge at mid-height is expected in the splash image's colour. One
        // at the centre, at height/2 - 16 where the box's top sits, is expected in the box's dark
        // red.
        assertEquals(0x102050, pixel(frame, 2, game.getHeight() / 2));
        assertEquals(Resources.colorDarkRed, pixel(frame, game.getWidth() / 2, game.getHeight() / 2 - 16));
    }

    @Test
    public void menuMovesOverSixEntriesAndPicks() throws Exception {
        // Down twice and FIRE picks the billboard.
        pickMenu(2);
        // The score table closes through its one command, and the test waits for the canvas before
        // the next keys.
        Emulator.command(shown(ScoreScreen.class));
        shown(GameCanvas.class);
        // Down stops at the last entry, and four rows show: the selection is drawn on the fourth.
        for (int i = 0; i < 9; i++) {
            pressAction(Canvas.DOWN);
        }
        int lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        // The menu layout as the test expects it: box top at height/2 - 16, then 2, one line,
        // three rows of lineHeight + 2, and 1 into the fourth row. With a 12 pixel font on a 320
        // high screen: 160 - 16 + 2 + 12 + 42 + 1 = 201.
        int fourthRow = game.getHeight() / 2 - 16 + 2 + lineHeight + 3 * (lineHeight + 2) + 1;
        assertEquals(Resources.colorDarkRed, pixel(Emulator.paint(), game.getWidth() / 2, fourthRow));
        // Up from the last entry, then the left soft key picks the about page.
        pressAction(Canvas.UP);
        // The left soft key picks like FIRE; entry 4 shows a HelpScreen, which carries the about
        // title, as helpAndAboutPages checks.
        press(LEFT_SOFT);
        Emulator.command(shown(HelpScreen.class));
        shown(GameCanvas.class);
        // Up stops at the first entry.
        pickMenu(0);
        assertEquals(1, GameCanvas.screenState);
    }

    @Test
    public void newGameRoundScoresKillsAndEndsInHighScores() throws Exception {
        // With the table empty, this round's one kill of 50 must land in first place.
        Arrays.fill(game.getHighScores(), 0);
        newGame();
        PlayerShip ship = GameCanvas.hero;
        int startX = ship.getX();
        int startY = ship.getY();
        // The ship moves while a direction is held.
        game.keyPressed(game.getKeyCode(Canvas.LEFT));
        // The key is released only after the tick and the paint, so it is held through both.
        game.updateGame();
        Emulator.paint();
        game.keyReleased(game.getKeyCode(Canvas.LEFT));
        assertTrue(ship.getX() < startX);
        // 5 fires a shot.
        game.keyPressed(Canvas.KEY_NUM5);
        game.updateGame();
        game.keyReleased(Canvas.KEY_NUM5);
        // The first free shot slot takes the new shot.
        assertTrue(GameCanvas.shots[0].isActive());
        // A shot that meets an enemy removes it, scores and counts a kill.
        Projectile enemy = GameCanvas.enemies[0];
        enemy.spawn(0);
        // The shot sits right on the enemy, so the tick's collision check finds them together.
        GameCanvas.shots[1].launch(0, 0, enemy.getX(), enemy.getY(), 0, 0);
        tick();
        assertFalse(enemy.isActive());
        // One kill from a score of 0 gives 50.
        assertEquals(50, GameCanvas.score);
        assertEquals(1, GameCanvas.killCount);
        // A diving enemy aims at the ship: with the ship far below and a little to the left, its
        // shot flies left and mostly down.
        Graphics g = Image.createImage(1, 1).getGraphics();
        enemy.spawn(2);
        // Puts the ship 1000 left of the enemy and 16000 below it.
        ship.setPosition(enemy.getX() - 1000, enemy.getY() + 16000);
        Bullet aimed = GameCanvas.enemyBullets[0];
        for (int i = 0; i < 10 && !aimed.isActive(); i++) {
            // Rendering is what lets the enemy fire, so it is repeated up to ten times until enemy
            // shot 0 is active; the 1 by 1 image keeps the drawing off screen.
            enemy.render(g);
        }
        int x = aimed.getX();
        int y = aimed.getY();
        aimed.draw(g);
        // draw moves the shot one step: it must move left, and more than twice as far down; for 3
        // left it must move over 6 down.
        assertTrue(aimed.getX() < x && aimed.getY() - y > 2 * (x - aimed.getX()));
        aimed.deactivate();
        // An enemy that rams the ship drops out, and the ship starts again at its place.
        enemy.spawn(0);
        // The ship on the enemy's own position is a ram.
        ship.setPosition(enemy.getX(), enemy.getY());
        tick();
        assertFalse(enemy.isActive());
        assertEquals(startX, ship.getX());
        assertEquals(startY, ship.getY());
        // With the ram, ten lives on the easy level: nine enemy shots more end the game.
        assertEquals(9, hitsToGameOver());
        // The only kill scored 50, under the default name that backToMenu set.
        assertEquals(50, game.getHighScores()[0]);
        assertEquals(Resources.playerLabel[0], game.getHighScoreNames()[0]);
    }

    @Test
    public void pauseBoxGoesBackToGameOrMenu() {
        newGame();
        press(LEFT_SOFT);
        // The left soft key pauses a round: state 3.
        assertEquals(3, GameCanvas.screenState);
        press(RIGHT_SOFT);
        // The right soft key goes from pause back to the round.
        assertEquals(1, GameCanvas.screenState);
        press(LEFT_SOFT);
        press(LEFT_SOFT);
        // The first left press pauses; the second leaves the pause box for the menu, state 2.
        assertEquals(2, GameCanvas.screenState);
    }

    @Test
    public void optionsStoreDifficultyAndName() throws Exception {
        pickMenu(1);
        Form options = shown(OptionsScreen.class);
        ((ChoiceGroup) options.get(0)).setSelectedIndex(2, true);
        ((TextField) options.get(1)).setString("Ace");
        // Firing the command stores the choice at index 2 and the name "Ace".
        Emulator.command(options);
        assertSame(game, shown(GameCanvas.class));
        assertEquals(2, game.getDifficulty());
        assertEquals("Ace", game.getPlayerName());
        // An empty name gives the default one.
        pickMenu(1);
        ((TextField) options.get(1)).setString("");
        // The empty name was set on the form from the first visit, so this step expects the same
        // OptionsScreen object to be shown again.
        Emulator.command(shown(OptionsScreen.class));
        assertEquals(Resources.playerLabel[0], game.getPlayerName());
    }

    @Test
    public void billboardShowsTheFiveBestAndIsRebuilt() throws Exception {
        Arrays.fill(game.getHighScores(), 0);
        game.setPlayerName("Ace");
        // One score in a cleared table, under "Ace".
        game.addHighScore(4321);
        pickMenu(2);
        Form board = shown(ScoreScreen.class);
        String text = ((StringItem) board.get(0)).getText();
        assertTrue(text.contains("Ace") && text.contains("4321"));
        // The fifth rank label must show, so all five rows are listed even while four scores are
        // 0.
        assertTrue(text.contains(Resources.numberLabel[0] + 5));
        Emulator.command(board);
        shown(GameCanvas.class);
        // Added after the first visit, so the second visit finds it only if the table is built
        // again each time it opens.
        game.addHighScore(8765);
        pickMenu(2);
        assertTrue(((StringItem) shown(ScoreScreen.class).get(0)).getText().contains("8765"));
    }

    @Test
    public void helpAndAboutPagesShowTheirTextAndReturn() throws Exception {
        pickMenu(3);
        Form help = shown(AboutForm.class);
        assertEquals(Resources.helpLabel[0], help.getTitle());
        assertTrue(((StringItem) help.get(0)).getText().contains(Resources.controlsHelpText[0]));
        Emulator.command(help);
        assertSame(game, shown(GameCanvas.class));
        pickMenu(4);
        Form about = shown(HelpScreen.class);
        assertEquals(Resources.aboutLabel[0], about.getTitle());
        assertTrue(((StringItem) about.get(0)).getText().contains(Resources.creditsText[0][0]));
        Emulator.command(about);
        assertSame(game, shown(GameCanvas.class));
    }

    @Test
    public void highScoreFindsItsPlaceTiesRankBelowAndLowScoresChangeNothing() throws Exception {
        int[] scores = game.getHighScores();
        String[] names = game.getHighScoreNames();
        // Fills the table through the array getHighScores returned; the asserts below expect that
        // array to be the one addHighScore changes.
        System.arraycopy(new int[] {500, 400, 300, 200, 100}, 0, scores, 0, 5);
        game.setPlayerName("New");
        game.addHighScore(250);
        // 250 goes between 300 and 200; 100 drops off the end.
        assertArrayEquals(new int[] {500, 400, 300, 250, 200}, scores);
        assertEquals("New", names[3]);
        game.setPlayerName("Tie");
        game.addHighScore(300);
        assertArrayEquals(new int[] {500, 400, 300, 300, 250}, scores);
        // The new 300 ties the old one and goes below it, at index 3, pushing "New" to index 4 and
        // dropping 200.
        assertEquals("Tie", names[3]);
        assertEquals("New", names[4]);
        RecordStore store = RecordStore.openRecordStore("StarCraft", true);
        // Record 1 of the "StarCraft" store is read before a score that cannot place.
        byte[] saved = store.getRecord(1);
        // 250 only ties the last entry, and ties rank below, so it stays out and the stored record
        // is unchanged.
        game.addHighScore(250);
        assertArrayEquals(new int[] {500, 400, 300, 300, 250}, scores);
        assertEquals("New", names[4]);
        assertArrayEquals(saved, store.getRecord(1));
        store.closeRecordStore();
    }

    @Test
    public void difficultyFoldsIntoThreeLevelsThatSetLivesAndLimits() {
        game.setDifficulty(-4);
        // -4 folds to level 1 and, below, 5 to level 2; each level sets its own shot, enemy and
        // enemy shot limits.
        assertEquals(1, game.getDifficulty());
        assertEquals(9, GameCanvas.getShotLimit());
        assertEquals(7, GameCanvas.getEnemyLimit());
        assertEquals(6, GameCanvas.getEnemyBulletLimit());
        newGame();
        // Eight lives on level 1 and five on level 2, against ten on level 0.
        assertEquals(8, hitsToGameOver());
        game.setDifficulty(5);
        assertEquals(2, game.getDifficulty());
        assertEquals(6, GameCanvas.getShotLimit());
        assertEquals(10, GameCanvas.getEnemyLimit());
        assertEquals(8, GameCanvas.getEnemyBulletLimit());
        // Pause, then menu, because newGame picks from the main menu.
        press(LEFT_SOFT);
        press(LEFT_SOFT);
        newGame();
        assertEquals(5, hitsToGameOver());
    }

    @Test
    public void shotFiresOnlyOnThePressEdge() {
        newGame();
        game.keyPressed(Canvas.KEY_NUM5);
        // Two ticks with the key still held fire once: the second shot slot stays free.
        game.updateGame();
        game.updateGame();
        assertTrue(GameCanvas.shots[0].isActive());
        assertFalse(GameCanvas.shots[1].isActive());
        game.keyReleased(Canvas.KEY_NUM5);
        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        game.updateGame();
        // A fresh press, here FIRE after the release, fires again.
        assertTrue(GameCanvas.shots[1].isActive());
    }

    @Test
    public void releaseClearsAHeldKeyOnAnyScreen() throws Exception {
        newGame();
        int startX = GameCanvas.hero.getX();
        game.keyPressed(Canvas.KEY_NUM4);
        // The release comes while the menu state is set, and must still clear the held key:
        // otherwise the ship would move left once the round resumes.
        GameCanvas.screenState = 2;
        game.keyReleased(Canvas.KEY_NUM4);
        GameCanvas.screenState = 1;
        game.updateGame();
        Emulator.paint();
        assertEquals(startX, GameCanvas.hero.getX());
    }

    @Test
    public void collisionEdgesCountAsHits() {
        Projectile enemy = GameCanvas.enemies[0];
        enemy.spawn(0);
        int x = enemy.getX();
        int y = enemy.getY();
        // A player's shot reaches 800 by 400 from its centre, an enemy 700 by 700.
        Bullet shot = new Bullet();
        // Reaches add up to 800 + 700 = 1500 across and 400 + 700 = 1100 down; a shot exactly at
        // both sums counts as a hit, while 1501 misses.
        shot.launch(0, 0, x + 1500, y - 1100, 0, 0);
        assertTrue(game.shotHitsEnemy(shot, enemy));
        shot.launch(0, 0, x + 1501, y, 0, 0);
        assertFalse(game.shotHitsEnemy(shot, enemy));
        // The ship reaches 500 by 700; an enemy shot of variant 0 reaches 200 by 400.
        PlayerShip ship = new PlayerShip();
        // Ship and enemy reach 500 + 700 = 1200 across and 700 + 700 = 1400 down, so the ship is
        // hit at both edges and misses at 1401.
        ship.setPosition(x - 1200, y + 1400);
        assertTrue(game.heroHitsEnemy(ship, enemy));
        ship.setPosition(x, y + 1401);
        assertFalse(game.heroHitsEnemy(ship, enemy));
        ship.setPosition(x, y);
        // Enemy shot and ship reach 200 + 500 = 700 across and 400 + 700 = 1100 down; 701 across
        // misses.
        shot.launch(1, 0, x - 700, y + 1100, 0, 0);
        assertTrue(game.bulletHitsHero(shot, ship));
        shot.launch(1, 0, x - 701, y, 0, 0);
        assertFalse(game.bulletHitsHero(shot, ship));
    }
}
