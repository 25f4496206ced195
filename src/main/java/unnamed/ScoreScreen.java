/*
 * Lists the game manager's high scores as one text item, rebuilt on each refresh call, with a back
 * command that returns to the game manager.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ScoreScreen extends Form implements CommandListener
{
	private Command backCommand;

	// 排行榜界面的构造器
	public ScoreScreen()
	{
		super(Resources.billboardLabel[0]);

		refresh();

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

	public void refresh()
	{// 更新榜单，删掉再插入
		try
		{
			try
			{
				// Every existing item is deleted first so that repeated refreshes replace the list
				// instead of adding to it.
				while (size()>0)
				{// 删掉表单中的元素
					delete(0);
				}
			}
			catch (Exception x)
			{
				x.printStackTrace();
			}

			int number=StarCraft.gameManager.getHighScoreCount();
			int[] scores=StarCraft.gameManager.getHighScores();
			String[] names=StarCraft.gameManager.getHighScoreNames();
			String scoreText="";
			String numberText;

			// Entries are numbered from 1, so i=0 shows as 1; names and scores are read at the
			// same index, so both arrays need at least the reported count. With a count of 0 an
			// empty string is still appended.
			for (int i=0; i<number; ++i)
			{
				numberText=Resources.numberLabel[0]+String.valueOf(i+1)+Resources.nameLabel[0]+"：\n";
				numberText+=Resources.playerLabel[0]+"："+names[i]+"\n";
				numberText+=Resources.scoreLabel[0]+"："+String.valueOf(scores[i])+"\n\n";

				scoreText+=numberText;
			}

			append(scoreText);// 向表单中添加新元素
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c==backCommand)
		{
			StarCraft.display.setCurrent(StarCraft.gameManager);// 重回游戏主页面
		}
	}
}
