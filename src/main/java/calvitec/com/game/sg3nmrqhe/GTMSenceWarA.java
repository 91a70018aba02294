/*
 * Runs one battle on a 60×15 grid between two leaders, Role on side 0 (left) and Dr on side 1
 * (right), and the soldiers, towers and reinforcements each side fields. The calls must come in
 * order: construct, then CreateMan to fill ManWar and the per-side bonus tables, then CreateSence
 * to load animations, register every unit in MapC and reset the counters. After that, Update runs
 * once per frame: camera, end check, order countdowns, AI, player input, then each unit's
 * movement, the attacks it emits into AttSys and the hits it takes. DrawWar and DrawWarPad render
 * the field, effects, minimap and HUD. Each unit keeps its whole battle state in the int array
 * DataWar, and MapC counts the living units of each side in each cell for neighbour and path
 * checks.
 */
package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

/**
 * One instance holds one battle. OrdFlag, SkillShowCnt, SKid and the SK fields are static, so
 * every instance shares them.
 */
class GTMSenceWarA {
  
	/**
	 * Owning scene, used to create soldier objects (CreateNpc) and to read CityAtt for city walls.
	 */
	private GTMSence sm; 
	
	public static int SKNpcID;
	public static int SKNpcX;
	public static int SKNpcY;
	
	public int NpcCount;   //战场人物数量
	/**
	 * Value of NpcCount after the initial line-up. Reinforcement slots are searched from this
	 * index upward, and ResetWarHeroData only counts units below it.
	 */
	public int NpcCountSta;
	
	public GTMMan Role; //本方主角
	public GTMMan Dr;   //对方主角
	/**
	 * Pixel margins at the left and right map edges that moving units cannot enter. CreateMan sets
	 * one of them to 80 for a side whose leader has Info[4] 71.
	 */
	public int SideXL, SideXR;
	/**
	 * Slot 0 is never filled. NpcCount is one past the highest slot in use, and most loops run
	 * from 1 to NpcCount.
	 */
	public GTMMan[] ManWar; //战场人物,从1开始
	/**
	 * Pairs of {column,row}; only the first pair is read, by the duel placement in CreateMan.
	 */
	public int[][] LManSet= new int[][] { { 10,1 }, { 9,0 }, { 9,2 }, { 9,1 },
			{ 8,0 }, { 8,2 }, { 8,1 }, { 7,0 }, { 7,2 }, { 7,1 },
			{ 6,0 }, { 6,2 }, { 6,1 }, { 5,0 }, { 5,2 }, { 5,1 }, };	
	/**
	 * Same layout as LManSet, but the column is added to MapMaxUnitW/2 so it lands on the right
	 * half of the map.
	 */
	public int[][] RManSet= new int[][] { { 0,1 }, { 1,0 }, { 1,2 }, { 1,1 }, 
			{ 2,0 }, { 2,2 }, { 2,1 }, { 3,0 }, { 3,2 }, { 3,1 },
			{ 4,0 }, { 4,2 }, { 4,1 }, { 5,0 }, { 5,2 }, { 5,1 }, };	
	
	/**
	 * AttribAdd[side][1..4] are added to soldier DataWar[13..16]. Index 5 lengthens arrow attacks
	 * in RunAttack, and a positive index 6 makes arrows pass through (SetCorss).
	 */
	public int[][] AttribAdd;          //各方属性加成
	/**
	 * Indexed by GetArmyTypeAddID; each level raises a soldier's maximum health by 50% in
	 * InitSoldierWar.
	 */
	public int[][] ArmyTypeAdd;    //各方兵种修正
	public int MapMaxUnitW = 60; //横向格数
	public int MapMaxUnitH = 15; //纵向格数
	public int MapWidth = 0, MapHeight = 0;
	/**
	 * MapC[side][row][column] holds the number of that side's living units standing in the cell.
	 * Movement keeps it current through MoveNpcMap, and death lowers it through DecNpcMap.
	 */
	public int[][][] MapC; //各方每格人数
	private GActor[][] ArmyPnt = new GActor[2][4];  //小地图上的军队标记,我军0,敌军1
	public int SX, SY; //实际显示位置
	public int OX, OY; //目标位置
	/**
	 * View[0] and View[1] are the lowest OX and OY that SetScreen allows. The constructor replaces
	 * the width and height with the screen size.
	 */
	public int[] View=new int[]{0,0,800,480}; //视野X,Y,Width,Height
	/**
	 * Kept within 0..200 wherever it changes. Defence is scaled by (Morale+100)/200, and a side at
	 * 0 retreats in Run.
	 */
	public int Morale[]=new int[2];             //我军,敌军士气(0-200)
	/**
	 * One cooldown per side, shared by the big attack and all three skill slots. DoAttackBig sets
	 * it to 100 and Update counts it down.
	 */
	public int[] ColdTime=new int[2];           //绝技冷却时间
	
	/**
	 * Counted once per Update while the battle runs; GetWarResult reads 1200 frames as one minute
	 * and 20 as one second.
	 */
	public int WarTime; //战斗帧数
	public int WarAttok, WarBeAttok; //攻击,被攻击成功次数
	public int WarScore, WarKill; //每场战斗评分,杀敌个数
	public int WarMoney, WarPnt, WarFame; //每场战斗结束得到金钱,点数,声望
	
	public int WarMode=0;           //战场类型,0=正常战斗,1,2=单挑
	public int PauseNpcAct=0;
	//-------------战斗状态
	public static boolean[][] OrdFlag=new boolean[2][5]; //可选择的指令,0=大招,1,2,3兵种,4=全军
	/**
	 * Order[side][0] becomes 1 when all units attack, and Update never counts it down.
	 * Order[side][1..3] count down from twice the squad's half time.
	 */
	public int[][] Order=new int[2][4];     //命令时间,0=全军,1,2,3兵种
	/**
	 * Index 0 is the 150-frame gap DoOrder imposes after a squad order. Indices 1..3 are filled by
	 * GetOrderTime, and the halfway point ends a squad's charge.
	 */
	public int[][] OrderHalf=new int[2][4];   //命令半程时间,0=命令间隔
	public boolean AutoPlay=false;
	/**
	 * Rebuilt by drawRaid every time the HUD is drawn, so ThinkAI sees the counts from the last
	 * drawn frame. Column 5 collects leaders, because units are counted by DataWar[41].
	 */
	public int[][] CntArmy=new int[2][7];    //各兵种人数统计,我军0,敌军1,6=总人数
	/**
	 * Zeroed and refilled from the leader's equipment in InitHeroWar. Index 0 is added to health
	 * every frame, and index 2 is accumulated in index 3 until it passes 4, which gives one point
	 * of mana. Index 4 is health regained per physical hit a leader lands.
	 */
	public int[][] SpecAdd=new int[2][5];     //装备特殊加成,0=气血恢复,2=内力恢复,3=内力恢复计数,4=攻击回血
	/**
	 * Rows for up to six city towers, taken in order; SetCityWarNpc uses the first n+1.
	 */
	private int[] TowerPosY=new int[]{6,9,3,12,0,14}; //箭塔纵向位置
	/**
	 * Row = current facing (0 up, 1 down, 2 left, 3 right). AutoSelectToward tries the row left to
	 * right: keep the facing, then the two perpendicular ones, then the reverse.
	 */
	int[][] turnTable= {{0,2,3,1},{1,3,2,0},{2,0,1,3},{3,1,0,2} };//方向表0上,1下,2左,3右
	public int[] OrderShowCnt=new int[2];
	public int[] OrderId=new int[2];
	public static int[] SkillShowCnt=new int[2]; //绝招演示计数
	public static int[] SKid=new int[2];         //绝招编号
	/**
	 * Each entry is {column offset, row offset, facing to turn to}. Melee units check the four
	 * neighbours; bow units check up to four cells left and right in the same row only.
	 */
	private static int[][] DisOff=new int[][] {{-1,0,2},{1,0,3},{0,-1,0},{0,1,1}};  //近战检测范围
	private static int[][] DisOffBow=new int[][] {{-1,0,2},{-2,0,2},{-3,0,2},{-4,0,2},{1,0,3},{2,0,3},{3,0,3},{4,0,3}};  //远程检测范围
	/**
	 * Vertical offset between map coordinates and the screen. It reduces the rows' available
	 * height in the constructor and shifts all battle drawing.
	 */
	private static int ViewOffY=140;
	private int bgCnt; //背景效果计数
	private int bgType; //0=黑暗,1=血雾
	private int sfCnt; //战斗开始效果计数
	private Texture ImgBG;
	/**
	 * Filled by MoveView: first visible column and row, last column and row (exclusive), and the
	 * middle column. The middle column is used as the reference for sound distance.
	 */
	private int[] CanvUnit=new int[5]; //可视范围左上右下中X单位
	/**
	 * [0] frames left, [1] pan speed, [2] acceleration, [3] frames to hold before panning, [4]/[5]
	 * target x and y, [6] ManWar index to follow (0 means none).
	 */
	public int[] CamMove=new int[8]; //剩余时间,速度,加速度,停留,目标X,目标Y,追踪
	public boolean CamUse=true; //摄像头开关
	
