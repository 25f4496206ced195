package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExplosionEffect {
    private boolean active;                                 //激活状态
    private static boolean imagesLoaded = false;            //载入标志
    public static Image[] frames = new Image[5];            //爆炸的图片帧（加载5帧）
    private int x, y;
    private int frame;

    /**
     * All instances share the frame images. The flag is set before loading, so a failed load is
     * never retried and the missing frames stay null.
     */
    public ExplosionEffect() {
        //载入爆炸图片帧
        if (!imagesLoaded) {
            imagesLoaded = true;
            try {
                for (int i = 0; i < frames.length; ++i) {
                    frames[i] = Image.createImage("/com/dorsatia/game/starcraft/images/explode" + i + ".png");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        active = false;
        frame = 0;
    }

    /**
     * 爆炸效果发射
     *
     * @param x 爆炸数据X值
     * @param y 爆炸数据Y值
     */
    public void start(int x, int y) {
        active = true;              //激活状态
        // Coordinates are in hundredths of a pixel, so 1200 moves the top-left corner 12 pixels up
        // and left of the blast centre.
        this.x = x - 1200;          //绘制左上角X（中心左移12像素）
        this.y = y - 1200;          //绘制左上角Y（中心上移12像素）
        frame = 0;                  //图片帧计数初始0
    }

    /**
     * 绘制爆炸效果
     */
    public void draw(Graphics g) {
        if (active) {
            // The frame count goes up after drawing. A burst shows frames 0 to 4 over five calls
            // and ends on the sixth call.
            if (frame >= frames.length) {   //如果帧计数大于或等于图片总帧长，则爆炸效果结束
                reset();
            } else {
                //爆炸效果渲染
                g.drawImage(frames[frame], x / 100, y / 100, 0);
                ++frame;                    //帧计数+1
            }
        }
    }

    /**
     * 爆炸效果重置
     */
    public void reset() {
        active = false;         //设置为非激活状态
        frame = 0;              //帧计数恢复初始状态
    }
}
