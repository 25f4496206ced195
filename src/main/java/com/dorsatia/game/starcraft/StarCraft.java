/*
 * Starts the game as a MIDlet: it stores the display and a single game canvas in static fields
 * that the other screens read, puts the loading screen up first, and passes the platform's start
 * and pause calls on to the canvas.
 */
package com.dorsatia.game.starcraft;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.LoadingScreen;

public class StarCraft extends MIDlet {
    public static Display display;              //Display对象
    public static GameCanvas gameManager;       //游戏画布
    public static int gameSpeed = 50;           //游戏运行速率

    /**
     * 构造方法
     */
    public StarCraft() {
        display = Display.getDisplay(this);
        // The canvas is built before the loading screen, so gameManager is already set when that
        // screen later switches to it.
        gameManager = new GameCanvas(display, this);
        display.setCurrent(new LoadingScreen(this));
    }

    /**
     * MIDlet开始
     */
    public void startApp() {
        gameManager.resume();
    }

    /**
     * MIDlet暂停
     */
    public void pauseApp() {
        gameManager.suspend();
    }

    /**
     * MIDlet销毁
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * 退出游戏
     */
    public void exit() {
        try {
            destroyApp(false);
            notifyDestroyed();
        } catch (Exception ex) {
        }
    }
}
