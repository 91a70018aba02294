/*
 * Runs a timed fishing mini-game. A hook hangs from a fixed base at the top centre and swings on
 * its own; a confirm press casts it outward, where it slows, stops and reels back, catching the
 * first moving fish its tip touches. Init must run before Update or Draw, because it allocates the
 * fish table and resets the counters. Input moves State from 1 (ready) to 2 (swinging) to 3
 * (cast). Each Update ticks the timer, moves fish, spawns new ones through AddFish, then swings or
 * casts the hook, using ShotFish for the hit test and SetGPos to turn angle and length into the
 * hook point.
 */
package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

// 游戏-钓鱼
class GTGFishing
{
	/**
	 * Result is sized by this and indexed by fish type, so every type must stay below it.
	 */
	private static int FishTypeCnt = 10;	//鱼种类数
	/**
	 * AddFish never fills slot 0, and Draw uses its animation object as a centred backdrop, so at
	 * most FishCnt-1 fish swim at once.
	 */
	private static int FishCnt = 20;		//鱼最大数量
	
	/**
	 * Shortest line length; reeling below it ends the cast and goes back to swinging.
	 */
	private static int gLenDefault = 20;	//钓竿初始长度
	/**
	 * A cast starts at gInitSpd pixels per frame and loses 1 every gTimerDefault frames, floored
	 * at gEndSpd, so a slowed line reels in at 5 per frame.
	 */
	private static int gInitSpd = 15;		//初始速度
	private static int gEndSpd = -5;		//最终速度
	private static int gTimerDefault = 5;	//加速修正
	
	private int State = 0;		//0
								//1初始化完成
								//2开始钓鱼
								//3甩钩
								//4结束
	private GAnim animFish = null;
	private int FishTick = 0;	//产生鱼时间
	private GAnimObj[] animFishObj;
	private Texture imgFish;
	private Sprite sprWave;
	private Sprite sprArrow;
	private Sprite sprLine;
	private int WaveTime;
	private int WaveTime2;
	
	/**
	 * One row per slot; column 7 drives the life cycle: AddFish sets 1, a catch sets 2, and
	 * leaving the screen or being reeled in resets it and the type to 0.
	 */
	private int[][] Fishs;		//鱼数据
		//0 鱼类型
		//1 x
		//2 y
		//3~6 碰撞区
		//7 0空，1移动，2死亡
		//8 方向
		//9 速度

	private int ObjFish = 0;	//选中鱼
	/**
	 * Cleared once the cast speed turns negative, on a hit, or when the hook leaves the water
	 * area, so a hook only catches on its way out.
	 */
	private boolean CanShot = true;
	
	public int FishedCount;		//钓到鱼的总数
	public int[] Result;
	public int TimeCnt;
	private int Toward = 0;		//摆动方向：0角度增大，1角度减小
	
	//桩
	private int fX,fY;				//基座X,Y
	//钩
	private int gX,gY;				//钩子
	private int gAng;				//角度
	private int gLen;				//钩长度
	private int gSpd;				//速度
	private int gTimer;				//减速计时

	/**
	 * Loads the sheet and animation once and builds one animation object per slot; Fishs is not
	 * allocated here, so Draw needs Init first.
	 */
	GTGFishing()
	{
		String fnanim = "res/fishing.anu";
		String fnimg = "res/fishing" + GTCGame.strTail;
		
		imgFish = GG.readImgFormFile(fnimg);
		animFish = new GAnim();
		animFish.LoadAnimImg(0,imgFish);
		animFish.LoadAnimData(fnanim);
		
		animFishObj = new GAnimObj[FishCnt];
		for(int i=0;i<FishCnt;i++) 
			animFishObj[i] = new GAnimObj(animFish);
		
		Result = new int[FishTypeCnt];
		
		State = 0;
		sprWave = new Sprite(imgFish,0,482,489,30);
		sprArrow = new Sprite(imgFish,162,302,24,17);
		sprLine = new Sprite(imgFish,0,480,512,2);
		sprArrow.setOrigin(0, 8);
	}
	
