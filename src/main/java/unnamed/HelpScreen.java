/*
 * Shows a form titled with the about label whose single text item joins three credits entries,
 * each on its own line, and offers a back command that returns the display to the game manager.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpScreen extends Form implements CommandListener
{
	private Command backCommand;

	public HelpScreen()
	{
		super(Resources.aboutLabel[0]);// 此为标题

		String helpText="";
		helpText+="\n"+Resources.creditsText[0][0];
		helpText+="\n"+Resources.creditsText[0][4];
		helpText+="\n"+Resources.creditsText[0][1];

		append(helpText);

		try
		/* 向屏幕添加返回命令 */
		{
			setCommandListener(this);
			backCommand=new Command(Resources.returnLabel[0], Command.EXIT,
				1);
			addCommand(backCommand);
		}
		catch (Exception ex)
		{

		}
	}

	public void commandAction(Command c, Displayable d)
	{
		// Only the back command is handled; any other command leaves this form showing.
		if (c==backCommand)
		{
			StarCraft.display.setCurrent(StarCraft.gameManager);
		}
	}
}
