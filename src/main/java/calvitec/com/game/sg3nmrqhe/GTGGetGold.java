/*
 * Runs a timed coin-catching mini-game: coins fall from random columns and the player slides a
 * catcher along the bottom to collect them. Init resets the round and leaves it paused until Input
 * gets the confirm value 5. Update then reads the held left and right keys, counts down time,
 * spawns coins through AddNew and tests each coin against the catcher. Draw renders coins,
 * catcher, timer and score from the same fields.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

//游戏-金币收集
class GTGGetGold
{
	int	tick = 0;
	int timecnt = 0;
	int GoldCnt = 0;
	
	private GAnimObj animTuoObj;			//收集拖
	private GAnimObj[] animGoldObj;//金币

	int wd,hi,halfwd;
	int x,y;
	boolean pause;
	int Spd;
	/**
	 * Twenty coin slots; column 0 marks a slot in use, and AddNew reuses the first free one.
	 */
	private int[][] Data;		//数据
								//0存在否，1x,2y,3速度
	
	GTGGetGold(GAnim animtuo,GAnim anim)
	{
		tick = 0;
		timecnt = 100;
		GoldCnt = 0;
		
		animTuoObj = new GAnimObj(animtuo);
		animTuoObj.StartAction(0);
		wd = animTuoObj.getCollidesWidth(0);
		hi = animTuoObj.getCollidesHeight(0);
		halfwd = wd/2;
		x = (GG.scWidth-wd)/2;
		y = GG.scHeight-10;
		pause = true;
		Spd = 6;
		
		Data = new int[20][5];
		animGoldObj = new GAnimObj[20];
		for(int i=0;i<animGoldObj.length;i++)
		{
			animGoldObj[i] = new GAnimObj(anim);
		}
	}
	
	
	private static String context = "使用左右键移动接住金币, 按确认键开始...";
	
	//初始化
	public void Init()
	{
		tick = 0;
		timecnt = 120;
		GoldCnt = 0;
		x = (GG.scWidth-wd)/2;
		// y is the catcher's bottom edge; unlike the constructor, Init places it one catcher
		// height above the screen bottom.
		y = GG.scHeight-hi;
		
		pause = true;
		Spd = 6;
		
		for(int i=0;i<Data.length;i++)
			Data[i][0] = 0 ;
	}
	
	//输入
	public void Input(int val)
	{
		if(val==1)
		{
			x-=Spd;
			// x is the catcher's centre, so clamping by half its width keeps it on screen.
			if(x<halfwd) 
				x = halfwd;
		}
		if(val==2)
		{
			x+=Spd;
			if(x>GG.scWidth-halfwd) 
				x = GG.scWidth-halfwd;
		}
		if(val==5){
			pause = false;
		}
	}
	
	//产生
	public void AddNew()
	{
		for(int i=0;i<Data.length;i++)
		{
			if(Data[i][0]>0) 
				continue;				//已占用
			Data[i][0] = 1;				//置有效
			// Coins spawn on a 20-pixel grid, start 40 above the top and fall 6 or more pixels per
			// frame.
			Data[i][1] = (GG.GtsRandom(GG.scWidth/20-1)+1)*20;	//x坐标
			Data[i][2] = -40;							//y坐标
			Data[i][3] = GG.GtsRandom(6)+6;				//速度
			animGoldObj[i].StartAction(0);
			break;
		}
	}
	
	//更新：0-游戏继续,1-游戏结束
	public int Update()
	{
		if(pause) 
			return 0;
		
		if(GTCGame.KeyL==1){
			Input(1);
		}
		if(GTCGame.KeyR==1){
			Input(2);
		}
		
		tick++;
		// timecnt drops once every 20 frames, so 120 lasts 2400 Update calls.
		if(tick == 20)
		{
			timecnt--;					//游戏时间
			tick = 0;
		}
		
		if(timecnt==0) return 1;
		
		// Five spawns are tried every 20 frames, and none in the last 3 counts; when every slot is
		// busy, AddNew adds nothing.
		if(timecnt>3)
		{
			if(tick==4 || tick==8|| tick==12|| tick==16 || tick==19)
			{
				AddNew();
			}
		}
		
		for(int i=0;i<Data.length;i++)	//数据
		{
			if(Data[i][0] == 0)
				continue;
			
			// The catch area is the catcher's width centred on x and its height above y, and the
			// test runs before the coin moves this frame.
			if(GG.GtsPntInRect(Data[i][1], Data[i][2], x-wd/2, y-hi, wd, hi)==1)
			{
				Data[i][0] = 0;
				GoldCnt++;
				animTuoObj.StartAction(1);
			}
			if(Data[i][2]>GG.scHeight) 
				Data[i][0] = 0;

			Data[i][2]+=Data[i][3];
		}
		
		animTuoObj.RunAction();
		// The catch animation plays once, then the idle action resumes.
		if(!animTuoObj.RunFlag) 
		{
			animTuoObj.StartAction(0);
		}
		
		return 0;
	}

	public void Draw()
	{
		GG.CleanScreen(0);
		
		for(int i=0;i<Data.length;i++)
		{
			if(Data[i][0] == 0)continue;
			animGoldObj[i].SetXY(Data[i][1], Data[i][2]);
			animGoldObj[i].RunActionLoop();
			animGoldObj[i].draw(GG.batch,0,0);
		}
	
		animTuoObj.SetXY(x, y);
		animTuoObj.draw(GG.batch,0,0);
		
		GG.DrawStr(GTCGame.strTime, 1, 3, 4);														//计时
		GG.DrawNumber(0, 40, 5, timecnt, 0);
		GG.DrawStr(GTCGame.strMoney,140, 3, 5,1.0f);					//获得
		GG.DrawNumber(0, 180, 5, GoldCnt,0);

		if(pause) {
			GG.DrawView((GG.scWidth-400)/2, 100, 400, 100);
			GG.DrawStr(context,(GG.scWidth-400)/2+50, 140);
		}
	}

}
