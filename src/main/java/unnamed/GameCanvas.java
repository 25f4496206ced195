/*
 * Runs a small J2ME shooter on a full-screen canvas. The constructor loads saved settings and
 * scores, builds every object pool and starts one thread. That thread calls updateGame and
 * repaints about every frameDelays[difficulty] milliseconds while screenState is 1. Key events go
 * to the play, menu or pause handler chosen by screenState (1 play, 2 menu, 3 pause). Play-field
 * positions are kept in hundredths of a pixel. The static pools of shots, enemies, enemy bullets
 * and explosions are public, are created once and are reused by deactivating entries. The five
 * high scores, player name, sound flag, difficulty and best level are stored as one RecordStore
 * record, and each setter saves them only when a value changes.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import com.dorsatia.game.starcraft.StarCraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable
{
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_LARGE);

    /**
     * The player ship and the fixed-size pools below are static and public, so other classes share
     * these exact instances with this canvas.
     */
    public static PlayerShip hero;
    public static Bullet[] shots = new Bullet[12];
    public static Projectile[] enemies = new Projectile[10];
    public static Bullet[] enemyBullets = new Bullet[8];
    /**
     * Slots 0 to 9 belong to the enemy with the same index, and slot 10 is kept for the hero's
     * death explosion.
     */
    public static ExplosionEffect[] explosions = new ExplosionEffect[11];

    // Bit set of held keys: low bits for digits, '*' and '#', high bits for game actions
    private int keyMask = 0;
    /**
     * The mask as it was at the end of the previous tick, kept so a fire key counts once per press
     * rather than on every tick it is held.
     */
    private int lastKeyMask = 0;
    /**
     * Milliseconds the game thread sleeps per tick, indexed by difficulty, so difficulty 2 runs
     * fastest at 100 ms.
     */
    private static int[] frameDelays = { 150, 120, 100 };
    private static final int[] livesByDifficulty = { 10, 8, 5 };
    private static int lives = 5;
    public static int score = 0;
    public static int killCount = 0;
    private int flashTimer = 0;
    /**
     * 1 is play, 2 is the main menu and 3 is the pause overlay; it starts at 2, so the menu shows
     * first.
     */
    public static int screenState = 2;
    /**
     * Star coordinates are in hundredths of a pixel, and starSpeed is the fall per tick in the
     * same unit before scaling by StarCraft.gameSpeed.
     */
    public static int[] starX = new int[20];
    public static int[] starY = new int[20];
    public static int[] starSpeed = new int[20];
    private Image splashImage;
    private Image gameOverImage;
    /**
     * Ticks between enemy spawns, indexed by killCount % 100 / 10: 35 kills gives index 3, a spawn
     * every 7 ticks, and at 100 kills the index wraps back to 0.
     */
    private static final int[] spawnIntervals = { 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };
    private static int spawnCounter = 0;
    private StarCraft starCraft;
    private Thread gameThread;
    private boolean paused = false;
    private boolean exiting = false;
    private Image backBuffer = null;
    private Graphics backGraphics = null;
    private OptionsScreen optionsScreen;
    private ScoreScreen scoreScreen;
    private AboutForm aboutScreen;
    private HelpScreen creditsScreen;
    public byte[] signature;
    /**
     * Kept in 0 to 2 by setDifficulty, because it indexes frameDelays and livesByDifficulty
     * directly.
     */
    private static int difficulty = 0;
    private boolean unusedFlag = false;
    private boolean running;
    private boolean gameOver;
    private int canvasWidth;
    private int canvasHeight;
    private final int maxVisibleItems = 4;
    private String[] menuItems = new String[] {
            Resources.newGameLabel[0], Resources.optionsLabel[0], Resources.billboardLabel[0],
            Resources.helpLabel[0], Resources.aboutLabel[0], Resources.exitLabel[0]
    };
    private int menuIndex = 0;
    private int menuWidth;
    private int menuHeight;
    private int menuSelectBg;
    private int menuBoxBg;
    private int menuBoxText;
    private int menuItemText;
    private int menuSelectText;
    private int bestLevel;
    /**
     * Shared divisor for the pool-limit fractions computed in getShotLimit, getEnemyLimit and
     * getEnemyBulletLimit.
     */
    private static int difficultyScale = 4;
    private static Random random = new Random(new Date().getTime());
    private static int maxDifficulty = 3;
    /**
     * Kept in descending order by addHighScore, so index 0 is the best score shown on the HUD.
     */
    private int[] highScores;
    private String[] highScoreNames;
    private String playerName;
    private boolean soundOn;

    public GameCanvas(Display display, StarCraft starCraft)
    {
        this.starCraft = starCraft;
        StarCraft.gameManager = this;
        running = true;
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        // Screen bounds in hundredths of a pixel
        Resources.playfieldWidth = canvasWidth * 100;
        Resources.playfieldHeight = canvasHeight * 100;
        flashTimer = 0;
        gameThread = null;
        paused = false;
        backBuffer = null;
        backGraphics = null;
        difficulty = 0;
        // The arrays and their defaults must exist before loadRecords, which writes stored values
        // into them in place and leaves the defaults wherever the record ends early.
        highScores = new int[5];
        highScoreNames = new String[5];
        for (int i = 0; i < 5; i++)
        {
            highScores[i] = 0;
            highScoreNames[i] = Resources.playerLabel[0];
        }
        playerName = Resources.playerLabel[0];
        soundOn = false;
        bestLevel = 0;
        loadRecords();
        // One off-screen image the size of the canvas, reused by paint for every frame.
        backBuffer = Image.createImage(canvasWidth, canvasHeight);
        backGraphics = backBuffer.getGraphics();
        try
        {
            splashImage = Image.createImage("/com/dorsatia/game/starcraft/images/splash.png");
            gameOverImage = Image.createImage("/com/dorsatia/game/starcraft/images/gameover.png");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Every pool slot is filled once here; startGame later only deactivates or resets the
        // slots, so the arrays never hold null during play.
        hero = new PlayerShip();
        for (int i = 0; i < shots.length; i++)
        {
            shots[i] = new Bullet();
        }
        for (int i = 0; i < enemies.length; i++)
        {
            enemies[i] = new Projectile();
        }
        for (int i = 0; i < enemyBullets.length; i++)
        {
            enemyBullets[i] = new Bullet();
        }
        for (int i = 0; i < explosions.length; i++)
        {
            explosions[i] = new ExplosionEffect();
        }
        signature = new byte[4];
        signature[0] = 89;
        signature[1] = 72;
        signature[2] = 84;
        signature[3] = 76;
        try
        {
            optionsScreen = new OptionsScreen();
            scoreScreen = new ScoreScreen();
            aboutScreen = new AboutForm();
            creditsScreen = new HelpScreen();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        int lineHeight = smallFont.getHeight();
        // Height is one row of lineHeight + 2 per visible item, plus the title and padding; with
        // lineHeight 12 and 4 visible items that is 14 * 4 + 2 + 12 + 3 = 73.
        menuHeight = (lineHeight + 2) * ((menuItems.length > maxVisibleItems) ? maxVisibleItems : menuItems.length) + 2 + lineHeight + 3;
        menuWidth = 0;
        for (int i = 0; i < menuItems.length; i++)
        {
            int itemWidth = smallFont.stringWidth(menuItems[i]);
            if (itemWidth > menuWidth)
            {
                menuWidth = itemWidth;
            }
        }
        // The widest label plus 8 pixels, which leaves room for the border and the highlight inset
        // that drawMenu draws.
        menuWidth += 8;
        menuSelectBg = Resources.colorDarkRed;
        menuBoxBg = 16777151;
        menuBoxText = 16777151;
        menuItemText = Resources.colorBlack;
        menuSelectText = Resources.colorWhite;
        // The thread starts last, after every field run and updateGame touch has been set up.
        gameThread = new Thread(this);
        gameThread.start();
    }

    public void onPause()
    {
    }

    /**
     * Puts every pool back to inactive and restarts the counters. It does not free anything, so it
     * can run any number of times from the menu.
     */
    public void startGame()
    {
        screenState = 1;
        gameOver = false;
        keyMask = 0;
        lastKeyMask = 0;
        hero.reset();
        // Lives depend on the current difficulty, for example 8 at difficulty 1.
        lives = livesByDifficulty[difficulty];
        score = 0;
        spawnCounter = 0;
        killCount = 0;
        for (int i = 0; i < shots.length; i++)
        {
            shots[i].deactivate();
        }
        for (int i = 0; i < enemies.length; i++)
        {
            enemies[i].deactivate();
        }
        for (int i = 0; i < enemyBullets.length; i++)
        {
            enemyBullets[i].deactivate();
        }
        for (int i = 0; i < explosions.length; i++)
        {
            explosions[i].reset();
        }
        for (int i = 0; i < starX.length; i++)
        {
            starX[i] = randomInt(canvasWidth) * 100;
            starY[i] = randomInt(canvasHeight) * 100;
            // Each star gets a speed from 8 to 11, because randomInt(4) returns 0 to 3.
            starSpeed[i] = randomInt(4) + 8;
        }
    }

    public int getDifficulty()
    {
        return difficulty;
    }

    public void setDifficulty(int value)
    {
        // Folds any int into 0 to 2; for example, -4 becomes 4 % 3 = 1.
        int newDiff = Math.abs(value) % 3;
        if (difficulty != newDiff)
        {
            difficulty = newDiff;
            saveRecords();
        }
    }

    public void setSound(boolean on)
    {
        if (soundOn != on)
        {
            soundOn = on;
            saveRecords();
        }
    }

    public boolean isGameOver()
    {
        return gameOver;
    }

    public void addHighScore(int score)
    {
        int insertPos;
        // Walks up from the last slot while the new score is strictly greater. It stops on the
        // lowest slot whose score is at least the new one, or at -1, so a tie ranks below the
        // existing entry.
        for (insertPos = 4; insertPos >= 0 && score > highScores[insertPos]; insertPos--)
        {
        }
        // If the loop never moved, the score does not beat the fifth entry and nothing changes.
        // Otherwise the entries below the insert point shift down one slot: with {50,40,30,20,10}
        // and 35 the loop stops at 1, the insert goes to 2, and the result is {50,40,35,30,20}.
        if (insertPos < 4)
        {
            insertPos++;
            for (int i = 4; i > insertPos; i--)
            {
                highScores[i] = highScores[i - 1];
                highScoreNames[i] = highScoreNames[i - 1];
            }
            highScores[insertPos] = score;
            highScoreNames[insertPos] = playerName;
            saveRecords();
        }
    }

    public int getHighScoreCount()
    {
        return 5;
    }

    public int[] getHighScores()
    {
        // Returns the field itself, so callers read the live table that addHighScore changes.
        return highScores;
    }

    public String[] getHighScoreNames()
    {
        return highScoreNames;
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public void setPlayerName(String name)
    {
        // An empty name falls back to the default player label.
        if (name.length() == 0)
        {
            name = Resources.playerLabel[0];
        }
        // The comparison is by reference, so a different String object with the same text still
        // counts as a change and is saved again.
        if (playerName != name)
        {
            playerName = name;
            saveRecords();
        }
    }

    private void loadRecords()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("StarCraft", true);
            if (store.getNumRecords() > 0)
            {
                // Record id 1 holds everything. The reads must follow exactly the order that
                // saveRecords writes: five score-and-name pairs, then name, sound flag, difficulty
                // and best level.
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);
                try
                {
                    for (int i = 0; i < 5; i++)
                    {
                        highScores[i] = dis.readInt();
                        highScoreNames[i] = dis.readUTF();
                    }
                    playerName = dis.readUTF();
                    soundOn = dis.readBoolean();
                    difficulty = dis.readInt();
                    bestLevel = dis.readInt();
                    dis.close();
                }
                catch (IOException ex)
                {
                }
            }
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void saveRecords()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("StarCraft", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try
            {
                for (int i = 0; i < 5; i++)
                {
                    dos.writeInt(highScores[i]);
                    dos.writeUTF(highScoreNames[i]);
                }
                dos.writeUTF(playerName);
                dos.writeBoolean(soundOn);
                dos.writeInt(difficulty);
                dos.writeInt(bestLevel);
                // The single record is overwritten once it exists and added on the first save, so
                // the store never holds more than record 1.
                if (store.getNumRecords() > 0)
                {
                    store.setRecord(1, baos.toByteArray(), 0, baos.size());
                }
                else
                {
                    store.addRecord(baos.toByteArray(), 0, baos.size());
                }
                dos.close();
                baos.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static int getShotLimit()
    {
        // Uses integer math over 12 shot slots: difficulty 0 allows 12, 1 allows 9 and 2 allows 6.
        return shots.length * (difficultyScale - difficulty) / difficultyScale;
    }

    public static int getEnemyLimit()
    {
        // The fraction grows with difficulty: over 10 enemy slots, difficulty 0 gives 10 * 2 / 4 =
        // 5, 1 gives 7 and 2 gives 10.
        return enemies.length * (difficultyScale - (maxDifficulty - 1 - difficulty)) / difficultyScale;
    }

    public static int getEnemyBulletLimit()
    {
        // Same fraction over 8 slots: 4, 6 and 8 enemy bullets for difficulties 0, 1 and 2.
        return enemyBullets.length * (difficultyScale - (maxDifficulty - 1 - difficulty)) / difficultyScale;
    }

    public void suspend()
    {
        running = false;
        // Marking the canvas paused as well makes updateGame return at once until showNotify
        // clears it.
        this.hideNotify();
    }

    public void resume()
    {
        running = true;
    }

    public void hideNotify()
    {
        paused = true;
    }

    public void showNotify()
    {
        paused = false;
        // Clears held-key bits, because release events that happen while the canvas is hidden
        // never arrive here.
        keyMask = 0;
        lastKeyMask = 0;
    }

    private void handleGameKey(int keyCode)
    {
        switch (keyCode)
        {
            // Key code -6 opens the pause overlay even after game over or while paused; every
            // other key is ignored in those cases.
            case -6:
                keyMask = 0;
                lastKeyMask = 0;
                screenState = 3;
                this.repaint();
                return;
            default:
                if (gameOver || paused)
                {
                    return;
                }
                switch (keyCode)
                {
                    // Digits 0 to 9 set bits 0 to 9, '*' sets bit 10 and '#' sets bit 11; these
                    // are checked before game actions, so a digit that also maps to an action sets
                    // only its digit bit.
                    case Canvas.KEY_POUND:
                        keyMask |= 2048;
                        return;
                    case Canvas.KEY_STAR:
                        keyMask |= 1024;
                        return;
                    case Canvas.KEY_NUM0:
                        keyMask |= 1;
                        return;
                    case Canvas.KEY_NUM1:
                        keyMask |= 2;
                        return;
                    case Canvas.KEY_NUM2:
                        keyMask |= 4;
                        return;
                    case Canvas.KEY_NUM3:
                        keyMask |= 8;
                        return;
                    case Canvas.KEY_NUM4:
                        keyMask |= 16;
                        return;
                    case Canvas.KEY_NUM5:
                        keyMask |= 32;
                        return;
                    case Canvas.KEY_NUM6:
                        keyMask |= 64;
                        return;
                    case Canvas.KEY_NUM7:
                        keyMask |= 128;
                        return;
                    case Canvas.KEY_NUM8:
                        keyMask |= 256;
                        return;
                    case Canvas.KEY_NUM9:
                        keyMask |= 512;
                        return;
                    default:
                        int action;
                        // getGameAction can throw for a key code with no mapping; such keys are
                        // treated as action 0 and ignored.
                        try
                        {
                            action = this.getGameAction(keyCode);
                        }
                        catch (Exception ex)
                        {
                            action = 0;
                        }
                        switch (action)
                        {
                            // Game actions use bits 16 to 20, well apart from the digit bits, so
                            // the two groups never collide.
                            case Canvas.UP:
                                keyMask |= 131072;
                                return;
                            case Canvas.LEFT:
                                keyMask |= 65536;
                                return;
                            case Canvas.RIGHT:
                                keyMask |= 262144;
                                return;
                            case Canvas.DOWN:
                                keyMask |= 524288;
                                return;
                            case Canvas.FIRE:
                                keyMask |= 1048576;
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    private void handleMenuKey(int keyCode)
    {
        int action = this.getGameAction(keyCode);
        switch (keyCode)
        {
            // Key code -6 acts as FIRE here, so it selects the current item.
            case -6:
                action = Canvas.FIRE;
                break;
        }
        switch (action)
        {
            case Canvas.UP:
                // Selection stops at the first and last items without wrapping, and it repaints
                // only when it moves.
                if (menuIndex > 0)
                {
                    menuIndex--;
                    this.repaint();
                }
                return;
            case Canvas.DOWN:
                if (menuIndex < menuItems.length - 1)
                {
                    menuIndex++;
                    this.repaint();
                }
                return;
            case Canvas.FIRE:
                // Each case number is a position in menuItems, so reordering that array changes
                // which screen each label opens.
                switch (menuIndex)
                {
                    case 0:
                        screenState = 1;
                        startGame();
                        return;
                    case 1:
                        optionsScreen.reload();
                        StarCraft.display.setCurrent(optionsScreen);
                        return;
                    case 2:
                        scoreScreen.refresh();
                        StarCraft.display.setCurrent(scoreScreen);
                        return;
                    case 3:
                        StarCraft.display.setCurrent(aboutScreen);
                        return;
                    case 4:
                        StarCraft.display.setCurrent(creditsScreen);
                        return;
                    case 5:
                        // Setting exiting ends the run loop after its current sleep.
                        exiting = true;
                        StarCraft.display.setCurrent(new EndingScreen(starCraft));
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    private void handlePauseKey(int keyCode)
    {
        switch (keyCode)
        {
            // Key code -7 goes back to play with all game state untouched; -6 goes to the menu,
            // and choosing a new game there calls startGame to reset everything.
            case -7:
                screenState = 1;
                this.repaint();
                return;
            case -6:
                screenState = 2;
                this.repaint();
                return;
            default:
                return;
        }
    }

    public void keyPressed(int keyCode)
    {
        switch (screenState)
        {
            case 1:
                handleGameKey(keyCode);
                return;
            case 2:
                handleMenuKey(keyCode);
                return;
            case 3:
                handlePauseKey(keyCode);
                return;
            default:
                return;
        }
    }

    /**
     * Releases clear bits whatever the screen state, so a key released after a state change cannot
     * stay set.
     */
    public void keyReleased(int keyCode)
    {
        switch (keyCode)
        {
            case Canvas.KEY_POUND:
                // Each constant is the complement of the bit set on press; for example, -2049 is
                // ~2048.
                keyMask &= -2049;
                return;
            case Canvas.KEY_STAR:
                keyMask &= -1025;
                return;
            case Canvas.KEY_NUM0:
                keyMask &= -2;
                return;
            case Canvas.KEY_NUM1:
                keyMask &= -3;
                return;
            case Canvas.KEY_NUM2:
                keyMask &= -5;
                return;
            case Canvas.KEY_NUM3:
                keyMask &= -9;
                return;
            case Canvas.KEY_NUM4:
                keyMask &= -17;
                return;
            case Canvas.KEY_NUM5:
                keyMask &= -33;
                return;
            case Canvas.KEY_NUM6:
                keyMask &= -65;
                return;
            case Canvas.KEY_NUM7:
                keyMask &= -129;
                return;
            case Canvas.KEY_NUM8:
                keyMask &= -257;
                return;
            case Canvas.KEY_NUM9:
                keyMask &= -513;
                return;
            default:
                int action;
                try
                {
                    action = this.getGameAction(keyCode);
                }
                catch (Exception ex)
                {
                    action = 0;
                }
                switch (action)
                {
                    case Canvas.UP:
                        keyMask &= -131073;
                        return;
                    case Canvas.LEFT:
                        keyMask &= -65537;
                        return;
                    // A switch does not depend on case order, so placing default here still
                    // matches only actions that are not listed.
                    default:
                        return;
                    case Canvas.RIGHT:
                        keyMask &= -262145;
                        return;
                    case Canvas.DOWN:
                        keyMask &= -524289;
                        return;
                    case Canvas.FIRE:
                        keyMask &= -1048577;
                        return;
                }
        }
    }

    public void updateGame()
    {
        if (screenState != 1 || gameOver || paused)
        {
            return;
        }
        // Up beats down and left beats right when both are held. Keys 2, 8, 4 and 6 do the same as
        // the direction actions, and with neither key held the ship stops on that axis.
        if ((keyMask & 131072) != 0 || (keyMask & 4) != 0)
        {
            hero.moveUp();
        }
        else if ((keyMask & 524288) != 0 || (keyMask & 256) != 0)
        {
            hero.moveDown();
        }
        else
        {
            hero.stopVertical();
        }
        if ((keyMask & 65536) != 0 || (keyMask & 16) != 0)
        {
            hero.moveLeft();
        }
        else if ((keyMask & 262144) != 0 || (keyMask & 64) != 0)
        {
            hero.moveRight();
        }
        else
        {
            hero.stopHorizontal();
        }
        // Fire only on the press edge of '5' or the fire action
        if (((lastKeyMask & 32) == 0 && (keyMask & 32) != 0) || ((lastKeyMask & 1048576) == 0 && (keyMask & 1048576) != 0))
        {
            hero.fire();
        }
        // Updated every tick, even when no fire edge occurred, so the next tick compares against
        // this tick's keys.
        lastKeyMask = keyMask;
        // Spawn one enemy per interval; the interval shrinks with each level
        spawnCounter++;
        if (spawnCounter >= spawnIntervals[killCount % 100 / 10])
        {
            spawnCounter = 0;
            // Only the first getEnemyLimit() slots are used. The first free one is spawned, and
            // the return ends the whole tick, so collisions are not checked on a spawn tick. When
            // every slot is busy, the counter still resets and checks go on.
            for (int i = 0; i < getEnemyLimit(); i++)
            {
                if (enemies[i].isActive())
                {
                    continue;
                }
                enemies[i].spawn(randomInt(getEnemyLimit()));
                return;
            }
        }
        for (int s = 0; s < shots.length; s++)
        {
            if (shots[s].isActive())
            {
                // Each hit removes one hit point. Only reaching exactly zero destroys the enemy,
                // starts the explosion with the same index, and counts a kill.
                for (int e = 0; e < enemies.length; e++)
                {
                    if (enemies[e].isActive() && shotHitsEnemy(shots[s], enemies[e]))
                    {
                        shots[s].deactivate();
                        enemies[e].hitPoints--;
                        if (enemies[e].hitPoints == 0)
                        {
                            explosions[e].start(enemies[e].getX(), enemies[e].getY());
                            enemies[e].collect();
                            killCount++;
                            // Every tenth kill sets flashTimer, which drawGame uses to show the
                            // level label in green for a few frames.
                            if (0 == killCount % 10)
                            {
                                flashTimer = 1;
                            }
                        }
                        // The shot is spent, so it hits no other enemy.
                        break;
                    }
                }
            }
        }
        for (int b = 0; b < enemyBullets.length; b++)
        {
            // The explosion takes the hero's position before hero.reset(), so it shows where the
            // hit happened.
            if (enemyBullets[b].isActive() && bulletHitsHero(enemyBullets[b], hero))
            {
                explosions[10].start(hero.getX(), hero.getY());
                enemyBullets[b].deactivate();
                hero.reset();
                lives--;
                // Lives are clamped at 0 for the HUD. The hero explosion is cleared, and the score
                // goes into the high-score table once.
                if (lives < 1)
                {
                    lives = 0;
                    explosions[10].reset();
                    gameOver = true;
                    addHighScore(score);
                    // The round is over, so no later hit in this tick adds the score again.
                    return;
                }
            }
        }
        for (int e = 0; e < enemies.length; e++)
        {
            // A collision with an enemy body costs a life the same way, and that enemy is simply
            // deactivated, with no kill or explosion of its own.
            if (enemies[e].isActive() && heroHitsEnemy(hero, enemies[e]))
            {
                explosions[10].start(hero.getX(), hero.getY());
                enemies[e].deactivate();
                hero.reset();
                lives--;
                if (lives < 1)
                {
                    lives = 0;
                    explosions[10].reset();
                    gameOver = true;
                    addHighScore(score);
                    return;
                }
            }
        }
    }

    private void drawGame(Graphics g)
    {
        g.setColor(Resources.colorBlack);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setColor(Resources.colorCyan);
        for (int i = 0; i < starX.length; i++)
        {
            // Stars move as they are drawn, so they advance once per repaint, including repaints
            // of the pause overlay, rather than once per tick.
            g.fillRect(starX[i] / 100, starY[i] / 100, 1, 1);
            starY[i] += starSpeed[i] * StarCraft.gameSpeed;
            // The modulo sends a star that falls past the bottom back near the top, keeping the
            // same x.
            starY[i] %= Resources.playfieldHeight;
        }
        hero.draw(g);
        for (int i = 0; i < shots.length; i++)
        {
            shots[i].draw(g);
        }
        for (int i = 0; i < enemies.length; i++)
        {
            enemies[i].render(g);
        }
        for (int i = 0; i < enemyBullets.length; i++)
        {
            enemyBullets[i].draw(g);
        }
        for (int i = 0; i < explosions.length; i++)
        {
            explosions[i].draw(g);
        }
        g.setColor(Resources.colorBlue);
        g.setFont(smallFont);
        g.drawString(Resources.hiScoreLabel[0] + highScores[0], 0, 0, 0);
        g.drawString(Resources.scoreLabel[0] + score, 0, smallFont.getHeight(), 0);
        // flashTimer runs 1, 2, 3, 4 over four draws with the level label in green, then resets to
        // 0 once it passes 4.
        if (flashTimer > 0)
        {
            g.setColor(Resources.colorGreen);
            flashTimer++;
            if (flashTimer > 4)
            {
                flashTimer = 0;
            }
        }
        // The level is killCount / 10 + 1, so 25 kills show level 3.
        g.drawString(Resources.levelLabel[0] + (killCount / 10 + 1), canvasWidth, 0, Graphics.TOP | Graphics.RIGHT);
        g.setColor(Resources.colorGreen);
        g.drawString(String.valueOf(lives), canvasWidth, smallFont.getHeight(), Graphics.TOP | Graphics.RIGHT);
        g.setColor(Resources.colorRed);
        // The red glyph is seven one-pixel columns placed 10 pixels left of the lives number, so
        // it moves as the number gets wider.
        int barX = canvasWidth - smallFont.stringWidth(lives + "") - 10;
        int barY = smallFont.getHeight() + 3;
        g.drawLine(barX, barY + 1, barX, barY + 2);
        g.drawLine(barX + 1, barY, barX + 1, barY + 3);
        g.drawLine(barX + 2, barY, barX + 2, barY + 4);
        g.drawLine(barX + 3, barY + 1, barX + 3, barY + 5);
        g.drawLine(barX + 4, barY, barX + 4, barY + 4);
        g.drawLine(barX + 5, barY, barX + 5, barY + 3);
        g.drawLine(barX + 6, barY + 1, barX + 6, barY + 2);
        if (gameOver)
        {
            g.drawImage(gameOverImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private void drawMenu(Graphics g)
    {
        g.setColor(Resources.colorBlack);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setFont(smallFont);
        // The box is centred horizontally, and its top is 16 pixels above the screen centre, over
        // the splash image.
        int boxX = (canvasWidth - menuWidth) / 2;
        int boxY = canvasHeight / 2 - 16;
        // The first fill in menuSelectBg is both the frame and the title strip. The inner fill
        // below leaves a 1-pixel border and starts just under the title.
        g.setColor(menuSelectBg);
        g.fillRect(boxX, boxY, menuWidth, menuHeight);
        g.setColor(menuBoxText);
        g.drawString(Resources.menuTitle[0], canvasWidth / 2, boxY + 1, Graphics.TOP | Graphics.HCENTER);
        g.setColor(menuBoxBg);
        int lineH = smallFont.getHeight();
        g.fillRect(boxX + 1, boxY + 2 + lineH, menuWidth - 2, menuHeight - 3 - lineH);
        // Show at most maxVisibleItems entries, scrolled so the selection stays visible
        if (menuIndex < maxVisibleItems)
        {
            int visibleCount = (maxVisibleItems < menuItems.length) ? maxVisibleItems : menuItems.length;
            for (int i = 0; i < visibleCount; i++)
            {
                if (i == menuIndex)
                {
                    g.setColor(menuSelectBg);
                    g.fillRect(boxX + 2, boxY + 2 + lineH + i * (lineH + 2) + 1, menuWidth - 4, lineH + 2);
                    g.setColor(menuSelectText);
                    g.drawString(menuItems[i], canvasWidth / 2, boxY + 2 + lineH + i * (lineH + 2) + 2, Graphics.TOP | Graphics.HCENTER);
                }
                else
                {
                    g.setColor(menuItemText);
                    g.drawString(menuItems[i], canvasWidth / 2, boxY + 2 + lineH + i * (lineH + 2) + 2, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        else
        {
            // Past the first four items the window ends on the selection: index 5 shows items 2 to
            // 5, with the selection in the last row.
            int startIdx = menuIndex - maxVisibleItems + 1;
            for (int i = startIdx; i <= menuIndex; i++)
            {
                if (i == menuIndex)
                {
                    g.setColor(menuSelectBg);
                    // Rows are lineH + 2 apart, counted from the window start, so the highlight
                    // and text positions match in both branches.
                    g.fillRect(boxX + 2, boxY + 2 + lineH + (i - startIdx) * (lineH + 2) + 1, menuWidth - 4, lineH + 2);
                    g.setColor(menuSelectText);
                    g.drawString(menuItems[i], canvasWidth / 2, boxY + 2 + lineH + (i - startIdx) * (lineH + 2) + 2, Graphics.TOP | Graphics.HCENTER);
                }
                else
                {
                    g.setColor(menuItemText);
                    g.drawString(menuItems[i], canvasWidth / 2, boxY + 2 + lineH + (i - startIdx) * (lineH + 2) + 2, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        g.setColor(Resources.colorWhite);
        g.drawString(Resources.okLabel[0], 0, canvasHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
    }

    private void drawPauseOverlay(Graphics g)
    {
        // The current game frame is drawn underneath, so the overlay appears over the frozen
        // playfield; this also advances the stars once.
        drawGame(g);
        int boxWidth = smallFont.stringWidth(Resources.mainMenuLabel[0]) + 8;
        int boxX = (canvasWidth - boxWidth) / 2;
        int boxH = smallFont.getHeight() + 4;
        int boxY = (canvasHeight - boxH) / 2;
        g.setColor(menuBoxText);
        // The outer fill and a 1-pixel inset fill make a framed box that fits the label plus 4
        // pixels on each side.
        g.fillRect(boxX, boxY, boxWidth, boxH);
        g.setColor(menuSelectBg);
        g.fillRect(boxX + 1, boxY + 1, boxWidth - 2, boxH - 2);
        g.setColor(menuBoxText);
        g.drawString(Resources.mainMenuLabel[0], boxX + 4, boxY + 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(Resources.colorWhite);
        g.drawString(Resources.okLabel[0], 0, canvasHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(Resources.cancelLabel[0], canvasWidth, canvasHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Each state draws into the back buffer, which is then copied in one call, so only finished
     * frames reach the screen.
     */
    public void paint(Graphics g)
    {
        // Any other state value draws nothing new, and the old buffer contents are shown again.
        switch (screenState)
        {
            case 1:
                drawGame(backGraphics);
                break;
            case 2:
                drawMenu(backGraphics);
                break;
            case 3:
                drawPauseOverlay(backGraphics);
                break;
        }
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run()
    {
        while (!exiting)
        {
            try
            {
                // Only play state ticks and repaints here; menu and pause repaints come from the
                // key handlers, and the loop still sleeps each pass.
                if (screenState == 1)
                {
                    updateGame();
                    this.repaint();
                }
                Thread.sleep(frameDelays[difficulty]);
            }
            catch (Exception ex)
            {
                // An exception in one tick is printed and the loop goes on, so one failing frame
                // does not stop the thread.
                ex.printStackTrace();
            }
        }
    }

    public static int randomInt(int bound)
    {
        // Reduces a random int into the range below bound by taking its absolute value modulo
        // bound; bound must not be zero.
        return Math.abs(random.nextInt()) % bound;
    }

    public boolean shotHitsEnemy(Bullet shot, Projectile enemy)
    {
        // Axis-aligned test: the objects touch when, on both axes, the distance between their
        // positions is at most the sum of their sizes. For example, x values 1000 and 1300 with
        // sizes 100 and 250 overlap on x, since 300 <= 350.
        return Math.abs(shot.getX() - enemy.getX()) <= Math.abs(shot.getExtentX() + enemy.getWidth())
                && Math.abs(shot.getY() - enemy.getY()) <= Math.abs(shot.getExtentY() + enemy.getHeight());
    }

    /**
     * This is the same test against the hero, whose two extents come from getExtentX and
     * getExtentY.
     */
    public boolean bulletHitsHero(Bullet bullet, PlayerShip hero)
    {
        return Math.abs(bullet.getX() - hero.getX()) <= Math.abs(bullet.getExtentX() + hero.getExtentX())
                && Math.abs(bullet.getY() - hero.getY()) <= Math.abs(bullet.getExtentY() + hero.getExtentY());
    }

    public boolean heroHitsEnemy(PlayerShip hero, Projectile enemy)
    {
        // Same test for the hero against an enemy body, using the enemy's width and height with
        // the hero's extents.
        return Math.abs(enemy.getX() - hero.getX()) <= Math.abs(enemy.getWidth() + hero.getExtentX())
                && Math.abs(enemy.getY() - hero.getY()) <= Math.abs(enemy.getHeight() + hero.getExtentY());
    }
}
