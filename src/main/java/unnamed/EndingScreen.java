/*
 * Shows a black screen with the ending image centred and quits the MIDlet by itself after a short
 * delay. Every key and pointer handler is empty, so input does nothing while it waits.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndingScreen extends Canvas {
    private StarCraft game;
    private int screenWidth, screenHeight;
    private Font font = Font.getDefaultFont();
    private Image endingImage;
    /**
     * 10 * 60 gives 600 milliseconds, the unit java.util.Timer uses, so the screen stays up for
     * about 0.6 s.
     */
    private int delay = 10 * 60;
    private Timer timer = new Timer();
    private TimerTask exitTask = null;


    /**
     * Constructor: EndingScreen
     */
    public EndingScreen(final StarCraft game) {
        this.game = game;
        //Gets width,height of screen
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            //Allocate memory for the ending image
            endingImage = Image.createImage("/com/dorsatia/game/starcraft/images/ending.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            //Exit the game when the delay has passed
            exitTask = new TimerTask() {
                public void run() {
                    // This runs on the Timer thread, not the UI thread; exit calls destroyApp and
                    // then notifyDestroyed.
                    game.exit();
                }
            };
            // The schedule starts in the constructor, so the countdown runs from when the screen
            // is built, not from when it is first shown.
            timer.schedule(exitTask, delay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * paint
     */
    public void paint(Graphics g) {
        //1. 背景色: 黑色
        g.setColor(Resources.colorBlack);
        g.fillRect(0, 0, screenWidth, screenHeight);
        //2. 结束图片展现
        g.drawImage(endingImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * keyPressed
     */
    public void keyPressed(int keyCode) {
    }

    /**
     * keyReleased
     */
    public void keyReleased(int keyCode) {
    }

    /**
     * keyRepeated
     */
    public void keyRepeated(int keyCode) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