	//--------------------初始化----------------------
	//
	public void Init(int sklev)
	{
		State = 1;				//初始化完成
		// Counts down once per Update from State 2 on; Draw divides by 20, so 1500 frames show as
		// 75.
		TimeCnt = 1500;
		
		for(int i=0;i<Result.length;i++)
			Result[i] = 0;
		
		fX = GG.scWidth/2;		//基座X,Y
		fY = 10;
		gX = fX;				//钩子
		gY = fY;
		gAng = 90;				//角度
		gLen = gLenDefault;		//钓竿长
		
		Fishs = new int[FishCnt][10];			//鱼数据
		// FishRang is static, so these bounds are shared by every instance and take the screen
		// size current at Init.
		FishRang[0] = 0;
		FishRang[1] = 50;						//鱼出现的y
		FishRang[2] = GG.scWidth;
		FishRang[3] = GG.scHeight - 50;
	
		ObjFish = 0;
		FishedCount = 0;
		SetGPos();
	}
	
	
	//--------------------游戏交互----------------------
	//
	//按键
	public int Input(int val)
	{
		switch(val)
		{
		// While swinging, keys 1 and 2 nudge the angle by 5 within 0..180; the codes 4 and 3 tell
		// the caller which way it moved.
		case 1:
			if(State == 2)
			{
				gAng+=5;
				if(gAng>180) gAng = 180;
				SetGPos();
				return 4;
			}
			break;
		case 2:
			if(State == 2)
			{
				gAng-=5;
				if(gAng<0) gAng = 0;
				SetGPos();
				return 3;
			}
			break;
		// The first confirm press leaves the ready screen; the next starts a cast with fresh speed
		// and timer.
		case 5:
			if(State == 1)
			{
				State = 2;
				return 2;
			}
			if(State == 2)
			{
				gSpd = gInitSpd;
				gTimer = gTimerDefault;
				CanShot = true;
				State = 3;
				return 1;
			}
			break;
		default:
			return 0;
		}
		return 0;
	}

	//|sin|
	//_____
	//cos
	private void SetGPos()
	{
		// Precedence gives (gLen*trig)>>8, so the division by 256 comes after the product and
		// keeps precision; the result is an offset added to the base.
		gX = gLen*GG.cosTimes256(gAng)>>8;
		gY = gLen*GG.sinTimes256(gAng)>>8;
		
		gX = fX + gX;
		gY = fY + gY;
		
	}
	
	//////////////////////////////////
	//钓鱼
	//////////////////////////////////
	
	//////////////////////////////
	//检测钓到鱼
	//返回：
	//	false, 没有钓到
	//	true, 钓到一条鱼
	//////////////////////////////
	private boolean ShotFish()
	{
		boolean hit = false;
		if(!CanShot) return false;
		
		// Starts at 1 to match the slots AddFish fills; it returns at the first fish hit, so a
		// cast catches at most one fish.
		for(int i=1;i<FishCnt;i++)
		{
			if(Fishs[i][0] == 0) continue;
			if(Fishs[i][7] != 1) continue;
			
			// Edges are the fish position plus the collision offsets saved at spawn; the
			// comparisons are strict, so a hook exactly on an edge misses.
			int left = Fishs[i][1] + Fishs[i][3];
			int right = left + Fishs[i][5];
			int bottom = Fishs[i][2] + Fishs[i][4];
			int top = bottom + Fishs[i][6];
			if(gX>left && gX<right && gY>bottom && gY<top)
			{
				// A type 1 fish still stops the hook, since true is returned, but it is neither
				// caught nor counted.
				if(Fishs[i][0]>1)
				{
					ObjFish = i;
					SetFishAct(i,1);
					Fishs[i][7] = 2;
					FishedCount++;
					Result[Fishs[i][0]]++;					
				}
				return true;
			}
		}
		return hit;
	}
	
	//////////////////////////////
	//产生鱼
	//////////////////////////////
	private static int[] FishRang = new int[4];	//鱼出现的x,y范围
	/**
	 * One entry is picked per free slot; 7 of the 28 entries are 0, so each pick has a one-in-four
	 * chance to end this spawn round.
	 */
	private static int[] FishMode = new int[]
			{0,0,0,0,0,0,0,1,1,1,1,1,3,3,3,3,4,4,4,4,5,5,6,6,6,7,7,8};	//鱼类别
	/**
	 * Indexed by fish type: type 3 moves 5 pixels per frame, type 7 moves 9, type 8 only 2.
	 */
	private static int[] FishSpeed = new int[]
			{2,3,4,5,6,7,8,9,2,2,2,2,2,2};
	private void AddFish()
	{
		FishTick++;
		if(FishTick<30) 
			return;
		FishTick=0;
		for(int i=1;i<FishCnt;i++)
		{
			// Skips the caught fish's slot, whose data stays until the line is reeled in.
			if(ObjFish == i) continue;
			if(Fishs[i][0] != 0) continue;
			if(Fishs[i][7] != 0) continue;
			
			int rd = GG.GtsRandom(FishMode.length);		
			
			if(FishMode[rd] == 0) return;
			Fishs[i][0] = FishMode[rd];
			Fishs[i][8] = GG.GtsRandom(2); 
			// Direction 0 starts left of the range and swims right; direction 1 starts past the
			// right edge and swims left, each a multiple of 30 plus 50 off screen.
			Fishs[i][1] = GG.GtsRandom(6)*30+50;
			if(Fishs[i][8] == 0)
				Fishs[i][1] = FishRang[0] - Fishs[i][1];
			else
				Fishs[i][1] = FishRang[0] + FishRang[2] + Fishs[i][1];
			
			// Depth grows with type: a type 3 fish sits at 120+50+40 = 210, plus a random jitter.
			Fishs[i][2] = Fishs[i][0]*40+FishRang[1]+40 + GG.GtsRandom(30);
			Fishs[i][9] = FishSpeed[FishMode[rd]];
			
			animFishObj[i].SetXY(Fishs[i][1], Fishs[i][2]);
			SetFishAct(i,0);
			
			Fishs[i][3] = animFishObj[i].getCollidesX(0);
			Fishs[i][4] = animFishObj[i].getCollidesY(0);
			Fishs[i][5] = animFishObj[i].getCollidesWidth(0);
			Fishs[i][6] = animFishObj[i].getCollidesHeight(0);
			Fishs[i][7] = 1;
		}
	}
	
