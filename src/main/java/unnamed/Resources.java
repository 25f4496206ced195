/*
 * Holds the game's shared constants: playfield size, RGB colour values and interface texts. Most
 * text arrays are a language pair, with index 0 Chinese and index 1 English, and AboutForm and
 * LoadingScreen read index 0. All fields are static and are read directly.
 */
package unnamed;

public class Resources {
    //颜色和光效
    public static int playfieldWidth = 12800;
    /**
     * playfieldWidth and this field are the playfield width and height in hundredths of a pixel:
     * 12800 / 100 = 128 pixels. GameCanvas sets both from the canvas size. Changing either one
     * moves the ship clamp and the bullet cut-off.
     */
    public static int playfieldHeight = 12800;
    /**
     * Colours are 0xRRGGBB integers in the form Graphics.setColor takes, written without leading
     * zeros, so 0xFF00 below is 0x00FF00, pure green, and 0xFF is pure blue. Unlike the texts,
     * they are not final and can be reassigned at run time.
     */
    public static int colorBlack = 0;
    /**
     * LoadingScreen uses white as the background of its first two frames and black for the third.
     */
    public static int colorWhite = 0xFFFFFF;
    public static int colorLightGray = 0xCCCCCC;
    public static int colorGray = 0xAAAAAA;
    public static int colorDarkGray = 0x555555;
    public static int colorRed = 0xFF0000;
    public static int colorGreen = 0xFF00;
    public static int colorBlue = 0xFF;
    public static int colorDarkRed = 0x7f0000;
    public static int colorMidGreen = 0x007f00;
    public static int colorDarkBlue = 0x00007F;
    public static int colorYellow = 0xFFFF00;
    public static int colorMagenta = 0xFF00FF;
    /**
     * 0xFFFF is 0x00FFFF, cyan; LoadingScreen uses it as the text colour of its last frame.
     */
    public static int colorCyan = 0xFFFF;
    public static int colorOlive = 0xAFAF00;
    public static int colorPink = 0xFF7F7F;
    //文字语句
    public static final String[] demoExpiredText =
            {"演示版本过期。", "Demo expired."};
    /**
     * AboutForm puts this prefix directly before gameTitle, so the prefix carries its own
     * separator.
     */
    public static final String[] gameNamePrefix =
            {"游戏名称：", "Game Name: "};
    /**
     * LoadingScreen also draws this in place of any splash frame whose image failed to load.
     */
    public static final String[] gameTitle =
            {"星际传奇", "Star Craft"};
    public static final String[] versionText =
            {"版本：V1.0.0", "Version: 1.0.0"};
    public static final String[] capacityText =
            {"容量：55K", "Capacity: 55K"};
    public static final String[] menuTitle =
            {"菜单", "Menu"};
    public static final String[] newGameLabel =
            {"新游戏", "New Game"};
    public static final String[] optionsLabel =
            {"设置", "Options"};
    public static final String[] hiScoreLabel =
            {"最高分", "Hi Score"};
    public static final String[] levelLabel =
            {"级别 ", "Level"};
    public static final String[] billboardLabel =
            {"排行榜 ", "Billboard"};
    public static final String[] scoreLabel =
            {"分数", "Score"};
    /**
     * Titles the AboutForm, even though that form also shows version and credit lines.
     */
    public static final String[] helpLabel =
            {"帮助", "Help"};
    public static final String[] aboutLabel =
            {"关于", "About"};
    public static final String[] mainMenuLabel =
            {"回主菜单", "Main Menu"};
    public static final String[] exitLabel =
            {"退出", "Exit"};
    public static final String[] sizeLabel =
            {"大小", "Size"};
    public static final String[] startLabel =
            {"开始", "Start"};
    public static final String[] doneLabel =
            {"完成", "Done"};
    public static final String[] okLabel =
            {"确认", "OK"};
    public static final String[] cancelLabel =
            {"取消", "Cancel"};
    /**
     * AboutForm uses index 0 as the label of its back command.
     */
    public static final String[] returnLabel =
            {"返回", "Return"};
    public static final String[] gameOverText =
            {"游戏结束", "Game Over"};
    public static final String[] loadingText =
            {"正在加载，请稍候", "In loading, please wait."};
    public static final String[] anyKeyStartText =
            {"任意键开始", "Any Key to Start"};
    public static final String[] difficultyLabel =
            {"难度级别 ", "Difficulty Level"};
    public static final String[] easyLabel =
            {"初出茅庐", "Easy"};
    public static final String[] middleLabel =
            {"再战江湖", "Middle"};
    public static final String[] difficultLabel =
            {"天堂炼狱 ", "Difficult"};
    public static final String[] speedOptionLabel =
            {"速度级别 ", "Speed Option"};
    public static final String[] speedLabel =
            {"速度", "Speed"};
    public static final String[] soundOptionLabel =
            {"声音设置", "Sound Option"};
    public static final String[] muteLabel =
            {"静音", "Mute"};
    public static final String[] playerNamePrompt =
            {"玩家姓名：", "Player Name: "};
    public static final String[] playerLabel =
            {"玩家", "Player"};
    public static final String[] numberLabel =
            {"第", "No."};
    public static final String[] nameLabel =
            {"名", ""};
    //文本段落
    public static final String[] storyText =
            {"剧情：星际争霸，谁主沉浮；传奇色彩，热血铸就。用你的星际战舰，在广袤无垠的浩瀚宇宙中，谱写英雄的传奇史诗。火爆，惊险，刺激，不容错过。游戏中要尽可能多地击毁敌舰，同时躲开敌舰的炮火并不被敌舰撞毁，击毁敌舰可以获得积分，积分前5名可以荣登排行榜。"};
    /**
     * This array, storyText above it and menuHelpText below it hold only the Chinese entry, so
     * reading index 1 would throw ArrayIndexOutOfBoundsException. The embedded newline characters
     * break lines inside the form.
     */
    public static final String[] controlsHelpText =
            {"按键说明：\n" +
                    "2/4/6/8或方向键：移动星际战舰\n" +
                    "5或选择键：射击"};
    public static final String[] menuHelpText =
            {"菜单（软键回主菜单）：\n" +
                    "新游戏：开始新游戏\n" +
                    "设置：设置游戏难度和玩家姓名\n" +
                    "排行榜：前5名玩家游戏成绩\n" +
                    "帮助：显示本信息\n" +
                    "关于：游戏基本信息\n" +
                    "退出：退出游戏"};
    //版权信息
    public static final String[][] creditsText = {
            {"发行商：蓝河游戏", "开发商：青松软件工作室", "客服电话：\n000-00000001", "EMAIL：\nhelp@publisher.example", "www.publisher.example"},
            {"", "开发商：青松软件", "客服电话：\n000-00000002", "EMAIL：\nsupport@developer.example", "http://www.developer.example"}
    };
    /**
     * This is not a language pair but three separate lines in one language.
     */
    public static final String[] thanksText =
            {"感谢使用星际传奇", "发行：蓝河", "开发：青松软件"};
    /**
     * A language pair like most arrays here; AboutForm shows index 0 as its last line.
     */
    public static final String[] copyrightText =
            {"版权所有 © 青松软件工作室",
                    "Copyright © Green Pine Software Studio"};
}
