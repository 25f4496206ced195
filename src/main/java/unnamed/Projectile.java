package unnamed;

import com.dorsatia.game.starcraft.StarCraft;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Enemy sprite that moves in a straight line, fires on a frame timer and drops out once it leaves
 * a margin around the screen. Positions and sizes are in hundredths of a pixel.
 */
public class Projectile
{
	/**
	 * Shared by all instances and loaded only by the first constructor call.
	 */
	private static Image[] enemyImages=new Image[10];
	private static boolean imagesLoaded=false;
	
	private int frame;
	public int hitPoints;
	private boolean active;
	
	private int mode;
	private int x;
	private int y;
	private int vx;
	private int vy;
	private int width;
	private int height;
	private int spriteWidth;
	private int spriteHeight;
	private int fireInterval;
	private int fireTimer;
	private int scoreValue;
	
	private final int baseIndex=0;
	private final int speedScale=8;
	private final int spawnRange=4;
	private final int stepRange=4;

	
	public Projectile()
	{
		super();
		
		if(!imagesLoaded)
		{
			// Set before loading, so a failed load is not retried by later instances.
			imagesLoaded=true;
			
			try
			{
				for (int i=0; i < enemyImages.length; i++)
				{
					enemyImages[i]=Image.createImage("/com/dorsatia/game/starcraft/images/em" + i + ".png");
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// Stays inactive until spawn is called.
		active=false;
	}
	
	// 设置图片编号、移动模式、横纵坐标、横纵移动步长、开火间隔、得分
	private void configure(int newFrame, int newMode, int newX,
		int newY, int newVX, int newVY,
		int newFireInterval, int newScore)
	{
		active=true;
		
		frame=newFrame;
		mode=newMode;
		x=newX;
		y=newY;
		vx=newVX;
		vy=newVY;
		fireTimer=newFireInterval;
		fireInterval=newFireInterval;
		scoreValue=newScore;
	}
	
	public void spawn(int type)
	{
		// 重新激活敌人
		active=true;
		
		// The last digit of type picks the pattern and type/3+1 gives the hit points; for
		// example, 14 gives case 4 and 5 hit points.
		switch (type%10)// 不同的编号配置
		{
			// 从右向左水平移动，并定时发射子弹
			case 0:
				// 坐标、移动步长、生命值设置
				configure(type%10, 0, Resources.playfieldWidth+800,
					(GameCanvas.randomInt(Resources.playfieldHeight/100-8)+8)*100,
					-(2+GameCanvas.randomInt(4)*2), 0,
					10+GameCanvas.randomInt(20), 50);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=type/3+1;
				break;

			// 从左向右水平移动
			case 1:
			case 7:
				configure(type%10, 0, -800,
					(GameCanvas.randomInt(Resources.playfieldHeight/100-8)+8)*100,
					(2+GameCanvas.randomInt(4)*2), 0,
					12+GameCanvas.randomInt(20), 20);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=type/3+1;
				break;

			// 竖向向下移动，定时向英雄开火
			case 2:
				configure(type%10, 1,
					(GameCanvas.randomInt(Resources.playfieldWidth/100-8)+8)*100, -800, 0,
					(2+GameCanvas.randomInt(5)*3), 5+GameCanvas.randomInt(5),
					30);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=type/3+1;
				break;

			// 竖向下落并定时向英雄开火
			case 3:
			case 5:
				configure(type%10, 1,
					(GameCanvas.randomInt(Resources.playfieldWidth/100-8)+8)*100, -800, 0,
					(3+GameCanvas.randomInt(5)), 5+GameCanvas.randomInt(3), 30);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=type/3+1;
				break;

			// 竖向下落并定时开火（分数多）
			case 4:
				configure(type%10, 0, (GameCanvas.randomInt(Resources.playfieldWidth/100-8)+8)*100, -800, 0, 4, 20, 100);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=type/3+1;
				break;

			// 从右向左水平移动
			case 6:
				configure(type%10, 0, Resources.playfieldWidth+800,
					(GameCanvas.randomInt(Resources.playfieldHeight/100-8)+8)*100,
					-(2+GameCanvas.randomInt(4)*2), 0,
					10+GameCanvas.randomInt(20), 10);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=type/3+1;
				break;

			// 从左上方斜向下落
			case 8:
				// A fire interval of 10000 means these diagonal ones fire only after 10000 frames, and
				// they score 0.
				configure(type%10, 0, -800, -800, 2+GameCanvas.randomInt(5)*2, 2+GameCanvas.randomInt(5)*2, 10000, 0);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=10000;
				break;
			case 9:
				configure(type%10, 0, Resources.playfieldWidth + 800, -800, -(2+GameCanvas.randomInt(5)*2), 2+GameCanvas.randomInt(5)*2, 10000, 0);
				
				width=800;
				height=800;
				spriteWidth=700;
				spriteHeight=700;
				hitPoints=10000;
				break;
		}
	}
	
	public void render(Graphics g)
	{// 移动并绘制敌机，超出屏幕范围则失效
		if(active)
		{
			if(!StarCraft.gameManager.isGameOver())
			{
				// fireTimer counts frames down to the next shot and is then reloaded from
				// fireInterval. Movement is frozen during game over, but drawing continues.
				--fireTimer;
				if(fireTimer<=0)
				{
					fireTimer=fireInterval;
					fireAtTarget();// 发射子弹
				}
				x+=vx*StarCraft.gameSpeed;
				y+=vy*StarCraft.gameSpeed;
			}
			
			// With width 800 the margin reaches 800 past each edge, so spawn positions of -800 and
			// playfieldWidth+800 sit exactly on the limit. Moving spawns further out, or narrowing
			// the margin, deactivates new enemies at once.
			if(x>=width-1600&&x<=Resources.playfieldWidth-width+1600&&y>=height-1600&&y<=Resources.playfieldHeight-height+1600)
			{
				// Converts to pixels; for example, x=12345 with width 800 draws at 115.
				g.drawImage(enemyImages[frame], (x-width)/100, (y-height)/100, 0);
			}
			else
			{
				deactivate();
			}
		}
	}

	// 在敌机位置启用一发未启用的敌方子弹，方向由移动模式决定
	private void fireAtTarget()
	{
		int index;
		// Takes the first inactive bullet. If all are active, this shot is dropped.
		for (index=0; index < GameCanvas.getEnemyBulletLimit(); index++)// 注意此时的enemyBullets未必与enemy完全对应
		{
			if (!GameCanvas.enemyBullets[index].isActive())// 找到未启用的子弹便退出
				break;
		}
		
		if (index < GameCanvas.getEnemyBulletLimit())
		{
			switch (mode)// 参考configure方法
			{
				case 0:
					GameCanvas.enemyBullets[index].launch(1, 0, x, y, 0, speedScale);
					break;
				case 1:
					int newVX;
					int newVY;
					
					int deltaX=GameCanvas.hero.getX()-x;
					int deltaY=GameCanvas.hero.getY()-y;
					// Both components are sizes: the signs are applied below. The larger offset
					// gets stepRange and the other its share of it, so the shot flies at the hero.
					if (deltaX == 0){
						newVX=0;
						newVY=stepRange;
					}else if(deltaY==0){
						newVX=stepRange;
						newVY=0;
					}else{
						int larger=Math.max(Math.abs(deltaX), Math.abs(deltaY));
						newVX=Math.abs(deltaX)*stepRange/larger;
						// Raised to 1 so that neither component is zero before the sign and the
						// factor of 4 are applied.
						if(newVX==0) newVX=1;
						
						newVY=Math.abs(deltaY)*stepRange/larger;
						if(newVY==0) newVY=1;
					}
						
					if(deltaX<0)
					{// 英雄在敌机左侧
						newVX=-newVX;
					}
					if(deltaY<0)
					{// 英雄在敌机上方
						newVY=-newVY;
					}
					
					newVX*=4;
					newVY*=4;
					GameCanvas.enemyBullets[index].launch(1, 1, x, y, newVX, newVY);
					
					break;
			}
		}
		
	}
	
	public void deactivate()
	{// 激活的敌机超出屏幕范围时deactivate
		active=false;
	}
	
	public void collect()
	{
		active=false;
		
		// Unlike deactivate, this adds the score set at spawn.
		GameCanvas.score+=scoreValue;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	/**
	 * Reports the 700 sprite size, not the 800 used for bounds and drawing.
	 */
	public int getWidth()
	{
		return spriteWidth;
	}
	
	public int getHeight()
	{
		return spriteHeight;
	}
}
