/*
 * Controls the player's ship: the move and stop methods set a step per axis, and draw applies that
 * step, clamps the position inside the playfield and renders the ship. fire launches a player
 * bullet from the shared GameCanvas.shots pool. Coordinates are in hundredths of a pixel, and the
 * ship images are loaded once into static fields that every instance shares.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerShip {
    private static Image[] shipFrames = new Image[2];                   //战机图片帧
    private static Image deadShipImage;                                 //死亡后图像
    private static boolean imagesLoaded = false;                        //图片加载标志
    private int frame = 0;                                              //当前图片帧
    private final int width = 15;                                       //机体宽度
    private final int height = 15;                                      //机体高度
    private int x, y;                                                   //机体坐标
    private int dx, dy;                                                 //机体移动步长XY值
    private int borderX;                                                //边界X
    private int borderY;                                                //边界Y
    private final int bulletDx = 0;                                     //子弹移动XY值（0， -16）
    private final int bulletDy = -16;                                   //子弹移动XY值（0， -16）

    /**
     * 构造方法
     */
    public PlayerShip() {
        //载入主战机体图像
        if (!imagesLoaded) {
            imagesLoaded = true;
            try {
                //加载机体帧
                for (int i = 0; i < shipFrames.length; i++) {
                    shipFrames[i] = Image.createImage("/com/dorsatia/game/starcraft/images/ship" + i + ".png");
                }
                //载入主战机体死亡图片
                deadShipImage = Image.createImage("/com/dorsatia/game/starcraft/images/shipdead.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 主战机体位置设置
     *
     * @param x 机体X坐标值
     * @param y 机体Y坐标值
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // The border is 800 units (8 pixels). draw both clamps to it and subtracts it, so the
        // image's top-left corner runs from 0 to the playfield size minus 16 pixels. Until
        // setPosition is first called, the border is 0.
        borderX = 800;
        borderY = 800;
    }

    /**
     * 绘制主战机体
     */
    public void draw(Graphics g) {
        //玩家位置更新
        if (!StarCraft.gameManager.isGameOver()) {
            // With gameSpeed 50, a step of 15 moves the ship 750 units, or 7.5 pixels, per draw
            // call; the division when drawing drops the fraction.
            x += dx * StarCraft.gameSpeed; //根据主战机体X移动坐标更新机体X值
            y += dy * StarCraft.gameSpeed; //根据主战机体Y移动坐标更新机体Y值
            //玩家走到X边界处
            if (x < borderX) {
                x = borderX;
            } else if (x > Resources.playfieldWidth - borderX) {
                x = Resources.playfieldWidth - borderX;
            }
            //玩家走到Y边界处
            if (y < borderY) {
                y = borderY;
            } else if (y > Resources.playfieldHeight - borderY) {
                y = Resources.playfieldHeight - borderY;
            }
            //绘制主战机体
            g.drawImage(shipFrames[frame], (x - borderX) / 100, (y - borderY) / 100, 0);
        } else {
            // While the game is over, the position is frozen and the dead image is drawn where the
            // ship stopped.
            g.drawImage(deadShipImage, (x - borderX) / 100, (y - borderY) / 100, 0);
        }
    }

    // 主战机体移动上下左右
    public void moveUp() {
        // Steps last until the matching stop call, so holding keys on two different axes moves the
        // ship diagonally, and an opposite key replaces the step instead of cancelling it.
        dy = -15;
    }

    public void moveDown() {
        dy = 15;
    }

    public void moveRight() {
        dx = 15;
    }

    public void moveLeft() {
        dx = -15;
    }

    public void stopHorizontal() {
        dx = 0;
    }

    public void stopVertical() {
        dy = 0;
    }

    //发射子弹
    public void fire() {
        for (int i = 0; i < GameCanvas.getShotLimit(); ++i) {
            //找到第一颗未激活的子弹并发射
            if (!GameCanvas.shots[i].isActive()) {
                GameCanvas.shots[i].launch(0, 0, x, y, bulletDx, bulletDy);
                break;
            }
        }
    }

    /**
     * Puts the ship back at its starting place, as a new round and a hit both do. Integer division
     * drops the sub-pixel part: on a 176x208 screen the ship starts at (8800, 18700), centred and
     * nine tenths of the way down.
     */
    public void reset() {
        setPosition(Resources.playfieldWidth / 100 / 2 * 100, Resources.playfieldHeight / 100 * 9 / 10 * 100);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getExtentX() {
        return 500;
    }

    public int getExtentY() {
        return 700;
    }
}
