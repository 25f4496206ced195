/*
 * Models one shot, from either the player or an enemy, as a reusable object: launch arms it with a
 * start point and a step, draw moves and renders it once per call, and the shot turns itself off
 * once it leaves the playfield. Positions and steps are kept in hundredths of a pixel and are
 * divided by 100 only when drawing. The images are loaded once into static arrays that all
 * instances share.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet {
    /**
     * The flag is set before loading, so a failed load is not retried and leaves the image slots
     * null.
     */
    private static boolean imagesLoaded = false;                //子弹加载标志
    private static Image[] myBulletImages = new Image[1];       //我方子弹图片
    private static Image[] enemyBulletImages = new Image[2];    //敌方子弹图片
    private boolean active;                                     //激活状态
    private int variant;
    private int type;
    private int x;
    private int y;
    private int dx;
    private int dy;
    private int offsetX;
    private int offsetY;
    private int extentX;
    private int extentY;

    public Bullet() {
        if (!imagesLoaded) {
            imagesLoaded = true;
            try {
                //My bullet发射子弹图像
                for (int i = 0; i < myBulletImages.length; i++) {
                    myBulletImages[i] = Image.createImage("/com/dorsatia/game/starcraft/images/my_blt" + i + ".png");
                }
                //Enemy bullet发射子弹图像
                for (int i = 0; i < enemyBulletImages.length; i++) {
                    enemyBulletImages[i] = Image.createImage("/com/dorsatia/game/starcraft/images/em_blt" + i + ".png");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        active = false;
    }

    /**
     * 子弹发射
     *
     * @param type    0: 我方子弹, 1: 敌方子弹
     * @param variant 子弹图片编号
     * @param x       子弹X坐标
     * @param y       子弹Y坐标
     * @param dx      子弹X移动步长
     * @param dy      子弹Y移动步长
     */
    public void launch(int type, int variant, int x, int y, int dx, int dy) {
        //子弹激活（每次渲染可判断是否激活，激活才进行渲染，否则清理）
        active = true;
        //子弹类型，我射出，还是敌射出
        this.type = type;
        //子弹变体
        this.variant = variant;
        //子弹X坐标
        this.x = x;
        //子弹Y坐标
        this.y = y;
        //子弹X移动步长
        this.dx = dx;
        //子弹Y移动步长
        this.dy = dy;
        /**
         * 绘制偏移（offsetX, offsetY）
         * 子弹范围（extentX, extentY）
         */
        switch (type) {
            // variant must be 0 for type 0, and 0 or 1 for type 1, because draw indexes image
            // arrays of those sizes. Offsets and extents are in hundredths of a pixel, like the
            // position.
            case 0:
                //我方子弹：偏移(8, 4)像素
                offsetX = 8 * 100;
                offsetY = 4 * 100;
                extentX = 8 * 100;
                extentY = 4 * 100;
                break;
            case 1:
                switch (variant) {
                    case 0:
                        //敌子弹：偏移(2, 4)像素
                        offsetX = 2 * 100;
                        offsetY = 4 * 100;
                        extentX = 2 * 100;
                        extentY = 4 * 100;
                        break;
                    case 1:
                        //敌子弹：偏移(2, 2)像素
                        offsetX = 2 * 100;
                        offsetY = 2 * 100;
                        extentX = 2 * 100;
                        extentY = 2 * 100;
                        break;
                }
                break;
        }
    }

    /**
     * 绘制子弹
     */
    public void draw(Graphics g) {
        if (active) {
            //子弹活动并渲染
            if (!StarCraft.gameManager.isGameOver()) {
                // Each call moves the shot by its step times gameSpeed: a player shot with dy -16
                // and speed 50 rises 800 units, or 8 pixels, per draw. While the game is over,
                // bullets stop moving but are still drawn.
                x += dx * StarCraft.gameSpeed;
                y += dy * StarCraft.gameSpeed;
            }
            //子弹远离屏幕时失效，否则渲染
            if (x < offsetX - 2 * 100 * 8 || x > Resources.playfieldWidth - offsetX + 2 * 100 * 8 ||
                    y < offsetY - 2 * 100 * 8 || y > Resources.playfieldHeight - offsetY + 2 * 100 * 8) {
                // The limits lie 1600 units (16 pixels) beyond each edge, shifted by the offset: a
                // player shot with offsetY 400 turns off once y falls below -1200.
                deactivate();
            } else {
                //渲染子弹
                switch (type) {
                    case 0:
                        // The draw point is the position minus the offset, so (x, y) lies that far
                        // to the right of and below the image's top-left corner.
                        g.drawImage(myBulletImages[variant], (x - offsetX) / 100, (y - offsetY) / 100, 0);
                        break;
                    case 1:
                        g.drawImage(enemyBulletImages[variant], (x - offsetX) / 100, (y - offsetY) / 100, 0);
                        break;
                }
            }
        }
    }

    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getExtentX() {
        return extentX;
    }

    public int getExtentY() {
        return extentY;
    }
}
