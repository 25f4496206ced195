/*
 * Builds a form holding help and game information as one text block, joined from the index 0
 * entries of Resources. Its single back command returns to the game canvas.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * AboutForm
 * 程序运行时游戏的信息显示
 **/
public class AboutForm extends Form implements CommandListener {
    private Command backCommand;                //返回命令

    public AboutForm() {
        super(Resources.helpLabel[0]);
        String s = Resources.gameNamePrefix[0];
        s += Resources.gameTitle[0];
        s += "\n" + Resources.capacityText[0];
        s += "\n" + Resources.versionText[0];
        s += "\n\n" + Resources.storyText[0];
        s += "\n\n" + Resources.controlsHelpText[0];
        s += "\n\n" + Resources.menuHelpText[0];
        // Only the third and fourth entries of the first credits row are shown here; the other
        // entries of that row are left out.
        s += "\n\n" + Resources.creditsText[0][2];
        s += "\n" + Resources.creditsText[0][3];
        s += "\n\n" + Resources.copyrightText[0];
        append(s);
        try {
            setCommandListener(this);
            // The command type is EXIT, but commandAction only switches back to the game canvas
            // and does not leave the MIDlet.
            backCommand = new Command(Resources.returnLabel[0], Command.EXIT, 1);
            addCommand(backCommand);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 响应用户操作
     */
    public void commandAction(Command command, Displayable displayable) {
        //if the return command is pressed, show the game canvas again
        if (command == backCommand) {
            StarCraft.display.setCurrent(StarCraft.gameManager);
        }
    }
}