	//////////////////////////////
	//设置鱼的动作
	//参数：i,鱼的ID；act 0=live,1=dead
	//////////////////////////////
	private void SetFishAct(int i,int act)
	{	
		// Types 2 to 9 use an even action when alive and the next odd one when dead; type 1 keeps
		// action 1 either way, and any other value falls back to 0.
		switch(Fishs[i][0])
		{
		case 1:
			animFishObj[i].StartAction(1);
			break;
		case 2:
			if(act == 0) animFishObj[i].StartAction(2);
			if(act == 1) animFishObj[i].StartAction(3);
			break;
		case 3:
			if(act == 0) animFishObj[i].StartAction(4);
			if(act == 1) animFishObj[i].StartAction(5);
			break;
		case 4:
			if(act == 0) animFishObj[i].StartAction(6);
			if(act == 1) animFishObj[i].StartAction(7);
			break;
		case 5:
			if(act == 0) animFishObj[i].StartAction(8);
			if(act == 1) animFishObj[i].StartAction(9);
			break;
		case 6:
			if(act == 0) animFishObj[i].StartAction(10);
			if(act == 1) animFishObj[i].StartAction(11);
			break;
		case 7:
			if(act == 0) animFishObj[i].StartAction(12);
			if(act == 1) animFishObj[i].StartAction(13);
			break;
		case 8:
			if(act == 0) animFishObj[i].StartAction(14);
			if(act == 1) animFishObj[i].StartAction(15);
			break;
		case 9:
			if(act == 0) animFishObj[i].StartAction(16);
			if(act == 1) animFishObj[i].StartAction(17);
			break;
		default:
			animFishObj[i].StartAction(0);
			break;
		}
	}
	
	//返回0-游戏继续,1-游戏结束
	public int Update()
	{
		int ret = 0;
		try{
		if(State<2) return 0;
		// The game can only end while swinging, so a cast still running when time runs out
		// finishes first, with TimeCnt held at 0.
		if(TimeCnt == 0 && State == 2)
		{
			State = 4;
			GG.TipString("钓鱼结束");
			return 1;
		}
		if(State>1) TimeCnt--;
		if(TimeCnt<0) TimeCnt = 0;
		// Two wave layers scroll at 4 and 1 pixels per frame and wrap at the screen width.
		WaveTime+=4;
		if(WaveTime>GG.scWidth) WaveTime = 0;
		WaveTime2++;
		if(WaveTime2>GG.scWidth) WaveTime2 = 0;
		for(int i=1;i<FishCnt;i++)
		{
			if(Fishs[i][0] == 0) continue;
			if(Fishs[i][7] == 0) continue;
			
			//移动
			if(Fishs[i][7] == 1)
			{
				if(Fishs[i][8] == 0)	//向右边走
				{
					Fishs[i][1] += Fishs[i][9];
					// Fish are freed 50 pixels past the right edge or 40 left of 0; a caught fish
					// (state 2) is not moved here.
					if(Fishs[i][1]>FishRang[0]+FishRang[2]+50) 
					{
						Fishs[i][7] = 0;
						Fishs[i][0] = 0;
					}
				}
				else					//向左边走
				{
					Fishs[i][1] -= Fishs[i][9];
					if(Fishs[i][1]<-40) 
					{
						Fishs[i][7] = 0;
						Fishs[i][0] = 0;
					}
				}
			}
			
			if(Fishs[i][7] == 1) 
				animFishObj[i].RunActionLoop();
		}
		AddFish();
		
		if(State == 2)		//初始化完成
		{
			// The swing sweeps 5 degrees per frame between 30 and 150, reversing at each end.
			if(Toward==0)
			{
				gAng+=5;
				if(gAng>150)
				{
					gAng = 150;
					Toward = 1;
				}
				SetGPos();
			}
			else
			{
				gAng-=5;
				if(gAng<30) 
				{
					gAng = 30;
					Toward = 0;
				}
				SetGPos();
			}
		}
		
		//=======================
		//处理甩钩
		//=======================
		if(State == 3)
		{
			// Starting at 15, the speed turns negative after 16 drops, about 80 frames.
			gTimer--;
			if(gTimer<1)
			{
				gTimer = gTimerDefault;
				gSpd--;
				if(gSpd<gEndSpd) 
					gSpd = gEndSpd;
				if(gSpd<0) CanShot = false;
			}
			// A hit zeroes the speed; the timer then drives it negative, so the line pulls the
			// fish back.
			if(ShotFish()) 
			{
				CanShot = false;
				gSpd = 0;
			}
			gLen += gSpd;
			// The caught fish's slot is freed only here, which is why AddFish skips ObjFish.
			if(gLen < gLenDefault) 
			{
				gLen = gLenDefault;
				State = 2;
			
				if(ObjFish>0){
					Fishs[ObjFish][0] = 0;
					Fishs[ObjFish][7] = 0;
					ObjFish = 0;
				}
			}
			SetGPos();
			// Leaving the water area halts the hook like a hit, so it reels back empty.
			if(gX<FishRang[0] || gX>FishRang[0]+FishRang[2] || gY>FishRang[1]+FishRang[3])
			{
				CanShot = false;
				gSpd = 0;
			}
		}
		}catch(Exception ex)
		{
			// Errors are printed and swallowed, and Update then returns 0, so the game continues.
			ex.printStackTrace();
		}
		return ret;
	}

