/*
 * Plays a timed splash sequence before the game. Each frame has its own delay, background colour
 * and text colour, held in parallel arrays indexed by frameIndex, and a chain of one-shot timer
 * tasks moves that index forward. paint reads the current index, and after the last frame's delay
 * the task hands the display to the shared game canvas and pauses it.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen extends Canvas {
    private StarCraft game;
    private int screenWidth, screenHeight;
    private int frameIndex = 0;
    /**
     * frameDelays, backgroundColors and textColors must stay the same length, and frames is sized
     * from frameDelays. With three 1500 ms entries, frame 1 shows at 1.5 s, frame 2 at 3 s, and
     * the game canvas at 4.5 s.
     */
    private int[] frameDelays = {1500, 1500, 1500};
    private int[] backgroundColors = {Resources.colorWhite, Resources.colorWhite, Resources.colorBlack};
    private int[] textColors = {Resources.colorBlack, Resources.colorBlack, Resources.colorCyan};
    private Image[] frames = new Image[frameDelays.length];
    private Timer timer = new Timer();
    private TimerTask task = null;

    /**
     * Constructor: Loading Screen
     */
    public LoadingScreen(final StarCraft game) {
        this.game = game;
        //Gets width,height of screen
        screenWidth = getWidth();
        screenHeight = getHeight();

        //Allocate memory for foreground images
        try {
            // A failing load ends the loop, so that frame and every later one stay null, and paint
            // draws the title text for them instead.
            for (int i = 0; i < frameDelays.length; ++i)
                frames[i] = Image.createImage("/com/dorsatia/game/starcraft/images/loading" + i + ".png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //SET TIME SCHEDULE
        try {
            task = new FrameTask();
            timer.schedule(task, frameDelays[frameIndex]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * paint
     */
    public void paint(Graphics g) {
        //1. 背景色
        g.setColor(backgroundColors[frameIndex]);
        g.fillRect(0, 0, screenWidth, screenHeight);
        //2. 文本色
        g.setColor(textColors[frameIndex]);
        //3. 图片展现
        if (frames[frameIndex] != null) {
            g.drawImage(frames[frameIndex], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // The text colour only matters on this path, since the image path draws no text.
            g.drawString(Resources.gameTitle[0], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
        }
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

    /**
     * 加载动画定时任务：切换到下一帧，全部播放完后进入游戏画布
     */
    private class FrameTask extends TimerTask {
        public void run() {
            // This runs on the Timer thread, and paint reads frameIndex on the UI thread, so the
            // index is raised only while a next frame exists.
            if (frameIndex + 1 >= frameDelays.length) {
                //加载游戏动画完毕，切换到游戏画布并进入暂停状态
                timer.cancel();
                // The timer is cancelled first, and a cancelled java.util.Timer accepts no new
                // tasks, so the splash sequence cannot start again.
                StarCraft.display.setCurrent(StarCraft.gameManager);
                StarCraft.gameManager.onPause();
            } else {
                ++frameIndex;
                //Repaints the screen
                repaint();
                //Re-assigns the task to be completed
                try {
                    // Each task runs once, so the next task is created and scheduled with the
                    // delay of the frame just shown.
                    task = new FrameTask();
                    timer.schedule(task, frameDelays[frameIndex]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
