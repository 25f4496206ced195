/*
 * Lets the player pick a difficulty and edit a name of up to eight characters, then on the back
 * command writes both, plus a sound flag, to the game manager and returns to it. The form takes
 * its starting values from the game manager when built; reload re-reads only the difficulty, so
 * the name field keeps what was last saved.
 */
package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class OptionsScreen extends Form implements CommandListener, ItemStateListener
{
	private ChoiceGroup difficultyGroup;
	private TextField nameField;

	private Command backCommand;

	public OptionsScreen()
	{
		super(Resources.optionsLabel[0]);

		try
		/* 向屏幕添加返回命令 */
		{
			setCommandListener(this);
			setItemStateListener(this);
			backCommand=new Command(Resources.returnLabel[0], Command.EXIT,
				1);
			addCommand(backCommand);

			String[] difficultyList={Resources.easyLabel[0],
					Resources.middleLabel[0], Resources.difficultLabel[0]};
			difficultyGroup=new ChoiceGroup(Resources.difficultyLabel[0],
				Choice.EXCLUSIVE, difficultyList, null);// 难度选择组件EXCLUSIVE类型
			append(difficultyGroup);
			boolean[] selectDifficult=new boolean[3];
			// The difficulty is used as an index into three flags, so it must be 0 to 2; any other
			// value throws, the exception is printed, and the name field is never added.
			selectDifficult[StarCraft.gameManager.getDifficulty()]=true;
			difficultyGroup.setSelectedFlags(selectDifficult);// 选中当前难度

			String name=StarCraft.gameManager.getPlayerName();
			if (name.length()>8)
			{
				// The field's maximum size is 8, and a TextField rejects initial text longer than
				// its maximum, so the stored name is cut first.
				name=name.substring(0, 8);
			}
			nameField=new TextField(Resources.playerNamePrompt[0], name, 8, TextField.ANY);// 姓名输入框
			append(nameField);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void reload()
	{// 重新选中当前难度
		try
		{
			boolean[] selectDifficult=new boolean[3];
			selectDifficult[StarCraft.gameManager.getDifficulty()]=true;
			difficultyGroup.setSelectedFlags(selectDifficult);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public int getDifficultyIndex()
	{
		return difficultyGroup.getSelectedIndex();
	}

	public boolean getSoundFlag()
	{
		boolean[] flags=new boolean[1];
		return flags[0];
	}

	public String getName()
	{
		return nameField.getString();
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c==backCommand)
		{
			StarCraft.gameManager.setDifficulty(getDifficultyIndex());
			StarCraft.gameManager.setSound(getSoundFlag());
			String name=getName();
			if (name.length()==0)
			{// 若名字为空，使用默认名称
				// An empty name falls back to the default player label, and that value is also
				// written back into the field so the form shows what was saved.
				name=Resources.playerLabel[0];
			}
			else if (name.length()>8)
			{
				name=name.substring(0, 8);
			}
			nameField.setString(name);
			StarCraft.gameManager.setPlayerName(name);
			StarCraft.display.setCurrent(StarCraft.gameManager);
		}
	}

	public void itemStateChanged(Item i)
	{
		if (i==nameField)
		{
			String name=nameField.getString();
			if (name.length()>8)
			{
				name=name.substring(0, 8);// 长度过长时被截断
				nameField.setString(name);// 效果是删掉后面的字符
			}
		}
	}
}