	public void Draw()
	{
		int x = GG.scWidth/2;
		int y = GG.scHeight/2;
		
		animFishObj[0].StartAction(0);
		animFishObj[0].SetXY(x, y);
		animFishObj[0].draw(GG.batch,0,0);
		
		for(int i=1;i<FishCnt;i++)
		{
			if(Fishs[i][0] == 0) continue;
			if(Fishs[i][7] == 0) continue;
			
			if(Fishs[i][8] == 0) 
				animFishObj[i].SetActMirror(0);
			else 
				animFishObj[i].SetActMirror(1);
			
			// A caught fish follows the hook, 20 pixels below its tip.
			if(i!=ObjFish)
				animFishObj[i].SetXY(Fishs[i][1], Fishs[i][2]);
			else
				animFishObj[i].SetXY(gX, gY+20);
			animFishObj[i].draw(GG.batch,0,0);
		}
		
		//绘制海水
		int lw = (int)sprWave.getWidth();
		// Four copies per layer, spaced one sprite width apart around the scroll position, keep
		// the screen covered while it scrolls.
		GG.DrawSprite(sprWave,WaveTime2-lw,40);
		GG.DrawSprite(sprWave,WaveTime2-lw*2,40);
		GG.DrawSprite(sprWave,WaveTime2,40);
		GG.DrawSprite(sprWave,WaveTime2+lw,40);
		
		GG.DrawSprite(sprWave,WaveTime-lw,50);
		GG.DrawSprite(sprWave,WaveTime-lw*2,50);
		GG.DrawSprite(sprWave,WaveTime,50);
		GG.DrawSprite(sprWave,WaveTime+lw,50);
		
		//绘制鱼竿
		sprLine.setSize(gLen, 2);
		sprLine.setOrigin(0, 0);
		sprLine.setRotation(-gAng+180);
		GG.DrawSprite(sprLine, gX, gY);
		// Only types 3 to 8 get an on-screen counter.
		GG.DrawNumber(3, x - 352, y - 227, TimeCnt/20, 0);
		GG.DrawNumber(0, x +  73, y - 213, Result[3],0);
		GG.DrawNumber(0, x + 130, y - 213, Result[4],0);
		GG.DrawNumber(0, x + 177, y - 213, Result[5],0);
		GG.DrawNumber(0, x + 235, y - 213, Result[6],0);
		GG.DrawNumber(0, x + 306, y - 213, Result[7],0);
		GG.DrawNumber(0, x + 358, y - 213, Result[8],0);
		
		if(State == 1)
		{
			GG.DrawView(x - 150, y - 100, 300, 200);
			GG.drawCutString("鱼钩会自行摆动，点击屏幕下钩。乌龟是会阻挡鱼钩，请避开！&点击屏幕开始钓鱼！",
					x - 150 + 20, y - 100 + 20, 300 - 40, 200 - 40, 0, 1);
		}
	}
}
