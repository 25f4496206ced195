/*
 * Stand-in for the phone maker's com.nokia.mid.ui.FullCanvas, which no registry serves. Like the
 * device's class it is a Canvas that takes the whole screen, so the two soft keys reach keyPressed
 * as key codes -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    /**
     * Unlike Nokia's FullCanvas, this one defines no KEY_SOFTKEY or arrow constants and does not
     * make addCommand throw IllegalStateException.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
