/*
 * Runs a slot-machine draw: a highlight runs around 24 item cells and stops on the prize that
 * GetResult returns. Create picks the cell contents. KeyDoOK first starts the spin and, after more
 * than 30 steps, sets how many more steps remain. Update moves one cell every tickMax frames,
 * slowing as the stop count nears, and returns 1 when it is reached.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;

//游戏-老虎机
//

class GTGFruitMachine
{
	private static int[] ObjYao = new int[]	
		{	10, 8,12, 0, 8, 10, 9,11,
			 9, 8, 7, 8, 7, 11, 7, 7,
			 8, 7, 9,10, 7, 8, 9, 0};
	
	private static int[] ObjKuan = new int[]	
		{	2, 6, 0, 5, 2,  3, 4, 1, 
			3, 2, 1, 2, 4,  2, 1, 3, 
			1, 4, 1, 3, 5,  1, 0, 2 };

	/**
	 * Static and shuffled in place by FlashBW, so its order carries over between draws; only its
	 * first 24 entries fill the cells.
	 */
	private static int[] ObjWeaponMode = new int[] {	
		82,83,
		34,35,36,
		37,38,39,40,
		41,42,43,44,
		45,46,82,83,
		58,59,60,61,
		62,63,64,65,
		66,67,68,69,71,
		72,73,74,75,82,83
		};
	
	public int FmItem;				//结果值Id
	public int Type;			//1-ObjYao，2-ObjKuan，3-随机武器
	public int[] Info;
	public int Times;			//转动步数
	public int RCnt;			//中奖数量
	private int tick;
	private int tickMax;
	private int pos = 0;
	public int EndCnt;
	public int cnt;
	
	public void Create(int type)
	{
		RCnt = 1;
		Type = type;
		if(type == 1) Info = ObjYao;
		else if(type == 2) Info = ObjKuan;
		else if(type == 3) FlashBW();
		
		pos = 0;
		EndCnt = 0;
		Times = 0;
		tick = 0;
		tickMax = 1;
		cnt = 0;
		// Info must already be set; types 1 and 2 use the fixed tables directly.
		FmItem = Info[0];
	}
	
	//打乱武器组合
	public void FlashBW()
	{
		int[] iArr = new int[24];
		int t1,t2,tmp;
		// Makes 81 random swaps of two entries, then copies the first 24 into a new array for
		// Info.
		for(int i=0;i<81;i++)
		{
			t1 = GG.GtsRandom(ObjWeaponMode.length);
			t2 = GG.GtsRandom(ObjWeaponMode.length);
			tmp = ObjWeaponMode[t1];
			ObjWeaponMode[t1] = ObjWeaponMode[t2];
			ObjWeaponMode[t2] = tmp;
		}
		
		for(int i=0;i<24;i++)
		{
			iArr[i] = ObjWeaponMode[i];
		}
		
		Info = iArr;
		FmItem = Info[0];
	}
	
	//更新
	//返回： 0 游戏中，1 游戏结束
	public int Update()
	{
		tick++;
		if(tick < tickMax) return 0;
		tick = 0;
		
		if(EndCnt>0)
		{
			// While stopping, each step raises cnt and stretches tickMax: at cnt 4 a step takes 2
			// frames, at cnt 20 it takes 6. The check comes before the move, so the highlight last
			// moves at cnt EndCnt-1.
			cnt++;
			tickMax = (cnt)/4 + 1;
			if(cnt == EndCnt) return 1;
		}
		
		if(Times>0)
		{
			pos++;
			if(pos>23) pos = 0;
			// Times counts steps; KeyDoOK and Draw read it to allow stopping after 30.
			Times++;
			FmItem = Info[pos];
			GTCGame.snd.PlaySnd(36);
		}
		return 0;
	}
	
	public void KeyDoOK()
	{
		if(Times == 0) 
			Times = 1;
		else if(Times>30 && EndCnt == 0)
		{
			// EndCnt is set only while it is 0, so stopping can be requested once.
			EndCnt = GG.GtsRandom(17,25);
		}
	}
	
	public int GetResult()
	{
		return Info[pos];
		
	}
	
	public int GetResultCnt()
	{
		return RCnt;
	}
	
	public void Draw(GTCUI ui)
	{
		int offx = GG.scWidth/2;
		int offy = GG.scHeight/2;
	
		// Layout rows 0 to 23 are the cells, row 24 the button, and row 26 the text box.
		int[][] xy = ui.uiInfo[28].ShowArea;
		ui.animUiLev[1].StartAction(28);
		ui.animUiLev[1].SetXY(offx,offy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0); 		//框
		
		//绘制选项位图
		for(int i=0;i<24;i++)
		{
			// Cells holding 0 are left blank but can still be landed on.
			if(Info[i]>0){				//绘制选项位图
				GG.DrawIcon(GTCGame.ImgItems, Info[i], xy[i][0], xy[i][1], 48, 10);
			}
			if(i == pos)				//选择框
			{
				GG.DrawSelBox(xy[i][0], xy[i][1], 48, 48);
			}
		}
		
		if(Times == 0)	//按钮
		{
			GG.DrawStr("开始",xy[24][0]+40,xy[24][1]+10);
		}
		else if(Times>30 && EndCnt == 0)
		{
			GG.DrawStr("停止",xy[24][0]+40,xy[24][1]+10);
		}

		GG.drawCutString(GG.strTemp,xy[26][0],xy[26][1],xy[26][2],xy[26][3],0,1);	//说明文字
		GG.DrawStr(GTCGame.ItemName[FmItem],xy[26][0],xy[26][1]+xy[26][3]-22);
	}
	
}