	public GTMWarEff EffSys;        //效果管理
	public GTMAttObj AttSys;        //攻击系统
	public GAnim[][] npcAnim;       //我军0,敌军1,动画
	/**
	 * Battle shortcut: m==1 zeroes the health and alive flag of every side-1 unit, and m==2 does
	 * the same for side 0. ChkWarIsOver then sees the leader at zero health.
	 */
	public void DebugDo(int m)
	{
		if(m==1)
		{
			for(int i=0;i<this.NpcCount;i++)
			{
				if(ManWar[i]==null)continue;
				if(ManWar[i].DataWar[1]==1)
				{
					ManWar[i].DataWar[9]=0;
					ManWar[i].DataWar[18]=0;
				}
			}	  			
		}
		if(m==2)
		{
			for(int i=0;i<this.NpcCount;i++)
			{
				if(ManWar[i]==null)continue;
				if(ManWar[i].DataWar[1]==0)
				{
					ManWar[i].DataWar[9]=0;
					ManWar[i].DataWar[18]=0;
				}
			}	  			
		}
	}
	//---------------------------
	GTMSenceWarA(GTMSence senm,int imgid)
	{
		this.sm=senm;
		UnitHSize=(GG.scHeight-ViewOffY-60)/MapMaxUnitH;
		UnitHSizeHalf=UnitHSize/2;
		//战场底图
		 if(GTMSence.ImgMapBase[imgid]==null)GTMSence.ImgMapBase[imgid]=GG.readImgFormFile("/sence/img"+imgid+GTCGame.strTail);
		 this.ImgBG=GTMSence.ImgMapBase[imgid];
		 // Minimap markers: row 0 for side 0, row 1 for side 1. Column 0 marks the leader and
		 // columns 1..3 mark the squads, matching drawRaid.
		 ArmyPnt[0][0]=new GActor();ArmyPnt[0][0].CreateSpriteActor(GG.ImgUtils, 397, 167, 8, 8);
		 ArmyPnt[0][1]=new GActor();ArmyPnt[0][1].CreateSpriteActor(GG.ImgUtils, 398, 176, 6, 6);
		 ArmyPnt[0][2]=new GActor();ArmyPnt[0][2].CreateSpriteActor(GG.ImgUtils, 398, 183, 6, 6);
		 ArmyPnt[0][3]=new GActor();ArmyPnt[0][3].CreateSpriteActor(GG.ImgUtils, 398, 190, 6, 6);
		 ArmyPnt[1][0]=new GActor();ArmyPnt[1][0].CreateSpriteActor(GG.ImgUtils, 398, 199, 6, 6);
		 ArmyPnt[1][1]=new GActor();ArmyPnt[1][1].CreateSpriteActor(GG.ImgUtils, 398, 206, 6, 6);
		 ArmyPnt[1][2]=new GActor();ArmyPnt[1][2].CreateSpriteActor(GG.ImgUtils, 398, 213, 6, 6);
		 ArmyPnt[1][3]=new GActor();ArmyPnt[1][3].CreateSpriteActor(GG.ImgUtils, 398, 220, 6, 6);
		 //
		 AttSys=new GTMAttObj();
		 EffSys=new GTMWarEff();
		 
		 // One shared animation definition per side and unit-type id, filled lazily by
		 // AnimLoadWar.
		 npcAnim=new GAnim[2][GTCGame.NpcDefine.length];
		 //视野为整个屏幕
		 View[2]=GG.scWidth;View[3]=GG.scHeight;
		 WarMode=0;
	}
	public void CreateMan(int warmode,GTMMan lm,GTMMan rm)
	{
		this.WarMode=warmode;
		Role=lm;
		Dr=rm;
		// If both leaders match, the second test wins and only the right margin is blocked.
		if(Role.Info[4]==71)
		{
			SideXL=80;SideXR=0;
		}
		if(Dr.Info[4]==71)
		{
			SideXL=0;SideXR=80;
		}
		ManWar=new GTMMan[400];
		AttribAdd=new int[2][9];
		ArmyTypeAdd=new int[2][5];
		//**************************
		NpcCount=1;
		GTCGame.KeyD=0;GTCGame.KeyR=0;GTCGame.KeyL=0;GTCGame.KeyD=0;GTCGame.KeyU=0;GTCGame.KeyF=0;
		// Both sides start with 200 frames before any skill or big attack can be used.
		ColdTime[0]=200;ColdTime[1]=200;
		// Row 0 comes from Role and row 1 from Dr, both from skill levels. For example, SKLev[7] =
		// 3 adds 30 to every soldier's DataWar[13], which BeAttack uses as the attacker's value.
		this.AttribAdd[0][0]=0;
		this.AttribAdd[0][1]=Role.SKLev[7]*10;
		this.AttribAdd[0][2]=Role.SKLev[28]*10;
		this.AttribAdd[0][3]=Role.SKLev[37]*5;
		this.AttribAdd[0][4]=Role.SKLev[47]*3;
		this.AttribAdd[0][5]=Role.SKLev[44]*2;
		this.AttribAdd[0][6]=Role.SKLev[48];
		this.AttribAdd[1][0]=0;
		this.AttribAdd[1][1]=Dr.SKLev[7]*10;
		this.AttribAdd[1][2]=Dr.SKLev[28]*10; 
		this.AttribAdd[1][3]=Dr.SKLev[37]*5;    
		this.AttribAdd[1][4]=Dr.SKLev[47]*3;
		this.AttribAdd[1][5]=Dr.SKLev[44]*2;
		this.AttribAdd[1][6]=Dr.SKLev[48];
		//兵种修正
		this.ArmyTypeAdd[0][1]=Role.SKLev[19];
		this.ArmyTypeAdd[0][2]=Role.SKLev[49];
		this.ArmyTypeAdd[0][3]=Role.SKLev[9];
		this.ArmyTypeAdd[0][4]=Role.SKLev[39];
		this.ArmyTypeAdd[1][1]=Dr.SKLev[19];
		this.ArmyTypeAdd[1][2]=Dr.SKLev[49];
		this.ArmyTypeAdd[1][3]=Dr.SKLev[9];
		this.ArmyTypeAdd[1][4]=Dr.SKLev[39];
		
		// Starting morale is 100 plus 10 per level: SKLev[25] = 2 gives 120.
		this.Morale[0]=100+Role.SKLev[25]*10;
		this.Morale[1]=100+Dr.SKLev[25]*10;
		if(warmode==1||warmode==2)
		{
			//只有主角
			WarPnt=20;
			WarMoney=0;
			// Duel placement: Role at LManSet[0] = column 10, row 1; Dr at column 30+0, row 1.
			InitHeroWar(this.NpcCount,0,LManSet[0][0],LManSet[0][1],Role,5);this.NpcCount++;
			InitHeroWar(this.NpcCount,1,MapMaxUnitW/2+RManSet[0][0],RManSet[0][1],Dr,5);this.NpcCount++;
		}else
		{
			//正常战斗,军队
			WarPnt=20+Dr.ArmyEasy[0]*3;
			WarMoney=200+Dr.ArmyEasy[0]*5;
			WarFame=0;
			InitHeroWar(this.NpcCount,0,Role.PartnerWarSet[0][0],Role.PartnerWarSet[0][1],Role,5);this.NpcCount++;
			for(int i=0;i<Role.ArmyCnt;i++)
			{
				// Rows with a negative column or row are not placed on the field.
				if(Role.ArmyPos[i][1]>=0&&Role.ArmyPos[i][2]>=0)
				{
					InitSoldierWar(this.NpcCount,0,Role.ArmyPos[i]);this.NpcCount++;
				}	
			}
			InitHeroWar(this.NpcCount,1,MapMaxUnitW/2+Dr.PartnerWarSet[0][0],Dr.PartnerWarSet[0][1],Dr,5);this.NpcCount++;
			for(int i=0;i<Dr.ArmyCnt;i++)
			{
				if(Dr.ArmyPos[i][1]>=0&&Dr.ArmyPos[i][2]>=0)
				{
					InitSoldierWar(this.NpcCount,1,Dr.ArmyPos[i]);this.NpcCount++;
				}
			}
		}
		// Fixed here so later reinforcements, which go at or above this index, can be told apart
		// from the starting line-up.
		NpcCountSta=NpcCount;
		//-------------------------------------
		//可用指令
		OrdFlag[0][0]=false;OrdFlag[0][1]=false;OrdFlag[0][2]=false;OrdFlag[0][3]=false;OrdFlag[0][4]=false;
		// The big-attack button appears only if the leader has a level in the big skill that
		// InitHeroWar picked from the weapon style.
		if(Role.SKLev[Role.DataWar[37]]>0)OrdFlag[0][0]=true;
		if(warmode==1||warmode==2)
		{
			
		}else
		{
			// A squad order is offered only when its type (ArmyEasy 3/5/7) and its count (4/6/8)
			// are both positive.
			if(Role.ArmyEasy[3]>0&&Role.ArmyEasy[4]>0)OrdFlag[0][1]=true;
			if(Role.ArmyEasy[5]>0&&Role.ArmyEasy[6]>0)OrdFlag[0][2]=true;
			if(Role.ArmyEasy[7]>0&&Role.ArmyEasy[8]>0)OrdFlag[0][3]=true;
			OrdFlag[0][4]=true;
		}
		OrdFlag[1][0]=false;OrdFlag[1][1]=false;OrdFlag[1][2]=false;OrdFlag[1][3]=false;OrdFlag[1][4]=false;
		if(Dr.SKLev[Dr.DataWar[37]]>0)OrdFlag[1][0]=true;
		if(warmode==1||warmode==2)
		{
			
		}else
		{
			if(Dr.ArmyEasy[3]>0&&Dr.ArmyEasy[4]>0)OrdFlag[1][1]=true;
			if(Dr.ArmyEasy[5]>0&&Dr.ArmyEasy[6]>0)OrdFlag[1][2]=true;
			if(Dr.ArmyEasy[7]>0&&Dr.ArmyEasy[8]>0)OrdFlag[1][3]=true;
			OrdFlag[1][4]=true;
		}
		//---------------------------------------
		//创造地图
		this.MapWidth=this.MapMaxUnitW*this.UnitWSize;
		this.MapHeight=this.MapMaxUnitH*this.UnitHSize;
		this.MapC=new int[2][this.MapMaxUnitH][this.MapMaxUnitW];
		for(int i=0;i<this.MapMaxUnitH;i++)
		for(int j=0;j<this.MapMaxUnitW;j++)this.MapC[0][i][j]=0;
		for(int i=0;i<this.MapMaxUnitH;i++)
		for(int j=0;j<this.MapMaxUnitW;j++)this.MapC[1][i][j]=0;
	
	}
	public void CreateSence()
	{
		this.AnimFree();
		this.AnimLoadAllWar();
		for(int i=1;i<this.NpcCount;i++)
		{
			System.out.print("\nIndex:");System.out.print(this.ManWar[i].DataWar[0]);
			System.out.print("  Side:");System.out.print(this.ManWar[i].DataWar[1]);
			System.out.print("  nX:");System.out.print(this.ManWar[i].DataWar[5]);
			System.out.print("  mY:");System.out.print(this.ManWar[i].DataWar[6]);
			SetNpcMap(ManWar[i],ManWar[i].DataWar[5],ManWar[i].DataWar[6]);
		}
		for(int i=0;i<this.Order[0].length;i++){Order[0][i]=0;Order[1][i]=0;OrderHalf[0][i]=0;OrderHalf[1][i]=0;}
		// Needs Role and Dr already set, since it reads their ArmyEasy squad types.
		this.GetOrderTime();
		this.WarTime=0;
		this.WarAttok=0;this.WarBeAttok=0;
		this.WarScore=0;this.WarKill=0;
		// WarFlg 1 means the battle is running. ChkWarIsOver moves it to 2 (win) or 3 (loss).
		GTCGame.WarFlg=1;
		GG.actorBtnCamShow.SetXY(270, 0);
		GG.actorBtnCamClose.SetXY(270, 0);
		this.SetScreen();
		AttSys.ClearAll();
		GG.TipY=-40;
		this.BGShowAnim(0);
		// Sets sfCnt, so Update does nothing for the next 45 frames while the opening banner
		// plays.
		this.StartFightShowAnim();
		GTCGame.snd.PlaySnd(21);
	}
	//
	//兵种
	private int GetArmyTypeAddID(int id)
	{
		int re=4;
		if(id==36||id==37||id==38||id==48)re=1;
		if(id==39||id==40||id==41||id==51)re=2;
		if(id==42||id==43||id==44||id==47)re=3;
		return re;
	}
	//城墙与箭塔
	public void SetCityWarNpc(GTMMan man,int side)
	{
		int n,m,t,nn;
		if(side==0){
			//左侧0
			n=0;m=0;t=3;nn=3;
		}else{
			//右侧1
			n=MapMaxUnitW-1;m=0;t=2;nn=MapMaxUnitW/2-4;
		}
		man.DataWar[3]=t;man.DataWar[4]=t;man.DataWar[5]=n;man.DataWar[6]=m;
		// The right wall's pixel x sits one cell further out: 59×100+100 = 6000.
		man.DataWar[7]=UnitWSize*n;if(side==1)man.DataWar[7]+=UnitWSize;man.DataWar[8]=UnitHSize*m;
		//城墙位置
		int i;
		// These cells then block AutoSelectToward and TowardIsOK for both sides, since those check
		// both MapC layers.
		for(i=0;i<this.MapMaxUnitH;i++)MapC[side][i][n]=1;
		//
		int[] info=new int[4];
		int c=this.sm.CityAtt;
		n=GTCGame.SenceDefine[c][10]/20;
		if(n>5)n=5;
		if(n<0)n=0;
		 // Towers are added at column 3 for side 0, and at column 26 for side 1, which
		 // InitSoldierWar shifts by 30 to 56.
		 for(i=0;i<=n;i++)
		 {
			 info[0]=72;info[1]=nn;info[2]=this.TowerPosY[i];info[3]=0;
			 AddNpcToWar(side,info);
		 }
	}
	/**
	 * The row height set here is replaced in the constructor; the width stays 100 and the half
	 * values centre units in their cells.
	 */
	public int UnitWSize=100; //单位格宽
	public int UnitWSizeHalf=50;
	public int UnitHSize=18;
	public int UnitHSizeHalf=9;
	private void InitHeroWar(int ind,int side,int n,int m,GTMMan man,int armyind)
	{
		if(this.ManWar==null)return;
		if(man==null)return;
		man.npcAnimEff=new GAnimObj(GTCGame.AnimEffNpc);
		this.ManWar[ind]=man;
		if(man.DataWar==null)man.DataWar=new int[50];
		man.DataWar[0]=ind;                               //ID标识
		man.DataWar[1]=side;                               //所属方
		man.DataWar[2]=0;                               //动作
		man.DataWar[3]=2;man.DataWar[4]=2;                  //方向,0上,1下,2左,3右;4保留上一次的左右
		// Side 0 starts facing right (3) and side 1 facing left (2); index 4 keeps the last
		// horizontal facing for mirroring.
		if(side==0){man.DataWar[3]=3;man.DataWar[4]=3;}
		man.DataWar[5]=n;man.DataWar[6]=m;               //格子位置
		man.DataWar[7]=UnitWSize*n+UnitWSizeHalf;man.DataWar[8]=UnitHSize*m+UnitHSizeHalf;        //实际坐标
		man.DataWar[9]=man.Data[34];man.DataWar[10]=man.Data[44];       //当前体力,最大体力
		man.DataWar[11]=man.Data[35];man.DataWar[12]=man.Data[45];		   //当前内力,最大内力
		//属性
		man.DataWar[13]=man.Data[46];man.DataWar[14]=man.Data[47];man.DataWar[15]=man.Data[48];
		man.DataWar[16]=man.Data[49];
		//移动速度,加上坐骑
		man.DataWar[17]=12;if(man.EquipItem.Data[7][0]>0)man.DataWar[17]+=man.EquipItem.Data[7][17];
		man.DataWar[18]=1;                              //存在标识,为0则已阵亡
		man.DataWar[19]=0;
		man.DataWar[20]=0;                              //移动值
		man.DataWar[21]=0;                               //坐骑体力
		if(man.EquipItem.Data[7][0]>0)man.DataWar[21]=man.EquipItem.Data[7][15];
		man.DataWar[22]=man.Data[50];man.DataWar[23]=man.Data[51];man.DataWar[24]=man.Data[52];
		// Anger is capped at 300 by AddAnger.
		man.DataWar[25]=0;man.DataWar[26]=300;//怒气当前,最大
		man.DataWar[27]=0;                               //冲锋计数
		man.DataWar[28]=0;                               //冲锋状态
		man.DataWar[29]=0;                               //受攻击计数
		man.DataWar[30]=0;                              	//当前绝技
		man.DataWar[31]=man.SKLev[18];	                  //内力恢复速度
		man.DataWar[32]=0;                              	//内力恢复计数
		man.DataWar[33]=0;                               //下马标识
		man.DataWar[34]=100;
		man.DataWar[35]=5;			//兵种类型
		man.DataWar[36]=GetFightStyle(man); //攻击风格
		man.DataWar[37]=GetBigAttID(man.DataWar[36]); //对应武器的大招
		man.DataWar[38]=man.DataWar[5];
	  	man.DataWar[39]=man.DataWar[6];
	  	man.DataWar[40]=0;
	  	// Leaders get squad index 5, which Run, drawRaid and the lifesteal check in BeAttack use
	  	// to recognise them.
	  	man.DataWar[41]=armyind;
	  	//特殊装备加成
	  	for(int i=0;i<this.SpecAdd[side].length;i++)this.SpecAdd[side][i]=0;
	  	for(int i=0;i<man.EquipItem.Data.length;i++)
	  	{
	  		if(man.EquipItem.Data[i][16]==20)this.SpecAdd[side][4]+=man.EquipItem.Data[i][17];
	  		if(man.EquipItem.Data[i][16]==21)this.SpecAdd[side][0]+=man.EquipItem.Data[i][17];
	  		if(man.EquipItem.Data[i][16]==22)this.SpecAdd[side][2]+=man.EquipItem.Data[i][17];
	  	}
	}
	private void InitSoldierWar(int ind,int side,int[] info)
	{
		if(this.ManWar==null)return;
		this.ManWar[ind]=null;
		GTMMan man;
		int[] da=new int[20];
		da[0]=ind;da[1]=info[1];da[2]=info[2];da[3]=999;
		da[4]=info[0];da[5]=2;da[6]=1;da[16]=GTCGame.NpcDefine[info[0]][1];
		man=this.sm.CreateNpc(da);
		this.ManWar[ind]=man;
		man.npcAnimEff=new GAnimObj(GTCGame.AnimEffNpc);
		if(side==1){
			info[1]+=MapMaxUnitW/2;
		}
		man.DataWar=new int[50];
		man.DataWar[0]=ind;                               //ID标识
		man.DataWar[1]=side;                               //所属方
		man.DataWar[2]=0;                               //动作
		man.DataWar[3]=2;man.DataWar[4]=2;                  //方向
		if(side==0){man.DataWar[3]=3;man.DataWar[4]=3;}
		man.DataWar[5]=info[1];man.DataWar[6]=info[2];               //格子位置
		// x is the cell's left edge plus 25 plus GG.GtsRandom(50), so soldiers in one cell don't
		// stack exactly; y is the row centre.
		man.DataWar[7]=info[1]*UnitWSize+UnitWSizeHalf/2+GG.GtsRandom(UnitWSizeHalf);man.DataWar[8]=info[2]*UnitHSize+UnitHSizeHalf;        //实际坐标
		man.DataWar[10]=man.Data[44];                                                 
		// Worked example: base 200 with ArmyTypeAdd 2 gives 200 + 200×2×5/10 = 400, and current
		// health starts full.
		man.DataWar[10]=man.DataWar[10]+man.DataWar[10]*this.ArmyTypeAdd[side][GetArmyTypeAddID(info[0])]*5/10; //兵种修正
		man.DataWar[9]=man.DataWar[10]; //初始满
		man.DataWar[11]=man.Data[35];man.DataWar[12]=man.Data[45];		   //当前内力,最大内力
		//属性
		man.DataWar[13]=man.Data[46]+AttribAdd[side][1];man.DataWar[14]=man.Data[47]+AttribAdd[side][2];man.DataWar[15]=man.Data[48]+AttribAdd[side][3];
		man.DataWar[16]=man.Data[49]+AttribAdd[side][4];
		//移动速度,加上坐骑
		man.DataWar[17]=12;if(man.EquipItem.Data[7][0]>0)man.DataWar[17]+=man.EquipItem.Data[7][17];
		man.DataWar[18]=1;                              //存在标识,为0则已阵亡
		man.DataWar[19]=0;
		man.DataWar[20]=0;                              //移动值
		man.DataWar[21]=0;                               //坐骑体力
		// Mounted soldiers get a mount health so large it never runs out; HorseBeAttack only
		// drains leaders' mounts anyway.
		if(man.EquipItem.Data[7][0]>0)man.DataWar[21]=999999;
		man.DataWar[22]=man.Data[50];man.DataWar[23]=man.Data[51];man.DataWar[24]=man.Data[52];
		man.DataWar[25]=0;man.DataWar[26]=300;//怒气当前,最大
		man.DataWar[27]=0;                               //冲锋计数
		man.DataWar[28]=0;                               //冲锋状态
		man.DataWar[29]=0;                               //受攻击计数
		man.DataWar[30]=0;                              	//当前绝技
		man.DataWar[31]=0;	                  //内力恢复速度
		man.DataWar[32]=0;                              	//内力恢复计数
		man.DataWar[33]=0;                               //下马标识
		man.DataWar[34]=100;
		man.DataWar[35]=GetArmyType(man.Info[4]);			//兵种类型
		man.DataWar[36]=GetFightStyle(man); //攻击风格
		man.DataWar[37]=GetBigAttID(man.DataWar[36]); //对应武器的大招
		man.DataWar[38]=man.DataWar[5];
	  	man.DataWar[39]=man.DataWar[6];
	  	man.DataWar[40]=0;
	  	man.DataWar[41]=info[3];
	}
	//新建兵源
	private void NewASoilder(GTMMan man)
	{
		// Fills the first slot at or above NpcCountSta that is empty or holds a dead unit, using
		// the leader's squad-1 type (36 if none). The spawn cell comes from the leader's remaining
		// count in DataWar[43]. NpcCount grows only when an empty slot is used, and nothing
		// happens if every slot holds a living unit.
		int side=man.DataWar[1];
		int id=man.ArmyEasy[3];
		if(id<1)id=36;
		for(int i=this.NpcCountSta;i<this.ManWar.length;i++){
			  int f=0;
			  if(this.ManWar[i]!=null && this.ManWar[i].DataWar[18]!=0)continue;
			  if(this.ManWar[i]==null)f=1;
			  // Re-initialising a dead slot replaces the whole GTMMan, so the stale object and its
			  // map count (already removed on death) are not reused.
			  InitSoldierWar(i,side,getSoilderInfoData(side,id,man.DataWar[43]));
			  AnimLoadWar(ManWar[i]);
			  this.SetNpcMap(ManWar[i],this.ManWar[i].DataWar[5],this.ManWar[i].DataWar[6]);
			  if(f==1)this.NpcCount++; 
			  break;
		}
	}
	private void AddNpcToWar(int side,int[] info)
	{
		for(int i=this.NpcCountSta;i<this.ManWar.length;i++){
			  int f=0;
			  if(this.ManWar[i]!=null && this.ManWar[i].DataWar[18]!=0)continue;
			  if(this.ManWar[i]==null)f=1;
			  InitSoldierWar(i,side,info);
			  AnimLoadWar(ManWar[i]);
			  SetNpcMap(ManWar[i],this.ManWar[i].DataWar[5],this.ManWar[i].DataWar[6]);
			  if(f==1)this.NpcCount++; 
			  break;
		}
	}
	private int[] getSoilderInfoData(int side,int id,int cnt)
	{
		int n,half;
		int[] info=new int[4];
		info[0]=id;info[3]=0;
		
    	if(side==0)
    	{
    		n=0;
			LP1:for(int k=2;k< MapMaxUnitW;k++)
			for(int j=0;j<this.MapMaxUnitH;j++)
			{
				n++;
				if(n==cnt){
					info[1]=k;info[2]=j;
					break LP1;
				}
			}
			return info;			
    	}else
    	{
    		n=0; 
    		half=MapMaxUnitW/2 ;
			LP2:for(int k=half-3;k>=0;k--){
				for(int j=0;j<this.MapMaxUnitH;j++)
				{
					n++;
					if(n==cnt){
						info[1]=k;info[2]=j;
					break LP2;
					}
				}
			}
			return info;
    	}
	}
	//------------------------ 
	//战后回写主角状态和剩余兵力
	public void ResetWarHeroData()
	{
		int sb=0;
		Role.Data[34]=Role.DataWar[9];
		Role.Data[35]=Role.DataWar[11];
		Dr.Data[34]=Dr.DataWar[9];
		Dr.Data[35]=Dr.DataWar[11];
		if(WarMode==1||WarMode==2)return;
		Role.ArmyEasy[4]=0;Role.ArmyEasy[6]=0;Role.ArmyEasy[8]=0;
		Dr.ArmyEasy[4]=0;Dr.ArmyEasy[6]=0;Dr.ArmyEasy[8]=0;
		for(int i=1;i<this.NpcCountSta;i++)
		{
			int k=this.ManWar[i].DataWar[41];
			if(k<1||k>3)continue;
			if(this.ManWar[i].DataWar[1]==0){
				if(this.ManWar[i].DataWar[9]>=1&&this.ManWar[i].DataWar[18]>=1)
				{
					
				}else
				{
					// Revival chance grows 15 points per level: with SKLev[29] = 2, a dead soldier
					// is revived unless the roll exceeds 30.
					if(GG.GtsRandom(100)>Role.SKLev[29]*15)continue; //阵亡士兵按几率救活
					sb++;
				}
				if(k==1)Role.ArmyEasy[4]++;
				else if(k==2)Role.ArmyEasy[6]++;
				else if(k==3)Role.ArmyEasy[8]++;
			}else{
				if(this.ManWar[i].DataWar[9]>=1&&this.ManWar[i].DataWar[18]>=1)
				{
					
				}else
				{
					if(GG.GtsRandom(100)>Dr.SKLev[29]*15)continue; //阵亡士兵按几率救活
				}
				if(k==1)Dr.ArmyEasy[4]++;
				else if(k==2)Dr.ArmyEasy[6]++;
				else if(k==3)Dr.ArmyEasy[8]++;
			}
		}
		if(Role.ArmyEasy[4]==0)Role.ArmyEasy[3]=0;
		if(Role.ArmyEasy[6]==0)Role.ArmyEasy[5]=0;
		if(Role.ArmyEasy[8]==0)Role.ArmyEasy[7]=0;
		if(Dr.ArmyEasy[4]==0)Dr.ArmyEasy[3]=0;
		if(Dr.ArmyEasy[6]==0)Dr.ArmyEasy[5]=0;
		if(Dr.ArmyEasy[8]==0)Dr.ArmyEasy[7]=0;
		if(sb>0)GG.TipString("救活"+String.valueOf(sb)+"个士兵");
	}
	//=============================静态方法============================ 
	public static int GetArmyType(int id)
	{
		int i=1; 
		if(GTCGame.NpcDefine[id][15]>0)i=3;
		else if(GTCGame.ItemDef[GTCGame.NpcDefine[id][16]][1]==43)i=2; //弓兵
		return i;
	}
	public static int GetFightStyle(GTMMan man)
	{
		//攻击风格,0单手,1双持,2配盾,3长兵,4弓;骑马时加5
		int re=0;
		int hrs=man.EquipItem.Data[7][0]; //坐骑
		int rhd=man.EquipItem.Data[10][0]; //右手
		int lhd=man.EquipItem.Data[11][0]; //左手
		int r,l;
		r=GTCGame.ItemDef[rhd][1];l=GTCGame.ItemDef[lhd][1];
		if(hrs==0)
		{
			if(r==41&&l==0)re=0;
			else if(r==41&&l==41)re=1;
			else if(r==41&&l==44)re=2;
			else if(r==42||l==42)re=3;
			else if(r==43||l==43)re=4;
		}else
		{
			if(r==41&&l==0)re=5;
			else if(r==41&&l==41)re=6;
			else if(r==41&&l==44)re=7;
			else if(r==42||l==42)re=8;
			else if(r==43||l==43)re=9;
		}
		return re;
	}
	private int GetBigAttID(int fightStyle)
	{
		int i;
		switch(fightStyle)
		{
		case 0:case 5:
			i=12;break;
		case 1:case 6:
			i=32;break;
		case 2:case 7:
			i=22;break;
		case 3:case 8:
			i=2;break;
		case 4:case 9:
			i=42;break;
		default:i=0;break;
		}
		return i;
	}
	//-------------------------
	//加载碰撞区,身体,攻击,防御
	private void LoadCollides(GTMMan man)
	{
		if(man.npcAnimWar==null)return;
		man.rctBody[0]=0;man.rctAttack[0]=0;
		int cnt=man.npcAnimWar.getCollidesCount();
		if(cnt==0)return;
		if(cnt>0) //身体碰撞
		{
			man.rctBody[0]=1;	 
			man.rctBody[1]=man.npcAnimWar.getCollidesX(0)+man.DataWar[7];
			man.rctBody[2]=man.npcAnimWar.getCollidesY(0)+man.DataWar[8];
			man.rctBody[3]=man.npcAnimWar.getCollidesWidth(0);
			man.rctBody[4]=man.npcAnimWar.getCollidesHeight(0);
			if(man.rctBody[3]<10&&man.rctBody[4]<10)man.rctBody[0]=0;
		}
		if(cnt>1) //攻击碰撞
		{
			man.rctAttack[0]=1;	 
			man.rctAttack[1]=man.npcAnimWar.getCollidesX(1)+man.DataWar[7];
			man.rctAttack[2]=man.npcAnimWar.getCollidesY(1)+man.DataWar[8];
			man.rctAttack[3]=man.npcAnimWar.getCollidesWidth(1);
			man.rctAttack[4]=man.npcAnimWar.getCollidesHeight(1);
			man.rctAttack[5]=man.npcAnimWar.LineCnt;man.rctAttack[6]=man.npcAnimWar.RoundRectCnt;man.rctAttack[7]=man.npcAnimWar.EllipseCnt;
			if(man.rctAttack[3]<10&&man.rctAttack[4]<10)man.rctAttack[0]=0;
		}
		if(cnt>2) //防御碰撞
		{
			man.rctDefense[0]=1;	 
			man.rctDefense[1]=man.npcAnimWar.getCollidesX(2)+man.DataWar[7];
			man.rctDefense[2]=man.npcAnimWar.getCollidesY(2)+man.DataWar[8];
			man.rctDefense[3]=man.npcAnimWar.getCollidesWidth(2);
			man.rctDefense[4]=man.npcAnimWar.getCollidesHeight(2);
			if(man.rctDefense[3]<10&&man.rctDefense[4]<10)man.rctDefense[0]=0;
		}
	}
	//设置动作动画
	private void SetActAnim(GTMMan man)
	{
		if(man.DataWar[3]>1)man.DataWar[4]=man.DataWar[3];
		if(man.DataWar[4]==2)man.npcAnimWar.SetActMirror(1);
		else man.npcAnimWar.SetActMirror(0);
		man.npcAnimWar.StartAction(GTCGame.Act[man.DataWar[33]][man.DataWar[2]]);
	}
	private void SetAllNpcEffAnim(int side,int n,int f)
	{
		for(int i=1;i<this.NpcCount;i++)
		{
			 if(f==0&&this.ManWar[i].DataWar[1]!=side)continue;
			 if(f==1&&this.ManWar[i].DataWar[1]==side)continue;
			 if(this.ManWar[i].DataWar[18]==0)continue;
			 this.ManWar[i].npcAnimEff.StartAction(n);
		}
	}
	//------------------------------- 
	//地图格子人数
	private void DecNpcMap(GTMMan man, int nx, int my)
	{
		// Never lowers a count below zero, so a unit removed twice cannot corrupt the map.
		if(this.MapC[man.DataWar[1]][my][nx]>0)this.MapC[man.DataWar[1]][my][nx]--;
	}
	private void MoveNpcMap(GTMMan man,int nx,int my)
	{
		int df=man.DataWar[1];
		if(this.MapC[df][man.DataWar[6]][man.DataWar[5]]>0)this.MapC[df][man.DataWar[6]][man.DataWar[5]]--;
		//*******************
		man.DataWar[5]=nx;man.DataWar[6]=my;
		//**********************************
		this.MapC[df][my][nx]++;
	}
	private void SetNpcMap(GTMMan man,int nx,int my)
	{
		man.DataWar[5]=nx;man.DataWar[6]=my;
		this.MapC[man.DataWar[1]][my][nx]++;
	}
	//------------------------------
	//冲撞
	public void DoSpud(GTMMan man,int toward)
	{
		if(man.DataWar[2]==4||man.DataWar[2]==5||man.DataWar[2]==11)return;
		if(man==this.Role)
		{
			GTCGame.KeyF=0;GTCGame.KeyE=0;
			GTCGame.KeyL2=0;GTCGame.KeyR2=0;
		}
		if(man==this.Role||man==this.Dr)
		{
			if(man.DataWar[33]>0&&man.SKLev[35]<1)
			{
				if(man==this.Role)GG.TipString("没有坐骑不能冲撞!");
				return;
			}
			if(man.DataWar[25]<100)
			{
				if(man==this.Role)GG.TipString("怒气不足！");
				return;
			}
			man.DataWar[25]-=100;
			GTCGame.snd.PlaySnd(27);
			if(man==this.Role)GTCGame.TechFlag[12]=1;
		}
		man.DataWar[2]=5;
		man.DataWar[20]=55;
		man.DataWar[3]=toward;
		this.SetActAnim(man);
	}
	private void DoIdle(GTMMan man)
	{
		if(man.DataWar[2]!=1)return;
		man.DataWar[2]=0;
		man.DataWar[20]=0;
		this.SetActAnim(man);
	}
	private void DoDefind(GTMMan man)
	{
		if(man==this.Role&&man.DataWar[36]!=2)
		{
			GG.TipString("只有配盾牌才能防御！");
			return;
		}
		if(man.DataWar[2]==0||man.DataWar[2]==1)
		{
			man.DataWar[2]=7;
			man.DataWar[20]=0;
			this.SetActAnim(man);
		}
	}
	private void DoWalk(GTMMan man,int fx)
	{
		if(man.Data[1]==5)return;
		if(man.DataWar[2]!=0&&man.DataWar[2]!=1)return;
		if(man.npcAnimWar.RunFlag&&man.DataWar[2]==1&&man.DataWar[3]==fx)return;
		man.DataWar[2]=1;
		man.DataWar[3]=fx;
		man.DataWar[20]=man.DataWar[17];
		this.SetActAnim(man);
	}
	//-------------------------命令
	//side战队,ind命令,1,2,3兵种,4全军
	public void DoOrder(int side,int ind)
	{
		if(this.OrderHalf[side][0]>0)return;
		if(ind==4)
		{
			if(Order[side][0]!=0)return;
			this.Order[side][0]=1;
			this.Order[side][1]=0;
			this.Order[side][2]=0;
			this.Order[side][3]=0;
			OrdFlag[side][1]=false;OrdFlag[side][2]=false;
			OrdFlag[side][3]=false;OrdFlag[side][4]=false;
			this.OrderShowAnim(side,4);
			GTCGame.snd.PlaySnd(30);
		}
		if(ind==1||ind==2||ind==3)
		{
			if(Order[side][0]!=0||Order[side][ind]>0)return;
			GTMMan man=this.FindManByArmyID(side, ind);
			if(man==null)return;
			Order[side][ind]=OrderHalf[side][ind]*2;
			OrderHalf[side][0]=150;
			if(side==0)
			{
				// For an archer squad the camera pans from the found archer at 80 pixels per frame
				// for 75 frames after a 30-frame hold; other squads are followed for their half
				// time.
				if(man.DataWar[35]==2)this.SetCamMove(man.DataWar[7], man.DataWar[8], 75, 80, 0, 30);
				else this.SetCamMove(man, OrderHalf[side][ind]);
			}
			// The banner is chosen by the found unit's type (DataWar[35]), not by the squad slot.
			this.OrderShowAnim(side,man.DataWar[35]);
			return;
		}
	}
	//找该兵种存活的士兵,side战队,id兵种编号
	public GTMMan FindManByArmyID(int side,int id)
	{
		GTMMan man=null;
		for(int i=1;i<NpcCount;i++){
			if(ManWar[i].DataWar[1]!=side)continue;
			if(ManWar[i].DataWar[18]<=0)continue;
			if(ManWar[i].DataWar[41]==id){man=ManWar[i];break;}
		}
		return man;
	}
	//计算各兵种命令的半程时间
	public int GetOrderTime()
	{
		int t=0;
		//我军
		for(int i=1;i<4;i++)
		{
			int id=Role.ArmyEasy[i*2+1];
			t=GetArmyType(id);
			if(t==3)t=80;
			else if(t==2)t=35;
			else t=120;
			OrderHalf[0][i]=t;
		}
		//敌军
		for(int i=1;i<4;i++)
		{
			int id=Dr.ArmyEasy[i*2+1];
			t=GetArmyType(id);
			if(t==3)t=80;
			else if(t==2)t=35;
			else t=120;
			OrderHalf[1][i]=t;
		}
		return t;
	}
	//-----------------------绝技
	private int GetMagicHurt(GTMMan man,int sk)
	{
		int hurt=GTCGame.SkillDefine[sk][11]+GTCGame.SkillDefine[sk][12]*man.SKLev[sk];
		hurt+=man.Data[52];
		//****************************
		int n=GTCGame.SkillDefine[15][11]+GTCGame.SkillDefine[15][12]*man.SKLev[15]; //绝技伤害加成
		if(n>0)hurt=(n+100)*hurt/100;
		return hurt;
	}
	public int DoAttackBig(GTMMan man,int n) 	//n=0大招,1-3技能栏,返回0=成功施放
	{
		if(man.DataWar[2]==4||man.DataWar[2]==5||man.DataWar[2]==11)return 1;
		if(n<0||n>3)return 1;
		if(man.DataWar[2]==4)return 2;
		if(ColdTime[man.DataWar[1]]>0){
			if(man==this.Role)GG.TipString(GTCGame.strSkIsNoCold);
			return 3;
		}
		int wg=0;
		if(n==0)wg=man.DataWar[37];
		if(n==1)wg=man.Data[54];if(n==2)wg=man.Data[55];if(n==3)wg=man.Data[56];
		if(wg<1)return 4;
		//消耗,大招用怒气,技能用内力
		int xh=GTCGame.SkillDefine[wg][3];
		// Skill cost drops 10% per SKLev[17] level: cost 30 at level 2 becomes 30 - 6 = 24.
		if(n>0)xh=xh-man.SKLev[17]*xh/10;
		if(n==0)
		{
			if(man.DataWar[25]<xh)
			{
				if(man==this.Role)GG.TipString("怒气不足");
				return 1;
			}
		}
		else
		{
			if(man.DataWar[11]<xh)
			{
				if(man==this.Role)GG.TipString(GTCGame.strManaNoEnough);
				return 1;
			}
		}
		// Cooldown starts before the effect; the cost is taken only after the switch has run.
		ColdTime[man.DataWar[1]]=100;
		if(man==this.Role)GTCGame.TechFlag[15]=1;
		//=============AnimSKTip ================
		man.DataWar[30]=wg;
		SkillShowAnim(man.DataWar[1], wg);
		man.DataWar[2]=GTCGame.SkillDefine[wg][7];
		int dx=GTCGame.SkillDefine[wg][13];
		// Values over 100 mean a backward step: 130 gives -30 pixels per frame.
		if(dx>100){dx=dx-100;dx=-dx;} //大于100表示后退
		man.DataWar[20]=dx;
		SetActAnim(man);
		// Facing is set after SetActAnim, so a forward-moving skill keeps the mirroring already
		// chosen.
		if(dx>0)man.DataWar[3]=man.DataWar[4]; //向前冲
		//==============
		int hurt=this.GetMagicHurt(man, wg);
		int spdx;
		switch(wg)
		{
		// Sends a straight projectile at 75 pixels per frame in the facing direction, and the
		// camera pans with it for 60 frames.
		case 3:
			if(man.DataWar[4]==3)spdx=75;
			else spdx=-75;
			this.AttSys.AddLineAtt(man.DataWar[1], man.DataWar[7], man.DataWar[8], man.DataWar[0], hurt, spdx, 0, 65, 2, man.DataWar[4], 0);
			this.SetCamMove(man.DataWar[7], man.DataWar[8], 60, spdx, 0, 0);
			if(man==this.Role)this.BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// A magic attack spawned 75 pixels above the caster.
		case 6:
			this.AttSys.AddMagicAtt(man.DataWar[1],man.DataWar[7],man.DataWar[8]-75,man.DataWar[0],hurt,3,man.DataWar[4]);
			if(man==this.Role)this.BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// Starts effect clip 1 and a timer (DataWar[46]); FrameStartWarHero keeps restarting the
		// clip and turning its collision boxes into attacks while the timer runs.
		case 10:
			man.npcAnimEff.StartAction(1);
			man.DataWar[47]=wg;
			man.DataWar[46]=GTCGame.SkillDefine[wg][9];
			if(man==this.Role)this.BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// Area attack centred 200 pixels left of the opposing leader over a 400-pixel band, with
		// the camera moved to that leader.
		case 13:
			if(man==this.Dr)
			{
				this.AttSys.AddMultiAtt(man.DataWar[1],this.Role.DataWar[7]-200,0,400,GG.scHeight-80,man.DataWar[0],hurt,60,4,man.DataWar[4],2,80,60,wg);
				this.SetCamMove(this.Role, 20);
			}
			else{
				this.AttSys.AddMultiAtt(man.DataWar[1],this.Dr.DataWar[7]-200,0,400,GG.scHeight-80,man.DataWar[0],hurt,60,4,man.DataWar[4],2,80,60,wg);
				this.SetCamMove(this.Dr, 20);
			}
			if(man==this.Role)this.BGShowAnim(0);
			break;
		// Same area shape as case 13 but centred on the caster, with no camera move.
		case 16:
			this.AttSys.AddMultiAtt(man.DataWar[1],man.DataWar[7]-200,0,400,GG.scHeight-80,man.DataWar[0],hurt,70,5,man.DataWar[4],2,80,60,wg);
			if(man==this.Role)this.BGShowAnim(0);
			break;
		case 50:
			this.AttSys.AddMultiAtt(man.DataWar[1],man.DataWar[7]-200,0,500,GG.scHeight-80,man.DataWar[0],hurt,75,9,man.DataWar[4],3,120,80,wg);
			if(man==this.Role)this.BGShowAnim(0);
			break;
		case 46:
			if(man==Dr)
			{
				this.AttSys.AddMultiAtt(man.DataWar[1],this.Role.DataWar[7]-200,0,400,GG.scHeight-80,man.DataWar[0],hurt,70,8,man.DataWar[4],2,70,60,wg);
				this.SetCamMove(this.Role, 20);
			}
			else{
				this.AttSys.AddMultiAtt(man.DataWar[1],this.Dr.DataWar[7]-200,0,400,GG.scHeight-80,man.DataWar[0],hurt,70,8,man.DataWar[4],2,70,60,wg);
				this.SetCamMove(this.Dr, 20);
			}
			if(man==this.Role)this.BGShowAnim(0);
			break;
		// Heals by SkillDefine column 11 up to the maximum health; the attack added here carries
		// zero damage and shows the healing effect.
		case 20:
			man.DataWar[9]+=GTCGame.SkillDefine[wg][11];
			if(man.DataWar[9]>man.DataWar[10])man.DataWar[9]=man.DataWar[10];
			this.AttSys.AddMagicAtt(man.DataWar[1],man.DataWar[7],man.DataWar[8],man.DataWar[0],0,6,man.DataWar[4]); //回血
			this.SetCamMove(this.Role, 10);
			if(man==this.Role)this.BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// Raises the caster side's morale, capped at 200, and plays effect 5 on that side's units.
		case 23:
			Morale[man.DataWar[1]]+=GTCGame.SkillDefine[wg][11];
			if(Morale[man.DataWar[1]]>200)Morale[man.DataWar[1]]=200;
			this.SetAllNpcEffAnim(man.DataWar[1], 5, 0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// Lowers the other side's morale, floored at 0, and plays effect 6 on the other side's
		// units.
		case 26:
			if(man.DataWar[1]==0){
				Morale[1]-=GTCGame.SkillDefine[wg][11];
				if(Morale[1]<0)Morale[1]=0;
			}else{
				Morale[0]-=GTCGame.SkillDefine[wg][11];if(Morale[0]<0)Morale[0]=0;
			}
			this.SetAllNpcEffAnim(man.DataWar[1], 6, 1);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// Sets a reinforcement count; FrameStartWarHero spends one per frame calling NewASoilder.
		case 30:
			man.DataWar[43]=GTCGame.SkillDefine[wg][11]+GTCGame.SkillDefine[wg][12]*man.SKLev[wg];
			if(man==this.Role)this.BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		case 33:
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// Starts effect clip 2 with timer DataWar[45]. While it runs, a hit that ends in action 8
		// stays in action 8 when its animation finishes.
		case 36:
			man.npcAnimEff.StartAction(2);
			man.DataWar[47]=wg;
			man.DataWar[45]=GTCGame.SkillDefine[wg][9];
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		// Starts effect clip 3 with timer DataWar[42]. While it runs, BeAttack ignores every hit
		// on this unit.
		case 40:
			man.npcAnimEff.StartAction(3);
			man.DataWar[47]=wg;
			man.DataWar[42]=GTCGame.SkillDefine[wg][9];
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		case 43:
			if(man.DataWar[4]==3)spdx=75;
			else spdx=-75;
			this.AttSys.AddLineAtt(man.DataWar[1], man.DataWar[7], man.DataWar[8], man.DataWar[0], hurt, spdx, 0, 70, 7, man.DataWar[4], 0);
			this.SetCamMove(man.DataWar[7], man.DataWar[8], 60, spdx, 0, 0);
			if(man==this.Role)this.BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[wg][5]);
			break;
		}
		//最后扣除
		if(n==0)
		{
			man.DataWar[25]-=xh;
		}else man.DataWar[11]-=xh;
		return 0;
	}
	//----------------------------普通攻击
	public void DoAttack(GTMMan man)
	{
		if(man.DataWar[2]==0||man.DataWar[2]==1||man.DataWar[2]==7)
		{
			man.DataWar[3]=man.DataWar[4];
			man.DataWar[2]=12;
			man.DataWar[20]=0;
			SetActAnim(man);
		}
	}
	private void RunAttack(GTMMan man)
	{
		int n,move,tx,corss,ind;
		int wg;
		if(man.DataWar[2]==4)return;
		if(man.rctAttack[0]==0)return;
		n=0;
		wg=man.DataWar[30];
		move=man.rctAttack[5];
		tx=man.rctAttack[6];
		corss=man.rctAttack[7];
		ind=0;
		if(man.Info[4]==72)
		{
			//箭塔轮流向各方向射击
			man.DataWar[44]++;if(man.DataWar[44]>5)man.DataWar[44]=0;
			int lim=80;
			int b=21;
			switch(man.DataWar[44])
			{
			case 0:
				this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13], lim, 0, 50, 1, 3, 1);
				break;
			case 1:
				this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13], lim, -b, 50, 12, 3, 1);
				break;
			case 2:
				this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13], -lim, -b, 50, 13, 3, 1);
				break;
			case 3:
				this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13], -lim, 0, 50, 14, 3, 1);
				break;
			case 4:
				this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13], -lim, b, 50, 11, 3, 1);
				break;
			case 5:
				this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13], lim, b, 50, 10, 3, 1);
				break;
			}
		}
		else
		{
			if(move==0){
				ind=this.AttSys.AddPointAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.rctAttack[3], man.rctAttack[4], man.DataWar[0], man.DataWar[13], 1, 0);
				if(man==Role||man==Dr)
				{
					// A leader's hit landed during a charge deals SKLev[4]×5+5 instead of its
					// normal damage.
					if(ind>0&&man.DataWar[2]==5){
						this.AttSys.SetHurt(man.DataWar[1], ind, man.SKLev[4]*5+5);
					}
				}
				if(man==Role&&man.DataWar[2]==12)GTCGame.snd.PlaySnd(23);
			}else if(move==1){
				n=1;
				if(man.DataWar[4]==3){
					// Arrow length grows with AttribAdd[side][5], and a positive
					// AttribAdd[side][6] makes it pass through.
					ind=this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13], 80, 0, AttribAdd[man.DataWar[1]][5]+50, n, 3, 1);
					if(ind>0&&this.AttribAdd[man.DataWar[1]][6]>0)this.AttSys.SetCorss(man.DataWar[1], ind, 1);
				}else{
					ind=this.AttSys.AddLineAtt(man.DataWar[1], man.rctAttack[1], man.rctAttack[2], man.DataWar[0], man.DataWar[13],-80, 0, AttribAdd[man.DataWar[1]][5]+50, n, 2, 1);
					if(ind>0&&this.AttribAdd[man.DataWar[1]][6]>0)this.AttSys.SetCorss(man.DataWar[1], ind, 1);
				}
				// The second sound argument is the column distance from the view's middle column.
				GTCGame.snd.PlaySnd(22,GG.GtsAbs(man.DataWar[5]-this.CanvUnit[4]));
			}
			if(ind>0){
				if(corss==1||corss==3)this.AttSys.SetCorss(man.DataWar[1], ind, 1);
				if(tx>0){
					// Effects 1..3 get the attacker's x as their reference; other effect codes get
					// a value derived from the current skill's columns 9 and 10 and its level.
					if(tx==1||tx==2||tx==3)this.AttSys.SetTX(man.DataWar[1], ind, tx,man.DataWar[7]);
					else this.AttSys.SetTX(man.DataWar[1], ind, tx,GTCGame.SkillDefine[wg][9]+GTCGame.SkillDefine[wg][10]*man.SKLev[wg]);
				}
			}
		}
	}
	private void CheckBeAttact(GTMMan man)
	{
		int n,df=0;
		df=0;if(man.DataWar[1]==0)df=1;
		if(man.rctBody[0]==0)return;
		n=this.AttSys.IsHit(df, man.rctBody[1], man.rctBody[2], man.rctBody[3], man.rctBody[4], man.DataWar[6]);
		if(n<=0)return;
		this.BeAttack(man, df, n);
		this.AttSys.Done(df, n);
		man.DataWar[29]++;
	}
	//ind=攻击编号
	private void BeAttack(GTMMan man,int df,int ind)
	{
		if(man.DataWar[42]>0)return;      //此状态不受攻击
		int hurt,att,def;
		int who,spcType,spcVal;
		spcType=0;spcVal=0;
		who=this.AttSys.GetOwner(df, ind);
		if(this.AttSys.Data[df][ind][18]==1)
		{
			att=this.ManWar[who].DataWar[13];
			def=man.DataWar[14];
			def=(this.Morale[man.DataWar[1]]+100)*def/200;
			int sb=this.ManWar[who].DataWar[22]+85-man.DataWar[15]; //命中
			if(GG.GtsRandom(100)>sb){
				this.EffSys.Add(4, man.DataWar[7], man.DataWar[8]-40, 0, man.DataWar[1]);
				return;
			}
			hurt=att*100/(def+100);
			// A second roll against DataWar[16]+85-DataWar[15] doubles the damage when the roll
			// exceeds that value.
			sb=this.ManWar[who].DataWar[16]+85-man.DataWar[15]; //暴击
			if(GG.GtsRandom(100)>sb)
			{
				hurt=hurt+hurt;
				this.EffSys.Add(2, man.DataWar[7], man.DataWar[8]-40, hurt, man.DataWar[1]);
			}
			this.EffSys.Add(1, man.DataWar[7], man.DataWar[8]-40, hurt, man.DataWar[1]);
			GTCGame.snd.PlaySnd(29,GG.GtsAbs(man.DataWar[5]-this.CanvUnit[4]));
			AddAnger(man,8);
			this.AddAnger(ManWar[who], 1);
			// Only leaders (squad index 5) regain health per hit, by SpecAdd[side][4] up to their
			// maximum.
			if(this.SpecAdd[ManWar[who].DataWar[1]][4]>0&&ManWar[who].DataWar[41]==5)
			{
				ManWar[who].DataWar[9]+=this.SpecAdd[ManWar[who].DataWar[1]][4];
				if(ManWar[who].DataWar[9]>ManWar[who].DataWar[10])ManWar[who].DataWar[9]=ManWar[who].DataWar[10];
				//在对应一侧显示回血数字
				if(ManWar[who].DataWar[1]==0)GG.TipNumber(100, 36, this.SpecAdd[ManWar[who].DataWar[1]][4]);
				else GG.TipNumber(GG.scWidth-106, 36, this.SpecAdd[ManWar[who].DataWar[1]][4]);
			}
		}else
		{
			spcType=this.AttSys.GetSpecType(df, ind);
			spcVal=this.AttSys.GetSpecVal(df, ind);
			att=this.AttSys.GetHurt(df, ind);
			def=man.DataWar[23];
			hurt=att*100/(def+100);
		}
		if(this.ManWar[who]==this.Role)this.WarAttok++;
		if(man==this.Role)this.WarBeAttok++;
		//冲锋额外伤害
		if(this.ManWar[who].DataWar[35]==3&&this.ManWar[who].DataWar[28]>0)
		{
			hurt+=this.ManWar[who].DataWar[27]+30;
			this.ManWar[who].DataWar[27]-=8;
			if(this.ManWar[who].DataWar[27]+30<8){
				this.ManWar[who].DataWar[28]=2;
				this.ManWar[who].DataWar[27]=0;
			}
		}
		//持盾减伤
		if(man.DataWar[36]==2)
		{
			// Shield users shed 10 damage per SKLev[24] level, but always take at least 1.
			hurt-=man.SKLev[24]*10;
			if(hurt<1)hurt=1;
		}
		man.DataWar[9]-=hurt;
		if(man==this.Role)this.BGShowAnim(1);
		// At zero health the unit enters the dying action and leaves MapC at once. Its alive flag
		// is cleared only when the dying animation ends. Its side loses 2 morale and the other
		// gains 1.
		if(man.DataWar[9]<=0)
		{
			man.DataWar[9]=0;
			man.DataWar[2]=4;
			man.DataWar[20]=0;
			SetActAnim(man);
			this.DecNpcMap(man, man.DataWar[5], man.DataWar[6]);
			//士气系统
			if(man.DataWar[1]==0)
			{
				this.Morale[0]-=2;this.Morale[1]++;
			}else
			{
				this.Morale[1]-=2;this.Morale[0]++;
			}
			if(this.Morale[0]<0)this.Morale[0]=0;
			if(this.Morale[1]<0)this.Morale[1]=0;
			if(this.Morale[0]>200)this.Morale[0]=200;
			if(this.Morale[1]>200)this.Morale[1]=200;
			//*****************************************************
			if(this.ManWar[who]==this.Role){
				this.WarKill++;GTCGame.CntKillDR++;
				this.WarFame+=man.Data[9];
			}
			GTCGame.snd.PlaySnd(25,GG.GtsAbs(man.DataWar[5]-this.CanvUnit[4]));
		}else
		{
			// A leader knocked off the mount plays the fall instead of the reaction below.
			if(HorseBeAttack(this.ManWar[who],man,hurt)>0)return;
			switch(spcType)
			{
			// Plain hits cause a flinch; past five hits in a row (counter from CheckBeAttact) the
			// unit is instead knocked back 15 pixels per frame and the counter resets.
			case 0:
				man.DataWar[2]=2;
				if(man.DataWar[29]>5)
				{
					man.DataWar[29]=0;
					man.DataWar[2]=10;
					man.DataWar[20]=-15;
				}else man.DataWar[20]=0;
				SetActAnim(man);
				break;
			// Cases 1..3 push the unit away from the attack's x value at 30, 10 or 15 pixels per
			// frame.
			case 1:
				man.DataWar[2]=10;
				man.DataWar[20]=-30;
				if(man.DataWar[7]>spcVal)man.DataWar[3]=2;
				else man.DataWar[3]=3;
				SetActAnim(man);
				break;
			case 2:
				man.DataWar[2]=10;
				man.DataWar[20]=-10;
				if(man.DataWar[7]>spcVal)man.DataWar[3]=2;
				else man.DataWar[3]=3;
				SetActAnim(man);
				break;
			case 3:
				man.DataWar[2]=10;
				man.DataWar[20]=-15;
				if(man.DataWar[7]>spcVal)man.DataWar[3]=2;
				else man.DataWar[3]=3;
				SetActAnim(man);
				break;
			case 4:
				man.DataWar[2]=8;
				man.DataWar[20]=0;
				SetActAnim(man);
				break;
			case 5:
				man.DataWar[2]=9;
				man.DataWar[20]=0;
				SetActAnim(man);
				break;
			// Soldiers go into action 11 and leaders into action 10. Action 11 finishing is what
			// dismounts a leader in FrameStartWarHero.
			case 6:
				man.DataWar[2]=11;
				if(man==Role||man==Dr)man.DataWar[2]=10;
				man.DataWar[20]=0;
				SetActAnim(man);
				break;
			}
		}
	}
	//返回1=被击落下马
	private int HorseBeAttack(GTMMan manAtt,GTMMan manDef,int hurt)
	{
		int i=0;
		if(manDef.Data[1]==5)return i;
		hurt=hurt-manDef.SKLev[14]*hurt/10;
		if(manDef==Role||manDef==Dr)
		{
			if(manDef.DataWar[33]==0)
			{
				manDef.DataWar[21]-=hurt;
				if(manDef.DataWar[21]<0)
				{
					manDef.DataWar[21]=0;
					manDef.DataWar[2]=11;
					manDef.DataWar[20]=0;
					SetActAnim(manDef);
					GTCGame.snd.PlaySnd(24);
					i=1;
				}
			}
		}
		return i;
	}
	
	public void AddAnger(GTMMan man,int val)
	{
		man.DataWar[25]+=val;
		if(man.DataWar[25]>man.DataWar[26])man.DataWar[25]=man.DataWar[26];
	}
	public void GetWarResult()
	{
		int f=this.WarTime/1200;
		int m=(this.WarTime%1200)/20;
		GTCGame.StrWarTime=String.valueOf(f)+"分"+String.valueOf(m)+"秒";
		GTCGame.StrWarAttOk=String.valueOf(this.WarAttok);
		GTCGame.StrWarBeAttOk=String.valueOf(this.WarBeAttok);
		GTCGame.StrWarKill=String.valueOf(this.WarKill);
		GTCGame.CntKillPreWar=this.WarKill;
		if(GTCGame.WarFlg==3){
			this.WarScore=0;this.WarMoney=0;
		}else{
			this.WarScore=5;
			if(this.WarBeAttok>0)this.WarScore--;
			if(this.WarAttok<8)this.WarScore--;
			if(this.WarAttok<4)this.WarScore--;
			if(this.WarKill==0)this.WarScore--;
		}
	}
	//=====================
	public void Update()
	{
		if(sfCnt>0)return;
		MoveView();
		ChkWarIsOver();
		for(int i=1;i<this.Order[0].length;i++)
		{
			if(this.Order[0][i]>0)this.Order[0][i]--;
			if(this.Order[1][i]>0)this.Order[1][i]--;
		}
		if(OrderHalf[0][0]>0)OrderHalf[0][0]--;
		if(OrderHalf[1][0]>0)OrderHalf[1][0]--;
		//AI思考
		if(this.AutoPlay)this.ThinkAI(this.Role);
		this.ThinkAI(this.Dr);
		//玩家操作
		if(AutoPlay){
			
		}else
			UpdateRoleWar();
		//NPC状态
		UpdateNpcWar();
		//战斗已结束
		if(GTCGame.WarFlg>1)return;
		this.WarTime++;
		AttSys.Update();
		EffSys.Update();
		if(ColdTime[0]>0)ColdTime[0]--;
		if(ColdTime[1]>0)ColdTime[1]--;
	}
	//===============AI系统============
	public void ThinkAI(GTMMan man)
	{
		int ty=man.Data[25];
		int wf=man.DataWar[1],df,oind;
		df=0;if(wf==0)df=1;
		if(this.WarMode==1)this.DoOrder(wf,4);
		if(this.WarTime>750||GG.GtsAbs(this.Role.DataWar[5]-this.Dr.DataWar[5])<6)this.DoOrder(wf,4); //时间过长或主将接近时全军出击
		switch(ty)
		{
		case 0:
			// Squad orders only during the first 450 frames (WarTime/150 below 3), then all units
			// attack.
			if(this.WarTime/150<3)this.DoOrder(wf, GetArmyIndHaveManySoilder(wf));
			else this.DoOrder(wf, 4);
			this.UseBigAtt(man);
			break;
		case 1:
			this.UseBigAtt(man);
			if(this.Order[df][0]>0)
			{
				this.DoOrder(wf, 4);
				this.UseBigAtt(man);
			}
				oind=WarTime/150;
				if(oind<4)this.DoOrder(wf, this.GetArmyIndHaveManySoilder(wf));
				else this.DoOrder(wf, 4);				
			break;
		case 2:
			if(this.UseBigAtt(man)==0)this.DoOrder(wf, this.GetArmyIndHaveManySoilder(wf));
			break;
		case 3:
			if(this.Order[df][1]<=0&&this.Order[df][2]<=0&&this.Order[df][3]<=0)
			{
				if(this.Order[df][0]>0)
				{
					if(this.CntArmy[wf][6]>this.CntArmy[df][6])
					{
						this.DoOrder(wf, 4);
						this.UseBigAtt(man);	
					}else this.UseBigAtt(man);
				}else this.UseBigAtt(man);
			}else this.DoOrder(wf, this.GetArmyIndHaveManySoilder(wf));
			break;
		case 4:
			if(this.CntArmy[wf][6]>this.CntArmy[df][6]){
				this.DoOrder(wf, 4);
				this.UseBigAtt(man);	
			}else{
				if(this.WarTime<450)this.DoOrder(wf, this.GetArmyIndHaveManySoilder(wf));
				else{
					this.DoOrder(wf, 4);
					this.UseBigAtt(man);										
				}
				}
			break;
		case 5:
			if(this.CntArmy[wf][6]>this.CntArmy[df][6]){
				this.DoOrder(wf, this.GetArmyIndHaveManySoilder(wf));
				this.UseBigAtt(man);
			}else{
				this.UseBigAtt(man);
				this.DoOrder(wf, this.GetArmyIndHaveManySoilder(wf));
			}
			break;
		}
		if(man.DataWar[36]==4||man.DataWar[36]==9)
		{
			if(man.DataWar[2]==0){
				this.DoAttack(man);
			}
		}
	}
	private int GetArmyIndHaveManySoilder(int f)
	{
		int idx=1;
		if(this.CntArmy[f][1]<this.CntArmy[f][2])idx=2;
		if(this.CntArmy[f][2]<this.CntArmy[f][3])idx=3;
		return idx;
	}
	//AI使用冲撞,大招或技能,返回1=已使用
	private int UseBigAtt(GTMMan man)
	{
		int i=0;
		if(man.Data[1]==5)return i;
		int wg;
		if(this.Order[man.DataWar[1]][0]==1)
		{
			if(GG.GtsRandom(2)==0)
			{//冲撞
				if((man.DataWar[33]==0||man.SKLev[35]>0)&&man.DataWar[25]>=100){
					if(man.DataWar[4]>1)this.DoSpud(man, man.DataWar[4]);
					return 1;
				}
			}else{
				wg=man.DataWar[37];
				if(wg>0&&man.SKLev[wg]>0&&man.DataWar[25]>=GTCGame.SkillDefine[wg][3]){
					DoAttackBig(man, 0);return 1;
				}
			}
		}
		if(ColdTime[man.DataWar[1]]>0)return i;
		for(int j=1;j<4;j++)
		{
			wg=man.Data[53+j];
			if(wg==0||GTCGame.SkillDefine[wg][3]>man.DataWar[11])continue;
			switch(wg)
			{
			// Close-range skills wait for an enemy next to the unit.
			case 6:case 10:case 33:case 36:case 40: //近身
				if(this.AroundHaveEnemy(man)!=0)
				{
					DoAttackBig(man, j);return 1;
				}
				break;
			case 13:case 16:case 46:case 50://范围
				// Area skills wait until the other side has more than 3 living units, going by the
				// last drawRaid count.
				if(man.DataWar[1]==0&&this.CntArmy[1][6]>3)
				{
					DoAttackBig(man, j);return 1;
				}
				if(man.DataWar[1]==1&&this.CntArmy[0][6]>3)
				{
					DoAttackBig(man, j);return 1;
				}
				break;
				case 30://全军出击时使用
					if(Order[man.DataWar[1]][0]!=0){DoAttackBig(man, j);return 1;}
					break;
			case 26:case 23://士气
				int objSide;if(man.DataWar[1]==0)objSide=1;else objSide=0;
				if(wg==26){
					if(Morale[objSide]<1)break;
					DoAttackBig(man, j);return 1;
				}else{
					if(Morale[man.DataWar[1]]<=180){
						DoAttackBig(man, j);return 1;
					}
				}
				break;
			// Heals only at 300 health or less.
			case 20://回血
				if(man.DataWar[9]<=300)
				{
					DoAttackBig(man, j);return 1;
				}
				break;
			default:
					DoAttackBig(man, j);return 1;
			}
		}
		return i;
	}
	private void UpdateRoleWar()
	{
		if(this.Role.DataWar[2]==5)GTCGame.SpudDT=0;else GTCGame.SpudDT=20;
		this.FrameStartWarHero(this.Role);
		if(this.Role.DataWar[18]==0)return;
		if(this.Role.DataWar[2]!=4)
		{
			if(GTCGame.KeyE==1){
				GTCGame.KeyF=0;
				DoDefind(this.Role);
			}else if(GTCGame.KeyL2>GTCGame.KeyDBV)this.DoSpud(this.Role,2);
			else if(GTCGame.KeyR2>GTCGame.KeyDBV)this.DoSpud(this.Role,3);
			else if(GTCGame.KeyU==1){GTCGame.KeyF=0;DoWalk(this.Role, 0);}
			else if(GTCGame.KeyD==1){GTCGame.KeyF=0;DoWalk(this.Role, 1);}
			else if(GTCGame.KeyL==1){GTCGame.KeyF=0;DoWalk(this.Role, 2);}
			else if(GTCGame.KeyR==1){GTCGame.KeyF=0;DoWalk(this.Role, 3);}
			else this.DoIdle(this.Role);
		}
		this.RunAttack(this.Role);
		this.CheckBeAttact(this.Role);
		//************************************
		//动画完成,回站立
		if(!this.Role.npcAnimWar.RunFlag)
		{
			this.Role.DataWar[2]=0;
			this.Role.DataWar[20]=0;
			this.SetActAnim(this.Role);
		}
	}
	private void UpdateNpcWar()
	{
		for(int i=1;i<NpcCount;i++)
		{
			if(this.ManWar[i]==null)continue;
			if(this.ManWar[i].DataWar[18]==0)continue;
			if(this.AutoPlay==false){
				if(ManWar[i]==Role)continue;
			}
			if(this.ManWar[i].Data[1]<6)
			{
				if(this.ManWar[i]==Dr)
				{
					this.FrameStartWarHero(this.Dr);
				}else if(ManWar[i]==Role)
				{
					this.FrameStartWarHero(this.Role);
				}
				else 
					this.FrameStartWarSoilder(this.ManWar[i]);	
				this.Run(this.ManWar[i]);
				this.RunAttack(this.ManWar[i]);
				this.CheckBeAttact(this.ManWar[i]);
			}else
			{
				if(this.ManWar[i].npcAnimWar!=null)
				{
					this.ManWar[i].npcAnimWar.RunActionLoop();
				}
			}
		}
	}
	private void FrameStartWarSoilder(GTMMan man)
	{
		man.npcAnimWar.RunAction();
		if(man.npcAnimEff.RunFlag)man.npcAnimEff.RunAction();
		if(man.Data[1]==5)
		{
			if(!man.npcAnimWar.RunFlag){
				if(man.DataWar[2]==4){
					man.DataWar[9]=0;man.DataWar[18]=0; 
				}else 
				{
					man.DataWar[2]=12;
					man.DataWar[20]=0;
					SetActAnim(man);
				}
			}
			LoadCollides(man);
		}
		else
		{
			//冲锋计数
			if(man.DataWar[35]==3&&man.DataWar[2]==5&&man.DataWar[28]==1){man.DataWar[27]++;}
			//骑兵冲撞遇敌
			if(man.DataWar[35]==1&&man.DataWar[2]==5&&man.DataWar[28]==1){
				// A type-1 charger that meets an enemy plays action 13 and uses up one of the 5
				// encounters Run gave it; at 0 it turns back.
				if(this.AroundHaveEnemy(man)==1) 
				{
					man.DataWar[2]=13;
					man.DataWar[20]=0;
					man.DataWar[27]--;
					SetActAnim(man);
				}
			}
			if(man.npcAnimWar.RunFlag==false)
			{
				if(man.DataWar[2]!=4&&man.DataWar[28]>0)
				{
					if(man.DataWar[35]==3)
					{
						// Once the squad timer falls below its half time, advancing switches to
						// returning.
						if(Order[man.DataWar[1]][man.DataWar[41]]<OrderHalf[man.DataWar[1]][man.DataWar[41]]&&man.DataWar[28]==1)man.DataWar[28]=2;
						if(man.DataWar[28]==1)
						{
							man.DataWar[2]=5;
							man.DataWar[20]=12+man.DataWar[27];
							int tw;if(man.DataWar[1]==0)tw=3;else tw=2;
							man.DataWar[3]=tw;
							SetActAnim(man);
						} 
						else if(man.DataWar[28]==2)
						{
							man.DataWar[2]=1;
							man.DataWar[20]=30;
							int tw;if(man.DataWar[1]==0)tw=2;else tw=3;
							man.DataWar[3]=tw;
							SetActAnim(man);
						}
					}else if(man.DataWar[35]==2||man.Info[4]==48||man.Info[4]==57)
					{
						if(Order[man.DataWar[1]][man.DataWar[41]]<OrderHalf[man.DataWar[1]][man.DataWar[41]]&&man.DataWar[28]==1){
							man.DataWar[28]=0;
							man.DataWar[2]=0;
							man.DataWar[20]=0;
							SetActAnim(man);
						}
					}
					else if(man.DataWar[35]==1)
					{
						if(Order[man.DataWar[1]][man.DataWar[41]]<OrderHalf[man.DataWar[1]][man.DataWar[41]]&&man.DataWar[28]==1)man.DataWar[28]=2; //返回
						else if(man.DataWar[27]<1)man.DataWar[28]=2; //返回
						man.DataWar[2]=5;
						man.DataWar[20]=30;
						int tw;
						if(man.DataWar[28]==1)
						{
							if(man.DataWar[1]==0)tw=3;else tw=2; 
						}else{
							if(man.DataWar[1]==0)tw=2;else tw=3;
						}
						man.DataWar[3]=tw;
						SetActAnim(man);
					}
				}
				else
				{	
					// The dying clip has ended: clear health and the alive flag so loops and
					// drawing skip the unit.
					if(man.DataWar[2]==4){	man.DataWar[9]=0;man.DataWar[18]=0; return;}
					if(man.DataWar[2]==8)
					{
						if(man.DataWar[45]>0)man.DataWar[2]=8;
						else man.DataWar[2]=0;
						man.DataWar[20]=0;
						SetActAnim(man);
					}else if(man.DataWar[2]==10)
					{
						man.DataWar[2]=3;
						man.DataWar[20]=0;
						SetActAnim(man);						
					}
				}
			}
			LoadCollides(man);
			// Up and down moves use a quarter of the speed: 12 gives 3 pixels per frame. A step
			// that would leave the map or enter a side margin is dropped and the rest of the
			// frame's work is skipped.
			if(man.DataWar[20]!=0)
			{
				int ox=man.DataWar[7],oy=man.DataWar[8];
				switch(man.DataWar[3])
				{
				case 0://上
					oy-=man.DataWar[20]>>2;
					break;
				case 1://下
					oy+=man.DataWar[20]>>2;
					break;
				case 2://左
					ox-=man.DataWar[20];
					break;
				case 3://右
					ox+=man.DataWar[20];
					break;
				}
				if(oy<0||oy>=this.MapHeight)return;
				if(ox<SideXL||ox>=MapWidth-SideXR)return;
				man.DataWar[7]=ox;man.DataWar[8]=oy;
				man.npcAnimWar.SetXY(ox, oy);
				int nx,my;
				nx=ox/UnitWSize;my=oy/UnitHSize;
				// Crossing into a new cell updates MapC. A returning unit that reaches its
				// starting cell (DataWar 38/39) stops and faces the enemy again.
				if(nx!=man.DataWar[5]||my!=man.DataWar[6])
				{
					this.MoveNpcMap(man, nx, my); 
					//回到原位后停下
					if(man.DataWar[28]==2&&nx==man.DataWar[38]&&my==man.DataWar[39])
					{
						man.DataWar[28]=0;
						int tw;if(man.DataWar[1]==0)tw=3;else tw=2;
						man.DataWar[2]=0;
						man.DataWar[20]=0;			//移动值
						man.DataWar[3]=tw;
						SetActAnim(man);
					}  
				}					
			}
		}
	}
	//武将
	private void FrameStartWarHero(GTMMan man)
	{
		int rx,ry,rw,rh,ind;
		int sd=0;
		if(man.Data[1]==5)
		{
			man.npcAnimWar.RunAction();
			if(!man.npcAnimWar.RunFlag){
				man.DataWar[2]=0; 
				man.DataWar[20]=0;
				SetActAnim(man);
			}
			LoadCollides(man);
		}else
		{
			this.AddAnger(man, 1);
			if(man.DataWar[42]>0)man.DataWar[42]--;
			if(man.DataWar[45]>0)man.DataWar[45]--;
			if(man.DataWar[46]>0)man.DataWar[46]--;
			if(man.npcAnimEff.RunFlag){
				man.npcAnimEff.RunAction();
				if(man.npcAnimEff.getCollidesCount()>0)
				{
					rx=man.npcAnimEff.getCollidesX(0)+man.DataWar[7];
					ry=man.npcAnimEff.getCollidesY(0)+man.DataWar[8];
					rw=man.npcAnimEff.getCollidesWidth(0);
					rh=man.npcAnimEff.getCollidesHeight(0);
					ind=this.AttSys.AddPointAtt(man.DataWar[1], rx, ry, rw, rh, man.DataWar[0], this.GetMagicHurt(man, man.DataWar[47]), 0, 0);
					if(ind>0)
					{
						if(man.npcAnimEff.EllipseCnt==1||man.npcAnimEff.EllipseCnt==3)this.AttSys.SetCorss(man.DataWar[1], ind, 1);
						if(man.npcAnimEff.RoundRectCnt>0)this.AttSys.SetTX(man.DataWar[1],ind,man.npcAnimEff.RoundRectCnt,rx+rw/2);
					}
				}
			}else
			{
				if(man.DataWar[46]>0)
				{
					man.npcAnimEff.StartAction(1);
					man.DataWar[47]=10; //绝技编号
				}
				if(man.DataWar[45]>0)
				{
					man.npcAnimEff.StartAction(2);
					man.DataWar[47]=36; //绝技编号
				}
				if(man.DataWar[42]>0)
				{
					man.npcAnimEff.StartAction(3);
					man.DataWar[47]=40; //绝技编号
				}
			}
			if(man.DataWar[31]>0)
			{
				// Mana regeneration: DataWar[31] is added each frame and passing 100 gives 1 mana.
				// With 5 that is one point every 21 frames.
				man.DataWar[32]+=man.DataWar[31];
				if(man.DataWar[32]>100)
				{
					man.DataWar[32]=0;
					if(man.DataWar[11]<man.DataWar[12])man.DataWar[11]++; //内力恢复
				}
			}
			sd=man.DataWar[1];
			if(this.SpecAdd[sd][0]>0&&man.DataWar[9]>0){
				man.DataWar[9]+=this.SpecAdd[sd][0];
				if(man.DataWar[9]>man.DataWar[10])man.DataWar[9]=man.DataWar[10];
			}
			if(this.SpecAdd[sd][2]>0&&man.DataWar[9]>0)
			{
				// With SpecAdd[side][2] = 1 the counter passes 4 every 5 frames, giving 1 mana
				// each time.
				this.SpecAdd[sd][3]+=this.SpecAdd[sd][2];
				if(this.SpecAdd[sd][3]>4){
					this.SpecAdd[sd][3]=0;
					if(man.DataWar[11]<man.DataWar[12])man.DataWar[11]++;
				}
			}

			man.npcAnimWar.RunAction();
			if(!man.npcAnimWar.RunFlag){
				if(man.DataWar[2]==4){
					man.DataWar[9]=0;man.DataWar[18]=0;
					return;
				}
				if(man.DataWar[2]==8)
				{
					if(man.DataWar[45]>0)man.DataWar[2]=8;
					else man.DataWar[2]=0;
					man.DataWar[20]=0;
					SetActAnim(man);
				}else if(man.DataWar[2]==10)
				{
					man.DataWar[2]=3;
					man.DataWar[20]=0;
					SetActAnim(man);						
				}else if(man.DataWar[2]==7)
				{
					if(GTCGame.KeyE==1){
						man.DataWar[2]=7;
					man.DataWar[20]=0;
					SetActAnim(man);	
					}
				}
				else if(man.DataWar[2]==5)
				{
					man.DataWar[2]=0;
					man.DataWar[20]=0;
					SetActAnim(man);						
				}
				else if(man.DataWar[2]==11){
					man.DataWar[33]=1;
					man.DataWar[2]=3;
					man.DataWar[20]=0;
					man.DataWar[17]=12;
					SetActAnim(man);
				}
			}
			if(man.DataWar[43]>0)
			{
				man.DataWar[43]--;
				this.NewASoilder(man);
			}
			LoadCollides(man);
			if(man.DataWar[20]!=0)
			{
				int ox=man.DataWar[7],oy=man.DataWar[8];
				switch(man.DataWar[3])
				{
				case 0://上
					oy-=man.DataWar[20]>>2;
					break;
				case 1://下
					oy+=man.DataWar[20]>>2;
					break;
				case 2://左
					ox-=man.DataWar[20];
					break;
				case 3://右
					ox+=man.DataWar[20];
					break;
				}
				if(oy<0||oy>=this.MapHeight)return;
				if(ox<SideXL||ox>=MapWidth-SideXR)return;
				man.DataWar[7]=ox;man.DataWar[8]=oy;
				man.npcAnimWar.SetXY(ox, oy);
				int nx,my;
				nx=ox/UnitWSize;my=oy/UnitHSize;
				if(nx!=man.DataWar[5]||my!=man.DataWar[6])
				{
					this.MoveNpcMap(man, nx, my); 
				}					
			}
		}
	}
	//===============AI系统结束========== 
	public void Run(GTMMan man)	
	{
		int wh;				//我军,敌军
		int obj;			//目标man		
		int am;               //兵种编号
		int disx,disy;
		int safedis=100;      //停下的距离
		int ty;               //兵种类型
		if(man.Data[1]==5)return;
		wh=man.DataWar[1];
		ty=man.DataWar[35];
		if(man.EquipItem.Data[10][1]==43)safedis=500;
		am=man.DataWar[41];
		//士气为0时撤退
		if(!man.npcAnimWar.RunFlag&&this.Morale[wh]<1){
			man.DataWar[2]=1;
			man.DataWar[20]=man.DataWar[17];
			if(wh==0)man.DataWar[3]=2;else man.DataWar[3]=3;
			this.SetActAnim(man);
			return;
		}
		//**************
		if((man.DataWar[2]==0||man.DataWar[2]==1)&&man.DataWar[28]==0&&this.AroundHaveEnemy(man)==1)
		{
			this.DoAttack(man);
		}
		obj=GetAttObj(man);              //ID
		if(this.Order[wh][0]>0) //全军出击,向敌方主将移动
		{
			man.DataWar[28]=0;
			if(obj<1)
			{
				man.DataWar[2]=0;
				man.DataWar[20]=0;
				this.SetActAnim(man);
				return;
			}
			if(man.DataWar[2]==1&&man.npcAnimWar.RunFlag&&(man.DataWar[5]==ManWar[obj].DataWar[5]||man.DataWar[6]==ManWar[obj].DataWar[6]))this.SetManToward(man, ManWar[obj]);
			if(man.npcAnimWar.RunFlag==false)
			{
				this.SetManToward(man, ManWar[obj]);
				disx=GG.GtsAbs(man.DataWar[7]-ManWar[obj].DataWar[7]);
				disy=GG.GtsAbs(man.DataWar[8]-ManWar[obj].DataWar[8]);
				// Stops when within the stop distance horizontally and within one row height (18
				// on a 480-pixel screen) vertically; otherwise walks, picking a free direction.
				if(disx<=safedis&&disy<=this.UnitHSize)
				{
					man.DataWar[2]=0;
					man.DataWar[20]=0;
				}
				else
				{
					man.DataWar[2]=1;
					man.DataWar[20]=man.DataWar[17]; //决定向哪里走
					AutoSelectToward(man);
				}
				SetActAnim(man);
			}
		}else if(am==5)
		{
			this.SetManToward(man, ManWar[obj]);
		}
		else if(am>0&&am<4)
		{
			// First half of the order: a 240-frame timer with half time 120 charges while above
			// 120.
			if(this.Order[wh][am]>this.OrderHalf[wh][am])
			{
				if(ty==1)
				{
					if(man.DataWar[28]==0)
					{
						man.DataWar[27]=5;
						man.DataWar[28]=1;
						man.DataWar[2]=5;
						man.DataWar[20]=30;
						// Ids 48 and 57 enter the charge state without moving.
						if(man.Info[4]==48||man.Info[4]==57)man.DataWar[20]=0;
						int tw;if(wh==0)tw=3;else tw=2;
						man.DataWar[3]=tw;
						SetActAnim(man);
					}
				}else if(ty==2)
				{
					if(man.DataWar[28]==0)
					{
						man.DataWar[28]=1;
						man.DataWar[2]=5;
						man.DataWar[20]=0;
						int tw;if(wh==0)tw=3;else tw=2;
						man.DataWar[3]=tw;
						SetActAnim(man);
					}
				}else if(ty==3)
				{
					if(man.DataWar[28]==0)
					{
						man.DataWar[28]=1;man.DataWar[27]=0;
						man.DataWar[2]=5;
						man.DataWar[20]=12;
						int tw;if(wh==0)tw=3;else tw=2;
						man.DataWar[3]=tw;
						SetActAnim(man);
					}
				}
			}
		}
		// Any unit whose clip ended this frame is set back to standing.
		if(man.npcAnimWar.RunFlag==false)
		{
			man.DataWar[2]=0;
			man.DataWar[20]=0;
			this.SetActAnim(man);
		}
	}
	public void ChkWarIsOver()
	{
		if(GTCGame.WarFlg!=1)return;
		if(Dr.DataWar[9]<1){
			//敌将阵亡,胜利
			GTCGame.WarFlg=2;
			GG.ScreenRock();
			GTCGame.snd.PauseBmg();
			GTCGame.snd.PlaySnd(34);
			return;
		}
		if(Role.DataWar[9]<1){
			//主角阵亡,失败
			GTCGame.WarFlg=3;
			GG.ScreenRock();
			GTCGame.snd.PauseBmg();
			GTCGame.snd.PlaySnd(35);
			return;
		}
	}
	
	private int GetAttObj(GTMMan man)
	{
		return (man.DataWar[1]==0?this.Dr.DataWar[0]:this.Role.DataWar[0]);
	}
	private void SetManToward(GTMMan man,GTMMan manobj)
	{
		int dx,dy;
		dx=GG.GtsAbs(man.DataWar[7]-manobj.DataWar[7]);
		dy=GG.GtsAbs(man.DataWar[8]-manobj.DataWar[8]);
		if(dx<dy)
		{
			if(man.DataWar[8]>manobj.DataWar[8])man.DataWar[3]=0;
			else if(man.DataWar[8]<manobj.DataWar[8])man.DataWar[3]=1;
		}
		else
		{
			if(man.DataWar[7]>manobj.DataWar[7])man.DataWar[3]=2;
			else if(man.DataWar[7]<manobj.DataWar[7])man.DataWar[3]=3;
		}
		if(man.DataWar[3]>1)man.DataWar[4]=man.DataWar[3];
	}
	private void AutoSelectToward(GTMMan man)
	{
		int k=man.DataWar[3];
		for(int i=0;i<4;i++)
		{
			man.DataWar[3]=turnTable[k][i];
			if(man.DataWar[3]>1)man.DataWar[4]=man.DataWar[3];
			if(this.TowardIsOK(man)==1)break;
		}
	}
	private int TowardIsOK(GTMMan man)
	{
		int i=1;
		int ox=0,oy=0;
		switch(man.DataWar[3])
		{
		case 0://上
			ox=man.DataWar[5];oy=man.DataWar[6]-1;
			break;
		case 1://下
			ox=man.DataWar[5];oy=man.DataWar[6]+1;
			break;
		case 2://左
			ox=man.DataWar[5]-1;oy=man.DataWar[6];
			break;
		case 3://右
			ox=man.DataWar[5]+1;oy=man.DataWar[6];
			break;
		}
		if(ox<0||ox>=this.MapMaxUnitW)i=0;
		else if(oy<0||oy>=this.MapMaxUnitH)i=0;
		else
		{
			if(this.MapC[0][oy][ox]>0||this.MapC[1][oy][ox]>0)i=0;
		}
		return i;
	}
	private int AroundHaveEnemy(GTMMan man)
	{
		int df;
		int ox,oy;
		int i=1;
		int[][] off;
		if(man.DataWar[35]==2)off=DisOffBow;
		else off=DisOff;
		df=0;if(man.DataWar[1]==0)df=1;
		for(int i1=0;i1<off.length;i1++)
		{
			ox=man.DataWar[5]+off[i1][0];
			oy=man.DataWar[6]+off[i1][1];
			if(ox<0||ox>=this.MapMaxUnitW)continue;
			if(oy<0||oy>=this.MapMaxUnitH)continue;
			//
			if(this.MapC[df][oy][ox]>0){
				man.DataWar[3]=off[i1][2];
				man.DataWar[4]=off[i1][2];
				return i;
			}
		}
		return 0;
	}
	//==================================动画使用
	public void AnimFree()
	{
		if(this.npcAnim!=null)
		{
			for(int i=0;i<this.npcAnim[0].length;i++)
			{
				npcAnim[0][i]=null;
				npcAnim[1][i]=null;
			}
		} 
		int i;
		if(this.ManWar!=null)
		{
			for(i=1;i<this.ManWar.length;i++)
				if(this.ManWar[i]!=null){
					this.ManWar[i].npcAnimWar=null;
				}
		} 
	}
	private void AnimLoadAllWar()
	{
		int i;
		if(this.ManWar!=null)
		{
			System.out.print("\n载入动画，NPC数量:");System.out.print(NpcCount);
			for(i=1;i<this.NpcCount;i++)
				if(this.ManWar[i]!=null)
				{
					this.AnimLoadWar(this.ManWar[i]);
					this.SetActAnim(this.ManWar[i]);
				}
		} 			
	}
	public void AnimLoadWar(GTMMan man)
	{
		if(man==null)return;
		if(man.npcAnimWar!=null)return;
		if(GTMSence.IsVisible(man)==false)return;
		int id=man.Info[4];
		int side=man.DataWar[1];
		int type;//SZD=步兵,HZD=武将
		if(this.npcAnim[side][id]==null)
		{
			System.out.print("\n载入动画对象 ID：");System.out.print(id);System.out.print("\n");
			this.npcAnim[side][id]=new GAnim();
			switch(man.Data[1])
			{
			case 1:
			case 5:
				npcAnim[side][id].LoadAnimImg(0,GetNpcWSImage(man.Info[4]));
				npcAnim[side][id].LoadAnimData("man/SZD"+man.Data[12]+".anu");			 	
				break;
			case 3:
				int ri,lf;type=0;
				ri=0;lf=0;
				if(man.EquipItem.Data[10][1]==41)
				{
					ri=man.EquipItem.Data[10][0];type=1;
					if(man.EquipItem.Data[11][0]>0)
					{
						if(man.EquipItem.Data[11][1]==44){
							lf=man.EquipItem.Data[11][0];
							type=2; //配盾
						}
						if(man.EquipItem.Data[11][1]==41){
							lf=man.EquipItem.Data[11][0];
							type=3; //双持
						}
					}
				}
				else if(man.EquipItem.Data[10][1]==42)
				{
					ri=man.EquipItem.Data[10][0];type=4;
				}
				else if(man.EquipItem.Data[10][1]==43)
				{
					ri=man.EquipItem.Data[10][0];type=5;
				}
				npcAnim[side][id].LoadAnimImg(0,GetNpcHDImage(man.Data[13]));
				npcAnim[side][id].LoadAnimImg(1,GetNpcBDImage(man.Data[28]));
				npcAnim[side][id].LoadAnimImg(2,GTCGame.ImageGY);
				npcAnim[side][id].LoadAnimImg(3,GetNpcHRImage(man.EquipItem.Data[7][12]));
				npcAnim[side][id].LoadAnimImg(4,GetNpcWQImage(GTCGame.ItemDef[ri][12]));
				if(type==2||type==3)npcAnim[side][id].LoadAnimImg(5,GetNpcWQImage(GTCGame.ItemDef[lf][12]));
				npcAnim[side][id].LoadAnimData("man/HZD"+man.Data[12]+type+".anu");
				break;
			}
		}
		man.npcAnimWar=new GAnimObj(npcAnim[side][id]);
		man.npcAnimWar.SetXY(man.DataWar[7], man.DataWar[8]);
		man.npcAnimWar.StartAction(0);
	} 
	public void AnimLoadImage(GTMMan man)
	{
		if(man==null)return;
		int id=man.Info[4];
		int side=man.DataWar[1];
		System.out.print("\n载入动画对象 ID：");System.out.print(id);System.out.print("\n");
		int s,d,l,b;
		switch(man.Data[12])
		{ 
		case 1:
			s=0;d=0;l=0;b=0;
			if(man.EquipItem.Data[10][1]==41){
				s=man.EquipItem.Data[10][0];
			}else if(man.EquipItem.Data[10][1]==42){
				l=man.EquipItem.Data[10][0];
			}else if(man.EquipItem.Data[10][1]==43){
				b=man.EquipItem.Data[10][0];
			}
			if(man.EquipItem.Data[11][1]==44){
				d=man.EquipItem.Data[11][0];
			}
			if(s>0)npcAnim[side][id].LoadAnimImg(4,GetNpcWQImage(GTCGame.ItemDef[s][12]));
			if(d>0)npcAnim[side][id].LoadAnimImg(5,GetNpcWQImage(GTCGame.ItemDef[d][12]));
			if(l>0)npcAnim[side][id].LoadAnimImg(6,GetNpcWQImage(GTCGame.ItemDef[l][12]));
			if(b>0)npcAnim[side][id].LoadAnimImg(7,GetNpcWQImage(GTCGame.ItemDef[b][12]));
			break;
		}
	}
	//按需载入图片	 
	public static Texture GetNpcHDImage(int n)
	{
		if(GTCGame.ImgNpcHD[n]==null)
			GTCGame.ImgNpcHD[n]=GG.readImgFormFile("/man/hd"+n+GTCGame.strTail);
			return GTCGame.ImgNpcHD[n];
	}
	public static Texture GetNpcBDImage(int n)
	{
		if(n<1)n=1;
		if(GTCGame.ImgNpcBD[n]==null)
			GTCGame.ImgNpcBD[n]=GG.readImgFormFile("/man/wbd"+n+GTCGame.strTail);
			return GTCGame.ImgNpcBD[n];
	}
	public static Texture GetNpcWQImage(int n)
	{
		if(GTCGame.ImgNpcWP[n]==null)
			GTCGame.ImgNpcWP[n]=GG.readImgFormFile("/man/wq"+n+GTCGame.strTail);
			return GTCGame.ImgNpcWP[n];
	}
	public static Texture GetNpcHRImage(int n)
	{
		if(GTCGame.ImgNpcHR[n]==null)
			GTCGame.ImgNpcHR[n]=GG.readImgFormFile("/man/hr"+n+GTCGame.strTail);
			return GTCGame.ImgNpcHR[n];
	}
	public static Texture GetNpcWSImage(int n)
	{
		if(n<1)n=1;
		if(GTCGame.ImgNpcWS[n]==null)
			GTCGame.ImgNpcWS[n]=GG.readImgFormFile("/man/ws"+n+GTCGame.strTail);
			return GTCGame.ImgNpcWS[n];
	}
	//-----------------------------摄像系统
	//镜头跟随人物
	public void SetCamMove(GTMMan man,int timecnt)
	{
		if(CamUse==false){
			this.SetScreen(this.Role.DataWar[7], man.DataWar[8]);	
		}else
		{
			this.CamMove[0]=timecnt;
			this.CamMove[1]=0;this.CamMove[2]=0;this.CamMove[3]=0;
			this.CamMove[4]=man.DataWar[7];this.CamMove[5]=man.DataWar[8];
			this.CamMove[6]=man.DataWar[0];
			this.SetScreen(man.DataWar[7], man.DataWar[8]);	
		}
	}
	//目标X,Y,时间,起始速度,加速度,停留时间
	public void SetCamMove(int x,int y,int timecnt,int v0,int a,int pausetime)
	{
		if(CamUse==false)return;
		this.CamMove[0]=timecnt;
		this.CamMove[1]=v0;this.CamMove[2]=a;this.CamMove[3]=pausetime;
		this.CamMove[4]=x;this.CamMove[5]=y;
		this.CamMove[6]=0;
		this.SetScreen(x, y);
	}
	public void SetScreen(int ox,int oy)
	{
		this.OX=ox-(this.View[2]>>1);
		this.OY=oy-(this.View[3]>>1);
		if(this.OX<this.View[0])this.OX=this.View[0];
		if(this.OX+this.View[2]>this.MapWidth)this.OX=this.MapWidth-this.View[2];
		if(this.OY<this.View[1])this.OY=this.View[1];
		if(this.OY+this.View[3]>this.MapHeight)this.OY=this.MapHeight-this.View[3];
	}
	public void SetScreen()
	{
		this.OX=Role.DataWar[7]-(this.View[2]>>1);
		this.OY=Role.DataWar[8]-(this.View[3]>>1);
		if(this.OX<this.View[0])this.OX=this.View[0];
		if(this.OX+this.View[2]>this.MapWidth)this.OX=this.MapWidth-this.View[2];
		if(this.OY<this.View[1])this.OY=this.View[1];
		if(this.OY+this.View[3]>this.MapHeight)this.OY=this.MapHeight-this.View[3];
	}
	public void MoveView()
	{
		if(CamMove[0]>0){
			CamMove[0]--;
			//***************如有追踪目标************
			if(CamMove[6]>0)
			{
				this.SetScreen(ManWar[CamMove[6]].DataWar[7],ManWar[CamMove[6]].DataWar[8]);
				this.SX=this.OX;this.SY=this.OY;
			}else //*************无追踪目标**********
			{
				if(CamMove[3]>0)CamMove[3]--;
				else
				{
					CamMove[4]+=CamMove[1];
					CamMove[1]+=CamMove[2];
				}
				this.SetScreen(CamMove[4],CamMove[5]);
				this.SX=this.OX;this.SY=this.OY;
			}
			//**************************************
		}
		else
		{
			this.SetScreen();
			if(this.SX!=this.OX||this.SY!=this.OY){
				this.SX+=(this.OX-this.SX)>>1;
				this.SY+=(this.OY-this.SY)>>1;
				if(this.OX==this.SX+1||this.OX==this.SX-1)this.SX=this.OX;
				if(this.OY==this.SY+1||this.OY==this.SY-1)this.SY=this.OY;
			}
		}
		this.CanvUnit[0]=this.SX/this.UnitWSize;
		if(this.CanvUnit[0]<0)this.CanvUnit[0]=0;
		this.CanvUnit[1]=this.SY/this.UnitHSize;
		if(this.CanvUnit[1]<0)this.CanvUnit[1]=0;
		this.CanvUnit[2]=(this.SX+this.View[2])/this.UnitWSize;
		// A partly visible column counts as visible, so the range rounds up.
		if((this.SX+this.View[2])%this.UnitWSize!=0)this.CanvUnit[2]++;
		if(this.CanvUnit[2]>this.MapMaxUnitW)this.CanvUnit[2]=this.MapMaxUnitW;
		this.CanvUnit[3]=(this.SY+this.View[3])/this.UnitHSize;
		if((this.SY+this.View[3])%this.UnitHSize!=0)this.CanvUnit[3]++;
		if(this.CanvUnit[3]>this.MapMaxUnitH)this.CanvUnit[3]=this.MapMaxUnitH;
		//******************************
		this.CanvUnit[4]=this.CanvUnit[0]+(this.CanvUnit[2]-this.CanvUnit[0])/2;
	}
	//=============效果与绘制==========================
	
	public void DrawWar()
	{
		int i;
		int w,h;
		//震屏
		if(GG.ScrRock[0][0]>0)
		{
			i=GG.ScrRock[0][0];
			SX+=GG.ScrRock[i][0];
			SY+=GG.ScrRock[i][1];
			GG.ScrRock[0][0]--;
		}
		//背景
		if(GG.ScrFlash[0]<=0){
			w=ImgBG.getWidth();h=ImgBG.getHeight();
			// Starts one tile-width window at -SX, steps by the tile width, and draws only tiles
			// whose right edge is on screen, until past the screen width.
			for(i=-SX;i+w<0||i<=GG.scWidth;i+=w)if(i+w>=0)GG.DrawImage(ImgBG, i, GG.scHeight-h,0);
		}else{
			i=GG.ScrFlash[0];
			GG.CleanScreen(GG.ScrFlash[i]);
			GG.ScrFlash[0]--;
		}
		for(i=this.CanvUnit[1];i<this.CanvUnit[3];i++)
		{
			//按行画人物
			for(int ind=1;ind<NpcCount;ind++)
			{
				if(this.ManWar[ind]==null)continue;
				if(this.ManWar[ind].DataWar[18]==0)continue;
				if(this.ManWar[ind].DataWar[6]!=i)continue;
				if(this.ManWar[ind].DataWar[5]<this.CanvUnit[0])continue;
				if(this.ManWar[ind].DataWar[5]>=this.CanvUnit[2])continue;
				GG.DrawRegion(GG.ImgUtils, 433, 253, 78, 16, this.ManWar[ind].npcAnimWar.spx-this.SX, this.ManWar[ind].npcAnimWar.spy+ViewOffY, 1);
				this.ManWar[ind].npcAnimWar.draw(GG.batch, this.SX, -ViewOffY);
				if(this.ManWar[ind].npcAnimEff!=null&&this.ManWar[ind].npcAnimEff.RunFlag)
				{
					this.ManWar[ind].npcAnimEff.SetXY(this.ManWar[ind].DataWar[7], this.ManWar[ind].DataWar[8]);
					this.ManWar[ind].npcAnimEff.draw(GG.batch, this.SX, -ViewOffY);
				}
			}
		}//for(i
		if(AutoPlay)
		{
			// The auto-play banner blinks: shown for 10 of every 18 frames.
			if((WarTime%18)<10)GG.DrawRegion(GTCUI.ImgUI2, 494, 777, 185, 35, GG.scWidth/2, 20, 1);
		}
		//攻击,效果
		this.drawBGEffect();
		this.AttSys.Draw(SX, -ViewOffY);
		this.EffSys.Draw(SX, ViewOffY);
		this.drawSkillShowAnim();
		this.drawOrderShowAnim();
		this.drawStartFightEffect();
	}
	//绝技提示
	public static void SkillShowAnim(int side,int skillid)
	{
		int sk;
		switch(skillid){
		case 3:
			sk=1;
			break;
		case 6:
			sk=2;
			break;
		case 10:
			sk=3;
			break;
		case 13:
			sk=4;
			break;
		case 16:
			sk=5;
			break;
		case 20:
			sk=6;
			break;
		case 23:
			sk=7;
			break;
		case 26:
			sk=8;
			break;
		case 30:
			sk=9;
			break;
		case 33:
			sk=10;
			break;
		case 36:
			sk=11;
			break;
		case 40:
			sk=12;
			break;
		case 43:
			sk=13;
			break;
		case 46:
			sk=14;
			break;
		case 50:
			sk=15;
			break;
		default:
			return;
		}
		SkillShowCnt[side]=40;
		SKid[side]=sk;
		GTCGame.SkillTip[sk].SetAction(3, 0, 0, 0);
		GTCGame.snd.PlaySnd(26);
	}
	public static void drawSkillShowAnim()
	{
		if(SkillShowCnt[0]>0)
		{
			SkillShowCnt[0]--;
			GTCGame.SkillTip[SKid[0]].SetXY(72, 64);
			GTCGame.SkillTip[SKid[0]].draw(GG.batch, 0, 0);
		}
		if(SkillShowCnt[1]>0)
		{
			SkillShowCnt[1]--;
			GTCGame.SkillTip[SKid[1]].SetXY(472, 64);
			GTCGame.SkillTip[SKid[1]].draw(GG.batch, 0, 0);
		}
	}
	//命令提示
	public void OrderShowAnim(int side,int ind) 
	{
		if(ind<1||ind>4)return;
			OrderShowCnt[side]=40;
			OrderId[side]=ind;
			GTCGame.OrderTip[OrderId[side]].SetAction(3, 0, 0, 0);
			GTCGame.snd.PlaySnd(26);
			if(OrderId[side]==3)GTCGame.snd.PlaySnd(28);
			if(OrderId[side]==2)GTCGame.snd.PlaySnd(37);
	}
	public void drawOrderShowAnim()
	{
		if(OrderShowCnt[0]>0)
		{
			OrderShowCnt[0]--;
			GTCGame.OrderTip[OrderId[0]].SetXY(72, 130);
			GTCGame.OrderTip[OrderId[0]].draw(GG.batch, 0, 0);
		}
		if(OrderShowCnt[1]>0)
		{
			OrderShowCnt[1]--;
			GTCGame.OrderTip[OrderId[1]].SetXY(472, 130);
			GTCGame.OrderTip[OrderId[1]].draw(GG.batch, 0, 0);
		}
	}
	
	
//全屏背景效果
public void BGShowAnim(int type)
{
	this.bgType=type;
	this.bgCnt=20;
	if(bgType==0)
	{
		GTCGame.BGBlack.SetAction(4, 0, 0, 0);
		GTCGame.BGBlack.SetSize(GG.scWidth, GG.scHeight);
		GTCGame.BGBlack.SetXY(0, 0);
	}else
	{
		GTCGame.BGBlood.SetAction(4, 0, 0, 0);
		GTCGame.BGBlood.SetSize(GG.scWidth,GG.scHeight);
		GTCGame.BGBlood.SetXY(0,0);
	}
}
public int drawBGEffect()
{
	int i=0;
	if(bgCnt<1)return i;
	bgCnt--;
	if(bgType==0){
		GTCGame.BGBlack.draw(GG.batch, 0, 0);
	}else{
		GTCGame.BGBlood.draw(GG.batch, 0, 0);
	}
	if(bgCnt==0)i=1;
	return i;
}
//开始战斗效果
public void StartFightShowAnim()
{
	this.sfCnt=45;
	GTCGame.StartFight.SetAction(3, 0, 0, 0);
	GTCGame.StartFight.SetXY((GG.scWidth-GTCGame.StartFight.W)/2,100);
}
public int drawStartFightEffect()
{
	int i=0;
	if(sfCnt<1)return i;
	sfCnt--;
	GTCGame.StartFight.draw(GG.batch, 0, 0);
	if(sfCnt==0){
		GTCGame.snd.SwitchBmg(7);//切换战斗音乐
		i=1;
	}
	return i;
}
	public void DrawWarPad(GTCUI ui)
	{
		int x, y, ind;
		x = GG.scWidth / 2 - 134;
		y = GG.scHeight - 88;
		// The pad's left edge never goes below 293.
		if (x < 293)
			x = 293;
		GG.DrawRegion(GTCUI.ImgUI2, 292, 35, 268, 88, x, y);
		drawRaid(x + 14, y + 14, 4);
		if (this.Role.Data[54] > 0) {
			ind = this.Role.Data[54];
			if (this.ColdTime[0] > 0) {
				GTCGame.BtnSk1.SetAlpha(0.3f);
			} else {
				GTCGame.BtnSk1.SetAlpha(1.0f);
			}
			GTCGame.BtnSk1.draw(GG.batch, 0, 0);
			if (this.ColdTime[0] == 0) {
				GG.DrawIcon(GTCGame.ImgSkillIcon[0], ind - 1, GTCGame.BtnSk1.X + 13, GTCGame.BtnSk1.Y + 12, 50, 10);
			} else {
				GG.DrawIcon(GTCGame.ImgSkillIcon[1], ind - 1, GTCGame.BtnSk1.X + 13, GTCGame.BtnSk1.Y + 12, 50, 10);
			}
		}
		if (this.Role.Data[55] > 0) {
			ind = this.Role.Data[55];
			if (this.ColdTime[0] > 0) {
				GTCGame.BtnSk2.SetAlpha(0.3f);
			} else {
				GTCGame.BtnSk2.SetAlpha(1.0f);
			}
			GTCGame.BtnSk2.draw(GG.batch, 0, 0);
			if (this.ColdTime[0] == 0) {
				GG.DrawIcon(GTCGame.ImgSkillIcon[0], ind - 1, GTCGame.BtnSk2.X + 13, GTCGame.BtnSk2.Y + 12, 50, 10);
			} else {
				GG.DrawIcon(GTCGame.ImgSkillIcon[1], ind - 1, GTCGame.BtnSk2.X + 13, GTCGame.BtnSk2.Y + 12, 50, 10);
			}
		}
		if (this.Role.Data[56] > 0) {
			ind = this.Role.Data[56];
			if (this.ColdTime[0] > 0) {
				GTCGame.BtnSk3.SetAlpha(0.3f);
			} else {
				GTCGame.BtnSk3.SetAlpha(1.0f);
			}
			GTCGame.BtnSk3.draw(GG.batch, 0, 0);
			if (this.ColdTime[0] == 0) {
				GG.DrawIcon(GTCGame.ImgSkillIcon[0], ind - 1, GTCGame.BtnSk3.X + 13, GTCGame.BtnSk3.Y + 12, 50, 10);
			} else {
				GG.DrawIcon(GTCGame.ImgSkillIcon[1], ind - 1, GTCGame.BtnSk3.X + 13, GTCGame.BtnSk3.Y + 12, 50, 10);
			}
		}

		// battle
			if (OrdFlag[0][0] && !this.AutoPlay)
			{
				GTCGame.BtnAttBig.draw(GG.batch, 0, 0);
			}
			if (OrdFlag[0][1]) {
				if (this.OrderHalf[0][0] > 0 || this.Order[0][1] > 0)
					GTCGame.BtnOrd1.SetAlpha(0.3f);
				else
					GTCGame.BtnOrd1.SetAlpha(1.0f);
				GTCGame.BtnOrd1.draw(GG.batch, 0, 0);
			}
			if (OrdFlag[0][2]) {
				if (this.OrderHalf[0][0] > 0 || this.Order[0][2] > 0)
					GTCGame.BtnOrd2.SetAlpha(0.3f);
				else
					GTCGame.BtnOrd2.SetAlpha(1.0f);
				GTCGame.BtnOrd2.draw(GG.batch, 0, 0);
			}
			if (OrdFlag[0][3]) {
				if (this.OrderHalf[0][0] > 0 || this.Order[0][3] > 0)
					GTCGame.BtnOrd3.SetAlpha(0.3f);
				else
					GTCGame.BtnOrd3.SetAlpha(1.0f);
				GTCGame.BtnOrd3.draw(GG.batch, 0, 0);
			}
			if (OrdFlag[0][4] && this.Order[0][0] == 0) {

				if (this.OrderHalf[0][0] > 0)
					GTCGame.BtnOrdAll.SetAlpha(0.3f);
				else
					GTCGame.BtnOrdAll.SetAlpha(1.0f);
				GTCGame.BtnOrdAll.draw(GG.batch, 0, 0);
			}
		// battle
		GG.DrawRegion(GTCUI.ImgUI2, 0, 0, 262, 32, 0, 0);
		GG.DrawNumber(0, 52, 9, this.CntArmy[0][6], 0);
		GG.DrawNumber(0, 183, 9, this.Morale[0], 0);
		x = GG.scWidth - 262;
		GG.DrawRegion(GTCUI.ImgUI2, 262, 0, 262, 32, x, 0);
		GG.DrawNumber(0, x + 52, 9, this.CntArmy[1][6], 0);
		GG.DrawNumber(0, x + 183, 9, this.Morale[1], 0);
		x = 0;
		y = 30;
		GG.DrawRegion(GG.ImgUtils, 319, 300, 20, 20, x, y);
		// Each bar draws an empty full-length bar, then the current share of the maximum on top.
		// The mount bar uses the equipped mount's column 15 as its maximum.
		GG.DrawBar(20, y, 100, 100, 0);
		GG.DrawBar(20, y, this.Role.DataWar[9], this.Role.DataWar[10], 2);
		GG.DrawNumber(0, 22, 32, this.Role.DataWar[9], 0);
		y += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 300, 20, 20, x, y);
		GG.DrawBar(20, y, 100, 100, 0);
		GG.DrawBar(20, y, this.Role.DataWar[11], this.Role.DataWar[12], 1);
		GG.DrawNumber(0, 22, 52, this.Role.DataWar[11], 0);

		x = 126;
		y = 30;
		GG.DrawRegion(GG.ImgUtils, 319, 320, 20, 20, x, y);
		GG.DrawBar(146, y, 100, 100, 0);
		GG.DrawBar(146, y, this.Role.DataWar[25], this.Role.DataWar[26], 4);
		y += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 320, 20, 20, x, y);
		GG.DrawBar(146, y, 100, 100, 0);
		GG.DrawBar(146, y, this.Role.DataWar[21], this.Role.EquipItem.Data[7][15], 3);

		x = GG.scWidth - 126;
		y = 30;
		GG.DrawRegion(GG.ImgUtils, 319, 300, 20, 20, x, y);
		GG.DrawBar(x + 20, y, 100, 100, 0);
		GG.DrawBar(x + 20, y, this.Dr.DataWar[9], this.Dr.DataWar[10], 2);
		GG.DrawNumber(0, x + 22, 32, this.Dr.DataWar[9], 0);
		y += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 300, 20, 20, x, y);
		GG.DrawBar(x + 20, y, 100, 100, 0);
		GG.DrawBar(x + 20, y, this.Dr.DataWar[11], this.Dr.DataWar[12], 1);
		GG.DrawNumber(0, x + 22, 52, this.Dr.DataWar[11], 0);
		x = GG.scWidth - 252;
		y = 30;
		GG.DrawRegion(GG.ImgUtils, 319, 320, 20, 20, x, y);
		GG.DrawBar(x + 20, y, 100, 100, 0);
		GG.DrawBar(x + 20, y, this.Dr.DataWar[25], this.Dr.DataWar[26], 4);
		y += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 320, 20, 20, x, y);
		GG.DrawBar(x + 20, y, 100, 100, 0);
		GG.DrawBar(x + 20, y, this.Dr.DataWar[21], this.Dr.EquipItem.Data[7][15], 3);
		if (this.CamUse)
			GG.actorBtnCamShow.draw(GG.batch, 0, 0);
		else
			GG.actorBtnCamClose.draw(GG.batch, 0, 0);
	}
	//小地图,同时统计各兵种人数
	private void drawRaid(int x, int y,int bl) {
		int wh,xx,yy;
		int armyid;
		CntArmy[0][6]=0;CntArmy[1][6]=0;
		CntArmy[0][0]=0;CntArmy[0][1]=0;CntArmy[0][2]=0;CntArmy[0][3]=0;
		CntArmy[1][0]=0;CntArmy[1][1]=0;CntArmy[1][2]=0;CntArmy[1][3]=0;
		for (int i = 1; i < this.NpcCount; i++) {
			if (this.ManWar[i] == null)
				continue;
			if (this.ManWar[i].DataWar[18] == 0)
				continue;
			wh=ManWar[i].DataWar[1];
			CntArmy[wh][6]++;
			xx=ManWar[i].DataWar[5];
			yy=ManWar[i].DataWar[6];
			xx=xx*bl+x;
			yy=yy*bl+y;
			armyid=this.ManWar[i].DataWar[41];//1-3兵种,5=主将
			// Counts by squad index, so towers go into column 0 and leaders into column 5; column
			// 6 holds the side total.
			CntArmy[wh][armyid]++;
			if (this.ManWar[i].DataWar[1] == 0) {
				if (armyid == 5) {
					ArmyPnt[0][0].SetXY(xx, yy);
					ArmyPnt[0][0].draw(GG.batch, 0, 0);
				} else if (armyid < 2) {
					ArmyPnt[0][1].SetXY(xx, yy);
					ArmyPnt[0][1].draw(GG.batch, 0, 0);
				} else if (armyid == 2) {
					ArmyPnt[0][2].SetXY(xx, yy);
					ArmyPnt[0][2].draw(GG.batch, 0, 0);
				} else if (armyid == 3) {
					ArmyPnt[0][3].SetXY(xx, yy);
					ArmyPnt[0][3].draw(GG.batch, 0, 0);
				}
			} else {
				if (armyid == 5) {
					ArmyPnt[1][0].SetXY(xx, yy);
					ArmyPnt[1][0].draw(GG.batch, 0, 0);
				} else if (armyid < 2) {
					ArmyPnt[1][1].SetXY(xx, yy);
					ArmyPnt[1][1].draw(GG.batch, 0, 0);
				} else if (armyid == 2) {
					ArmyPnt[1][2].SetXY(xx, yy);
					ArmyPnt[1][2].draw(GG.batch, 0, 0);
				} else if (armyid == 3) {
					ArmyPnt[1][3].SetXY(xx, yy);
					ArmyPnt[1][3].draw(GG.batch, 0, 0);
				}
			}
		}
		//画视野
		GG.DrawRegion(GG.ImgUtils, 428, 273, 38, 66, x-3+CanvUnit[0]*bl, y-3+CanvUnit[1]*bl);	
	}

}
