package calvitec.com.game.sg3nmrqhe;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GD;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;
import calvitec.sdk.GPopMenu;
import calvitec.sdk.GTable;

/**
 * Runs the game: the tables, names and resources, the game states and the touches.
 */
class GTCGame
{
	//---------------------------------------------------------------- tables
	public static int[][] SenceDefine;		//场景：见 GTMSence.strSenItemName
	public static int[][] PowerDef;			//势力
	public static int[][] NpcDefine;		//人物定义
	public static int[][] SkillDefine;		//技能
	public static int[][] ItemDef;			//道具
	public static int ItemLen;
	public static int[][] FormationList;	//阵法：[n][1] 已学会
	/**
	 * Each row of Fmt.dat is 225 bytes, unpacked row-major in Create: byte 17 lands at [1][2].
	 */
	public static byte[][][] Fmt;			//阵形 15x15
	public static int[][] Act;				//战斗状态 -> 动作
	/**
	 * For each of the four facings, the (dx,dy) of the cell straight ahead, then its two diagonal
	 * neighbours: row 0 faces y-1, row 1 faces y+1, row 2 faces x-1, row 3 faces x+1.
	 */
	public static int[][][] TowardOffVal={	//朝向前方的三格
		{{0,-1},{-1,-1},{1,-1}},{{0,1},{-1,1},{1,1}},{{-1,0},{-1,-1},{-1,1}},{{1,0},{1,-1},{1,1}}};
	public static int[] RandomBoxItem={8,22,25,26,27,28,29,32};
	public static int[] NpcCount;
	public static byte[] TechFlag;
	//---------------------------------------------------------------- names and words
	public static String[] SenceName,NpcName,PowerName,ItemName,MissName,RankName,strDoing;
	public static String strTail=".png";
	public static String strMisDir="/miss/";
	public static String strMainLine="";
	public static String strCaijiOver="这里已经采集过了";
	public static String strG="个";
	public static String strGet="获得";
	public static String strGetExp="获得经验";
	public static String strGetGold="获得金钱";
	public static String strGetItem="获得道具";
	public static String strManaNoEnough="内力不足";
	public static String strSkIsNoCold="技能还在冷却";
	public static String strMoney="金钱";
	public static String strTime="时间";
	public static String strOpenLockNote="锁针移入绿色区域时点击开锁，打开全部的锁就能得到宝物。";
	public static String strPackIsFull="背包已满！";
	public static String StrReLife="恢复生命";
	public static String strUnlockGod="从此所有宝箱都能直接打开！";
	public static String StrWarTime,StrWarAttOk,StrWarBeAttOk,StrWarKill;
	//---------------------------------------------------------------- images, animations, actors
	public static Texture[] ImgNpcHD=new Texture[20],ImgNpcXBD=new Texture[20],ImgNpcBD=new Texture[20],
		ImgNpcWP=new Texture[20],ImgNpcHR=new Texture[20],ImgNpcWS;
	public static Texture[] ImgSkillIcon=new Texture[2];
	public static Texture ImgItems,ImageGY;
	public static GAnim AnimEff,AnimEffNpc;
	public static GActor BGBlack,BGBlood,StartFight,BtnAttBig,BtnSk1,BtnSk2,BtnSk3,BtnOrd1,BtnOrd2,BtnOrd3,BtnOrdAll;
	public static GActor[] SkillTip=new GActor[16],OrderTip=new GActor[5];
	//---------------------------------------------------------------- counters and flow
	public static int CntWarWin,CntWarLost,CntPKWin,CntKillDR,CntKillPreWar,CntHaveHero,CntWife,CntUnlock,CntBuyArmy;
	public static int CntCaiyao,CntCaikuan;		//采药、采矿次数
	public static int WarFlg,WarObjId,WarObjIndex,AttCityObj,AttCityHero;
	public static short GameState;
	public static int SaveToAuto,ScrSwhCnt,ScritpTck,SptActiveBuff,AutoUnLock,TradeType;
	public static int TalkCnt=3;
	public static int SX,SY,SpudDT;
	//---------------------------------------------------------------- input
	public static int KeyU,KeyD,KeyL,KeyR,KeyE,KeyF,KeyL2,KeyR2;
	public static int KeyDBV=5;
	public static int PX,PY,PS,StaX,StaY,DX,DY;
	//---------------------------------------------------------------- objects
	public static GSaveFileHead SaveHead;
	public static GMusicGdx snd;
	public GTMSence sm;
	public GTCUI ui;
	public GParticle Weather;
	public GTGFishing FishGame;
	public GTGFruitMachine FMGame;
	public GTGUnLock LockGame;
	public GAchievement Achm;
	public int TechTime;
	public int tickcnt;
	public GTP gtp;

	public static final int ROLE_ID=92;		//主角
	//---------------------------------------------------------------- mini-games from the menu
	GTGBetBigSmall Dice;			//押大小
	GTGGetGold GoldGame;			//接金币
	private Texture ImgDice;
	public static final short DICE=60,GOLD=61;
	public static final int DiceStake=10;	//每次押的乐币
	private int DiceEnd;					//骰子停下后的点数+1
	//---------------------------------------------------------------- screens
	private int GetItemID,GetItemTime;		//获得道具提示
	GPopMenu Menu=new GPopMenu();			//人物、城门等的选项
	GPopMenu ListMenu=new GPopMenu();		//道具等的列表
	GPopMenu ListMenu2=new GPopMenu();		//商店里的背包
	GPopMenu MainMenu=new GPopMenu();		//游戏菜单
	private int[] MenuAct;					//每个选项的动作
	private static final String[] ActName={"离开","聊天","送礼","招揽","入队","离队","求亲","","比武","交战","进城","攻城",
		"购买","卖出","使用","装备","卸下","升级","力+","智+","武+","魅+","配入一队","配入二队","配入三队","整理","选用",
		"音乐+","音乐-","音效+","音效-","静音","开声音","分类","返回","存储",
		"招降","释放","斩首","开战","自动","迎战","开始"};
	private static final String[] PageName={"状态","物品","装备","技能","军队","阵法","任务","成就","存档","小游戏","设置","回到标题","返回"};
	private static final String[] SlotName={"","头盔","铠甲","护腕","靴子","腰带","披风","坐骑","项链","戒指","武器","副手"};
	public static final short MENU=50;		//游戏菜单
	public static final int ArmyPrice=10;		//每个士兵的招募价格
	int Page;			//菜单页：0 目录
	int ListSel;		//列表选中行
	int ShopSel=-1,PackSel=-1;
	int Filter;			//物品页的类型
	int[] RowIndex;		//列表行对应的背包序号、技能号等
	String[] SkillName,AchName;

	//================================================================ create
	public void Create()
	{
		SaveHead=new GSaveFileHead();
		// Sound index i plays snd/s<i>.wav (0..37), and music index i plays snd/m<i>.wav (0..14).
		String[] sounds=new String[38],music=new String[15];
		for(int i=0;i<sounds.length;i++) sounds[i]="snd/s"+i+".wav";
		for(int i=0;i<music.length;i++) music[i]="snd/m"+i+".wav";
		snd=new GMusicGdx(sounds,music);

		LoadTables();
		NpcName=LoadNames("/db/NpcName.txt");
		SenceName=LoadNames("/db/SenceName.txt");
		PowerName=LoadNames("/db/PowerName.txt");
		ItemName=LoadNames("/db/ItemName.txt");
		RankName=LoadNames("/db/RankName.txt");
		MissName=LoadNames("/db/MissName.txt");
		strDoing=LoadNames("/db/Doing.txt");
		// Sized from NpcDefine, so this must follow LoadTables.
		ImgNpcWS=new Texture[NpcDefine.length];
		byte[][] f=GD.CreateListByte("/db/Fmt.dat");
		Fmt=new byte[f.length][15][15];
		for(int i=0;i<f.length;i++)
			for(int k=0;k<225;k++) Fmt[i][k/15][k%15]=f[i][k];
		Act=new int[2][14];
		// Both rows map each of the 14 war states to the action with the same number.
		for(int i=0;i<14;i++){ Act[0][i]=i; Act[1][i]=i; }

		ImageGY=GG.readImgFormFile("res/gy.png");
		ImgItems=GG.readImgFormFile("res/items.png");
		ImgSkillIcon[0]=GG.readImgFormFile("res/skill0.png");
		ImgSkillIcon[1]=GG.readImgFormFile("res/skill1.png");
		AnimEff=new GAnim();
		AnimEff.LoadAnimImg(0,GG.readImgFormFile("res/eff.png"));
		AnimEff.LoadAnimData("res/eff.anu");
		AnimEffNpc=new GAnim();
		AnimEffNpc.LoadAnimImg(0,GG.readImgFormFile("res/effnpc.png"));
		AnimEffNpc.LoadAnimData("res/effnpc.anu");
		Texture tips=GG.readImgFormFile("res/wartips.png"),btn=GG.readImgFormFile("res/warbtn.png");
		for(int i=0;i<SkillTip.length;i++) SkillTip[i]=Actor(tips,0,i*40,240,40);
		for(int i=0;i<OrderTip.length;i++) OrderTip[i]=Actor(tips,240,i*40,160,40);
		StartFight=Actor(tips,0,560,240,80);
		BGBlack=Actor(GG.ImgBlack,0,0,8,8);
		BGBlood=Actor(GG.readImgFormFile("res/bgblood.png"),0,0,8,8);
		BtnSk1=Actor(btn,0,0,76,76);
		BtnSk2=Actor(btn,0,0,76,76);
		BtnSk3=Actor(btn,0,0,76,76);
		BtnAttBig=Actor(btn,80,0,80,80);
		BtnOrd1=Actor(btn,0,80,64,40);
		BtnOrd2=Actor(btn,64,80,64,40);
		BtnOrd3=Actor(btn,128,80,64,40);
		BtnOrdAll=Actor(btn,192,80,64,40);
		// The three 76-wide skill buttons sit at x, x+80 and x+160, so the row ends at x+236, 10
		// pixels from the right edge.
		int x=GG.scWidth-246;
		BtnSk1.SetXY(x,170);
		BtnSk2.SetXY(x+80,170);
		BtnSk3.SetXY(x+160,170);
		BtnAttBig.SetXY(x,250);
		// Four 64-wide buttons 68 apart span 268 pixels, so scWidth/2-134 centres them; 293 is the
		// lowest left edge, which is also the centred value at 854 wide.
		int px=Math.max(293,GG.scWidth/2-134);
		BtnOrd1.SetXY(px,GG.scHeight-134);
		BtnOrd2.SetXY(px+68,GG.scHeight-134);
		BtnOrd3.SetXY(px+136,GG.scHeight-134);
		BtnOrdAll.SetXY(px+204,GG.scHeight-134);

		ui=new GTCUI();
		ui.Create("res/ui.anu","res/ui1.png","res/ui2.png","res/ui3.png");
		// The menu sprites cut GTCUI.ImgUI, so ui.Create must run first.
		Menu.CreateUnitSprite(new Sprite(GTCUI.ImgUI,700,400,200,40),new Sprite(GTCUI.ImgUI,700,440,200,40));
		for(GPopMenu m:new GPopMenu[]{ListMenu,ListMenu2})
			m.CreateStaticViewMenu(new Sprite(GTCUI.ImgUI,700,400,200,40),new Sprite(GTCUI.ImgUI,700,440,200,40),
				new Sprite(GTCUI.ImgUI,700,480,212,30),new Sprite(GTCUI.ImgUI,700,540,212,40),new Sprite(GTCUI.ImgUI,700,510,212,30),6);
		MainMenu.CreateUnitSprite(new Sprite(GTCUI.ImgUI,700,580,200,32),new Sprite(GTCUI.ImgUI,700,612,200,32));
		MainMenu.CreateContext(PageName,PageName.length);
		SkillName=LoadNames("/db/SkillName.txt");
		AchName=LoadNames("/db/AchName.txt");
		Achm=new GAchievement();
		// Copies saved achievement flags into Achm.Data, so Achm must exist before this call.
		LoadHead();
		// fHead rows 0-2 are the save slots; row 3 holds the player's id in column 0.
		GTS.UserID=(int)SaveHead.fHead[3][0];		//玩家的ID
		// Only the first line of server.txt is used.
		ServerUrl=LoadNames("/db/server.txt")[0];
		Weather=new GParticle();
		FishGame=new GTGFishing();
		FMGame=new GTGFruitMachine();
		LockGame=new GTGUnLock();
		Dice=new GTGBetBigSmall();
		ImgDice=GG.readImgFormFile("res/dice.png");
		GAnim catcher=new GAnim(),coin=new GAnim();
		catcher.LoadAnimImg(0,GG.readImgFormFile("res/catcher.png"));
		catcher.LoadAnimData("res/catcher.anu");
		coin.LoadAnimImg(0,GG.readImgFormFile("res/coin.png"));
		coin.LoadAnimData("res/coin.anu");
		GoldGame=new GTGGetGold(catcher,coin);
		sm=new GTMSence(this);

		Gdx.input.setInputProcessor(new MyInputProcessor());
		SetGameState((short)2);
	}

	/** The tables a new game starts from (the world ones change while playing). */
	private void LoadTables()
	{
		SenceDefine=GD.CreateList("/db/SenceDef.dat");
		PowerDef=GD.CreateList("/db/PowerDef.dat");
		NpcDefine=GD.CreateList("/db/NpcDef.dat");
		SkillDefine=GD.CreateList("/db/SkillDef.dat");
		ItemDef=GD.CreateList("/db/ItemDef.dat");
		// The column count of the first item record; every ItemDef row is indexed as having this
		// many columns.
		ItemLen=ItemDef[0].length;
		NpcCount=new int[NpcDefine.length];
		TechFlag=new byte[30];
		// Three formations with ids 0..2; column 1 marks learned, and only formation 1 starts
		// learned.
		FormationList=new int[3][2];
		for(int i=0;i<FormationList.length;i++) FormationList[i][0]=i;
		FormationList[1][1]=1;
		// CntHaveHero and CntWife are neither reset here nor written by SaveGame.
		CntWarWin=CntWarLost=CntPKWin=CntKillDR=CntKillPreWar=CntUnlock=CntBuyArmy=CntCaiyao=CntCaikuan=0;
		AutoUnLock=0;
		strMainLine="";
	}

	private static GActor Actor(Texture t,int x,int y,int w,int h)
	{
		GActor a=new GActor();
		a.CreateSpriteActor(t,x,y,w,h);
		return a;
	}

	private String[] LoadNames(String fn)
	{
		GG.LoadStrFromFile(fn);
		return GG.Str2Array(GG.strFile);
	}

	public void NewGame()
	{
		// Autosave goes to slot 0 until the player saves to or loads another slot.
		CurSlot=0;
		LoadTables();
		// A fresh scene model over the tables just reloaded, so nothing from the previous game
		// remains in it.
		sm=new GTMSence(this);
		sm.InitRoleData(ROLE_ID);
		sm.TradeFlash();
		sm.CreateSence(sm.Role.Info[3]);
		SetGameState((short)15);
	}

	public void SetGameState(short st)
	{
		GameState=st;
		// Clears held keys and closes every menu, so nothing pressed or popped in the old state
		// carries into the new one.
		KeyU=KeyD=KeyL=KeyR=KeyE=KeyF=KeyL2=KeyR2=0;
		Menu.Close();
		ListMenu.Close();
		ListMenu2.Close();
		MainMenu.Close();
		switch(st)
		{
		case 22:	//商店
			ShopSel=PackSel=-1;
			ShowTrade();
			break;
		case 25:	//招兵
			// The most that can be recruited is the smaller of the city's stock (column 28) and
			// what the money buys: 95 money at 10 each allows 9.
			sm.InNum.Show(Math.min(SenceDefine[sm.SenceNow][28],sm.RoleMoney/ArmyPrice),"招募"+NpcName[SenceDefine[sm.SenceNow][23]]);
			break;
		case MENU:
			ShowPage(0);
			break;
		case 30:	//人物
			// Dialogue type 1 offers recruiting (3), type 2 proposing (6), and any other offers
			// join (4) or leave (5) depending on whether the NPC is already a partner; act 0
			// (leave) is always last.
			if(sm.NpcDlgType==1) PopMenu(1,2,3,8,9,0);
			else if(sm.NpcDlgType==2) PopMenu(1,2,6,8,9,0);
			else PopMenu(1,2,sm.CountPartner(sm.Role,sm.EvtNpcSid)>0?5:4,8,0);
			break;
		case 32:	//城门
			// At a city of the role's own power the gate offers only entering; otherwise attacking
			// is offered as well.
			if(SenceDefine[sm.CityObj][2]==sm.Role.Data[2]) PopMenu(10,0);
			else PopMenu(10,11,0);
			break;
		case 27:	//出战准备：己方活着的武将
			WarPrep();
			break;
		case 78:	//战败的武将
			PopMenu(36,37,38);
			break;
		case 40:	//城市被攻
			PopMenu(41);
			break;
		case 42:	//战败
			PopMenu(0);
			break;
		case 16:
			// 1 means the fight is running; Update settles it once WarFlg rises above 1.
			WarFlg=1;
			WarEndTime=0;
			break;
		case 21:	//采集
			GG.strTemp=(sm.Man[sm.EvtNpcSid].Info[4]==4?"采药":"采矿")+"：点击开始转动，再点击停下，停住的格子就是收获。";
			break;
		case DICE:
			Dice.Init(ImgDice);
			DiceEnd=0;
			break;
		case GOLD:
			GoldGame.Init();
			break;
		}
	}

	private void PopMenu(int... act)
	{
		// Kept so that a touched row k maps back to its action through MenuAct[k].
		MenuAct=act;
		String[] s=new String[act.length];
		for(int i=0;i<act.length;i++) s[i]=ActName[act[i]];
		Menu.CreateContext(s,act.length);
		Menu.Pop();
	}

	/** The chosen action of the menu of state 30 or 32. */
	private void DoMenu(int act)
	{
		GTMMan m=sm.Man[sm.EvtNpcSid];
		// Giving a gift opens a list and stays in this state, so only the other actions end the
		// walk.
		if(act!=2)
		{
			// the walk that led here ends, or the role would walk into the gate again
			sm.Role.Info[14]=0;
			sm.Role.Info[15]=0;
		}
		switch(act)
		{
		case 1:		//聊天
			sm.Script.strDynamic[4]=sm.GetChatContext();
			sm.Script.ActiveScriptChat(sm);
			break;
		case 2:		//送礼：选背包里的道具
			// Row i is package entry i, so the touched row goes straight to SendGiftToNpc as a
			// package index.
			String[] s=new String[sm.Package.Cnt];
			for(int i=0;i<s.length;i++) s[i]=ItemName[sm.Package.Data[i][0]]+" x"+sm.Package.Data[i][6];
			// With Menu closed and ListMenu shown, DoPoint routes the next touches of state 30/32
			// to the gift list.
			Menu.Close();
			ListMenu.CreateContext(s,s.length);
			ListMenu.Pop();
			return;
		case 3:		//招揽
		case 6:		//求亲
			sm.GetNpcJoin(m,sm.Role);
			break;
		case 4:
			sm.AddPartner(sm.Role,sm.EvtNpcSid);
			break;
		case 5:
			sm.DelPartner(sm.Role,sm.EvtNpcSid);
			break;
		case 10:	//进城
			sm.SwitchSence(m.Info[7],sm.CityObj,m.Info[9],m.Info[10]);
			break;
		case 8:		//比武
			// The fight actions return without switching back to state 15.
			sm.WarIsStart(sm.Role,m,1,0);
			return;
		case 9:		//交战
			sm.WarIsStart(sm.Role,m,3,0);
			return;
		case 11:	//攻城
			sm.WarIsStart(sm.Role,null,4,sm.CityObj);
			return;
		}
		SetGameState((short)15);
	}

	//================================================================ update
	public void Update()
	{
		// Sent once per run, on the first frame of state 15 after gtp is set.
		if(!NetStarted&&gtp!=null&&GameState==15)		//开始游戏时问服务器要ID或补偿
		{
			NetStarted=true;
			NetSend(1,0);
		}
		// Any change of the id held in GTS is written into the head and saved at once.
		if(GTS.UserID!=SaveHead.fHead[3][0])
		{
			SaveHead.fHead[3][0]=GTS.UserID;
			gmSaveHead();
		}
		snd.Update();
		if(TechTime>0) TechTime--;
		if(GetItemTime>0) GetItemTime--;
		switch(GameState)
		{
		case 15:
			// A tap made while a script runs stays in KeyF until the script ends.
			if(KeyF==1 && !sm.Script.IsRun())
			{
				KeyF=0;
				sm.DoOK();
			}
			sm.Update();
			Weather.Update();
			ChkAchievement();
			// GameState is checked again because sm.Update may have left state 15 in this frame.
			if(SaveToAuto==1 && GameState==15 && !sm.Script.IsRun())
			{
				SaveToAuto=0;
				SaveGame(CurSlot);
			}
			break;
		case 25:
			sm.InNum.Update();
			break;
		case 20:	//开锁
			int r=LockGame.Update();
			// 3 means every lock opened and 1 means failure; any other value keeps the lock game
			// running.
			if(r==3)
			{
				sm.Package.AddItem(LockGame.ItemId,LockGame.ItemCnt);
				ShowGetItem(LockGame.ItemId);
				sm.ClearMan(sm.EvtNpcSid);
				CntUnlock++;
				TechFlag[7]=1;
				SetGameState((short)15);
			}
			if(r==1)
			{
				GG.TipString("开锁失败");
				SetGameState((short)15);
			}
			break;
		case 21:	//采集：收获进背包，此处用完，过一阵再长出来
			if(FMGame.Update()==1)
			{
				GTMMan m=sm.Man[sm.EvtNpcSid];
				int id=FMGame.GetResult();
				if(id>0)
				{
					sm.Package.AddItem(id,FMGame.GetResultCnt());
					ShowGetItem(id);
				}
				if(m.Info[4]==4) CntCaiyao++;
				else CntCaikuan++;
				m.Info[7]=1;
				m.Info[8]=0;
				snd.SwitchBmg(SenceDefine[sm.SenceNow][13]);
				SetGameState((short)15);
			}
			break;
		case 39:	//钓鱼
			if(FishGame.Update()==1)
			{
				GG.TipString("共钓到"+FishGame.FishedCount+"条鱼");
				snd.SwitchBmg(SenceDefine[sm.SenceNow][13]);
				SetGameState((short)15);
			}
			break;
		case DICE:
			r=Dice.Update();
			if(r>0)
			{
				DiceEnd=r;
				// The stake of 10 was taken at the tap, so a win pays back 20, a net gain of 10.
				if(Dice.WinFlag) sm.AddFunSeed(DiceStake*2);
			}
			break;
		case GOLD:
			if(GoldGame.Update()==1)
			{
				sm.AddMoney(GoldGame.GoldCnt);
				GG.TipString(strGetGold+GoldGame.GoldCnt);
				SetGameState((short)15);
			}
			break;
		case 16:
			if(KeyF==1){ KeyF=0; sm.War.DoAttack(sm.War.Role); }
			sm.War.Update();
			// Cleared every frame, so a dash value set by a double tap lasts only one frame.
			KeyL2=KeyR2=0;
			// Once the outcome is decided, the result is settled on the 31st frame after.
			if(WarFlg>1 && ++WarEndTime>30)	//战斗结束：结算
			{
				sm.War.GetWarResult();
				SetGameState((short)17);
			}
			if(TechTime==1) TechFlag[18]=1;	//战斗提示只显示一次
			break;
		}
		// The achievement popup shows until AchTime runs out, then clears.
		if(Achm.NewAchID>0 && --Achm.AchTime<=0) Achm.NewAchID=0;
	}

	/** The achievements of the values that change while playing. */
	private void ChkAchievement()
	{
		int done=0;
		// Missions whose column 3 is 4 count as done.
		for(int i=0;i<sm.MissSys.Cnt;i++) if(sm.MissSys.Data[i][3]==4) done++;
		Achm.ChkMoney(sm.RoleMoney);
		Achm.ChkKillDR(CntKillDR);
		Achm.ChkWar(CntWarWin);
		Achm.ChkMission(done);
		Achm.ChkBox(CntUnlock);
		Achm.ChkGongXian(SaveHead.fGame[8]);
		Achm.ChkRepute(sm.Role.Data[38]);
		Achm.ChkCaiyao(CntCaiyao);
		Achm.ChkCaikuan(CntCaikuan);
	}

	//================================================================ draw
	public void Draw()
	{
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Every state draws inside this one begin/end pair; states with no case draw only the
		// scene.
		GG.batch.begin();
		switch(GameState)
		{
		case 2:
			DrawUi(0);
			Menu.draw(GG.batch);
			break;
		case 15:
			sm.Draw();
			if(!sm.Script.IsRun())
			{
				DrawUi(1);
				// Layouts 2-6 highlight the pressed pad direction or the attack button over layout
				// 1.
				if(KeyU==1) DrawUi(2);
				if(KeyD==1) DrawUi(3);
				if(KeyL==1) DrawUi(4);
				if(KeyR==1) DrawUi(5);
				if(KeyF==1) DrawUi(6);
			}
			break;
		case 30:
		case 32:
			sm.Draw();
			// Only a person of sid above 0 gets the person line; otherwise the city of CityObj is
			// named.
			if(GameState==30&&sm.EvtNpcSid>0)
			{
				GTMMan m=sm.Man[sm.EvtNpcSid];
				GG.DrawStr(NpcName[m.Info[4]]+"  "+PowerName[m.Data[2]]+"  关系"+m.Info[21],Menu.X,Menu.Y-GG.FontHeight-4,3);
			}
			else GG.DrawStr(SenceName[sm.CityObj]+"  "+PowerName[SenceDefine[sm.CityObj][2]],Menu.X,Menu.Y-GG.FontHeight-4,3);
			Menu.draw(GG.batch);
			ListMenu.draw(GG.batch);
			break;
		case 22:
			sm.Draw();
			GG.DrawView(0,0,GG.scWidth,GG.scHeight);
			GG.DrawStr("商店",30,14,3);
			GG.DrawStr("背包   "+strMoney+sm.RoleMoney,ListMenu2.X+10,14,3);
			ListMenu.draw(GG.batch);
			ListMenu2.draw(GG.batch);
			Menu.draw(GG.batch);
			GG.drawCutString(strItemNote,260,60,GG.scWidth-520,150,0,1);
			break;
		case 25:
			sm.Draw();
			sm.InNum.Draw(ui);
			GG.DrawStr("每人"+ArmyPrice+"  "+strMoney+sm.RoleMoney+"  城中可招"+SenceDefine[sm.SenceNow][28],GG.scWidth/2-150,GG.scHeight/2+100,1);
			break;
		case 16:
		case 17:
			sm.War.DrawWar();
			sm.War.DrawWarPad(ui);
			if(GameState==16)
			{
				DrawUi(7);
				if(TechTime>0) GG.drawCutString("方向键移动，攻击键攻击，按住防御键防御，左右快速点两下冲锋。",20,80,GG.scWidth-300,80,0,1);
				break;
			}
			GG.DrawView(GG.scWidth/2-180,100,360,230);
			GG.DrawStr(WarFlg==2?"胜利！":"失败……",GG.scWidth/2-160,110,3);
			GG.drawCutString("时间 "+StrWarTime+"&命中 "+StrWarAttOk+"&被击中 "+StrWarBeAttOk+"&杀敌 "+StrWarKill
				+"&评分 "+"★★★★★".substring(0,sm.War.WarScore)+"&金钱 "+sm.War.WarMoney,GG.scWidth/2-160,140,320,180,0,1);
			break;
		case 20:
			sm.Draw();
			LockGame.Draw(ui);
			break;
		case 21:
			sm.Draw();
			FMGame.Draw(ui);
			break;
		case 39:
			FishGame.Draw();
			break;
		case DICE:
			Dice.Draw();
			GG.DrawStr("乐币 "+sm.RoleFunSeed+"  每次押"+DiceStake,20,GG.scHeight/2+40,3);
			if(DiceEnd>0) GG.DrawStr((Dice.WinFlag?"你赢了！":"你输了！")+"  点一下返回",20,GG.scHeight/2+80,3);
			break;
		case GOLD:
			GoldGame.Draw();
			DrawUi(1);
			break;
		case 27:
			sm.Draw();
			GG.DrawView(0,0,GG.scWidth,GG.scHeight);
			GG.DrawStr("我方出战武将",30,14,3);
			String s="敌方：";
			// Enemies come from WarHeroCnt[1][0]; defeated ones are marked (败).
			for(int i=0;i<sm.WarHeroCnt[1][0];i++)
				if(sm.WarHero[1][i]!=null) s+=NpcName[sm.WarHero[1][i].Info[4]]+(sm.WarHeroLive[1][i]==1?"  ":"(败)  ");
			GG.drawCutString(s,260,60,GG.scWidth-500,300,0,1);
			ListMenu.draw(GG.batch);
			Menu.draw(GG.batch);
			break;
		case 40:
		case 42:
		case 78:
			sm.Draw();
			GG.DrawView(GG.scWidth/2-220,80,440,120);
			if(GameState==40) s=GG.strTemp;
			else if(GameState==42) s="战败了……孟家第"+sm.Role.Info[18]+"代英雄回到家乡重整旗鼓。";
			else s=NpcName[sm.Man[sm.WarLoseHero].Info[4]]+"被打败了，如何处置？";
			GG.drawCutString(s,GG.scWidth/2-200,92,400,100,0,1);
			Menu.draw(GG.batch);
			break;
		case MENU:
			sm.Draw();
			GG.DrawView(0,0,GG.scWidth,GG.scHeight);
			MainMenu.draw(GG.batch);
			if(Page>0)
			{
				GG.DrawStr(PageName[Page-1],30,14,3);
				ListMenu.draw(GG.batch);
				Menu.draw(GG.batch);
				DrawPageInfo(260,60);
			}
			break;
		default:		//地图上的其它界面
			sm.Draw();
			break;
		}
		if(Achm.NewAchID>0)
		{
			GG.DrawView(GG.scWidth/2-150,90,300,40);
			GG.DrawStr("成就达成："+AchName[Achm.NewAchID],GG.scWidth/2-140,98,3);
		}
		if(GetItemTime>0)
		{
			GG.DrawView(GG.scWidth/2-120,150,240,80);
			GG.DrawIcon(ImgItems,GetItemID,GG.scWidth/2-110,166,48,10);
			GG.DrawStr(strGet+ItemName[GetItemID],GG.scWidth/2-50,180,3);
		}
		GG.DrawTip();
		GG.batch.end();
	}

	/** UI layout n at the screen centre. */
	private void DrawUi(int n)
	{
		ui.animUiLev[1].StartAction(n);
		ui.animUiLev[1].SetXY(GG.scWidth/2,GG.scHeight/2);
		ui.animUiLev[1].draw(GG.batch,0,0);
	}

	//================================================================ touches
	public void DoPoint(int x,int y)
	{
		int k;
		switch(GameState)
		{
		case 2:
			if(Menu.Show==1)
			{
				k=Menu.PointMenu(x,y);
				// PopSlots gives each slot row the act 40+slot and leaves the last row, back, at
				// 0.
				if(k>=0&&MenuAct[k]==0) Menu.Close();
				else if(k>=0) LoadGame(MenuAct[k]-40);
				break;
			}
			// Title buttons: 0 new game, 1 continue, 2 exit.
			switch(ui.PointScreen(0,x,y))
			{
			case 0:	NewGame(); break;
			case 1:	PopSlots(); break;
			case 2:	Gdx.app.exit(); break;
			}
			break;
		case 15:
			if(sm.Script.IsRun())
			{
				sm.Script.DoPoint(ui,x,y);
				break;
			}
			PointPad(x,y);
			int b=ui.PointScreen(1,x,y);
			if(b==4) KeyF=1;
			if(b==5) SetGameState(MENU);
			break;
		case 22:
			PointTrade(x,y);
			break;
		case 25:
			switch(ui.PointScreen(26,x,y))
			{
			case 2:	sm.InNum.DoKey(0); KeyU=1; break;
			case 3:	sm.InNum.DoKey(1); KeyD=1; break;
			case 4:
				sm.InNum.Sel=2;
				if(sm.InNum.DoKey(4)==1) Recruit(sm.InNum.Val);
				break;
			case -1:
				SetGameState((short)15);
				break;
			}
			break;
		case MENU:
			PointPage(x,y);
			break;
		case 16:
			PointWar(x,y);
			break;
		case 20:
			LockGame.KeyDoOk();
			break;
		case 21:
			FMGame.KeyDoOK();
			break;
		case 39:
			FishGame.Input(5);
			break;
		case DICE:		//左下押大，右下押小
			if(DiceEnd>0){ SetGameState((short)15); break; }
			// Taps are ignored while the dice roll, above the bottom 60 pixels, or in the middle
			// third of the width.
			if(Dice.TimeCnt>0||y<GG.scHeight-60||(x>GG.scWidth/3&&x<GG.scWidth*2/3)) break;
			// The stake is taken before the roll; a return of 0 ends the dice game with a tip.
			if(sm.DecFunSeed(DiceStake)==0){ GG.TipString("乐币不足"); SetGameState((short)15); break; }
			Dice.Input(x<GG.scWidth/3?1:2);
			break;
		case GOLD:
			PointPad(x,y);
			if(ui.PointScreen(1,x,y)==4) GoldGame.Input(5);
			break;
		case 17:	//结算之后
			// A win becomes 20 and anything else becomes 30 before WarEnd reads it.
			WarFlg=WarFlg==2?20:30;
			sm.WarEnd();
			break;
		case 27:
			k=ListMenu.PointMenu(x,y);
			if(k>=0) ListSel=k;
			ListMenu.Sel=ListSel;
			k=Menu.PointMenu(x,y);
			if(k>=0&&ListSel>=0&&ListSel<RowIndex.length)
			{
				// RowIndex turns the list row into the side-0 hero index; act 40 starts the fight
				// in auto mode.
				sm.WarHeroCnt[0][2]=RowIndex[ListSel];
				sm.WarBegin(sm.WarHero[0][RowIndex[ListSel]],sm.WarHero[1][sm.WarHeroCnt[1][2]],MenuAct[k]==40);
				SetGameState((short)16);
			}
			break;
		case 40:	//守城
			// The only row is 迎战, so any row starts the defence.
			if(Menu.PointMenu(x,y)>=0) sm.WarIsStart(sm.Role,sm.Man[AttCityHero],5,AttCityObj);
			break;
		case 42:
			if(Menu.PointMenu(x,y)>=0) SetGameState((short)15);
			break;
		case 78:
			k=Menu.PointMenu(x,y);
			if(k<0) break;
			// 36 recruits the beaten hero and 38 removes him; 37 (release) only returns to the
			// map.
			if(MenuAct[k]==36) sm.GetNpcJoin(sm.Man[sm.WarLoseHero],sm.Role);
			if(MenuAct[k]==38) sm.ClearMan(sm.WarLoseHero);
			SetGameState((short)15);
			break;
		case 30:
		case 32:
			// ListMenu is shown here only after 送礼 was chosen.
			if(ListMenu.Show==1)
			{
				k=ListMenu.PointMenu(x,y);
				if(k>=0)
				{
					sm.SendGiftToNpc(sm.EvtNpcSid,k);
					SetGameState((short)15);
				}
			}
			else
			{
				k=Menu.PointMenu(x,y);
				if(k>=0) DoMenu(MenuAct[k]);
			}
			break;
		default:		//还没有界面的状态：点一下回到地图
			SetGameState((short)15);
			break;
		}
	}

	public void DoPointMove(int x,int y)
	{
		if((GameState==15 && !sm.Script.IsRun())||GameState==GOLD) PointPad(x,y);
		if(GameState==16)
		{
			int k=ui.PointScreen(7,x,y);
			if(k<4) PointWarPad(k);
		}
	}

	public void FreePoint(int x,int y)
	{
		// KeyF is left set so that Update can still consume a tap.
		KeyU=KeyD=KeyL=KeyR=KeyE=0;
	}

	/** The pad holds one direction key while it is touched. */
	private void PointPad(int x,int y)
	{
		int k=ui.PointScreen(1,x,y);
		// Indices above 3 are buttons (4 attack, 5 menu), which leave the held direction as it is.
		if(k>3) return;
		KeyU=KeyD=KeyL=KeyR=0;
		if(k==0) KeyU=1;
		if(k==1) KeyD=1;
		if(k==2) KeyL=1;
		if(k==3) KeyR=1;
	}

	//================================================================ battles (16, 17, 27)
	int WarEndTime;		//分出胜负后的帧数
	int LastTapL,LastTapR;	//冲锋：左右快速点两下

	/** The living heroes of side 0 to pick the next fighter from. */
	private void WarPrep()
	{
		int n=0;
		// Holds at most 10 rows, so side 0 must not have more than 10 heroes.
		RowIndex=new int[10];
		for(int i=0;i<sm.WarHeroCnt[0][0];i++) if(sm.WarHeroLive[0][i]==1) RowIndex[n++]=i;
		String[] s=new String[n];
		for(int i=0;i<n;i++) s[i]=NpcName[sm.WarHero[0][RowIndex[i]].Info[4]];
		ListMenu.CreateContext(s,n);
		ListMenu.Pop(20,40);
		ListSel=0;
		ListMenu.Sel=0;
		// 39 starts the fight and 40 starts it in auto mode.
		PopMenu(39,40);
		Menu.Pop(GG.scWidth-Menu.W-20,GG.scHeight-Menu.H-20);
	}

	private void PointWar(int x,int y)
	{
		GTMSenceWarA w=sm.War;
		// Buttons are checked in this order and the first hit takes the touch; only a miss on all
		// of them reaches the pad.
		if(GG.actorBtnCamShow.IsClick(x,y)){ w.CamUse=!w.CamUse; return; }
		if(GTCGame.BtnSk1.IsClick(x,y)){ w.DoAttackBig(w.Role,1); return; }
		if(GTCGame.BtnSk2.IsClick(x,y)){ w.DoAttackBig(w.Role,2); return; }
		if(GTCGame.BtnSk3.IsClick(x,y)){ w.DoAttackBig(w.Role,3); return; }
		if(GTCGame.BtnAttBig.IsClick(x,y)){ w.DoAttackBig(w.Role,0); return; }
		if(GTCGame.BtnOrd1.IsClick(x,y)){ w.DoOrder(0,1); return; }
		if(GTCGame.BtnOrd2.IsClick(x,y)){ w.DoOrder(0,2); return; }
		if(GTCGame.BtnOrd3.IsClick(x,y)){ w.DoOrder(0,3); return; }
		if(GTCGame.BtnOrdAll.IsClick(x,y)){ w.DoOrder(0,4); return; }
		int k=ui.PointScreen(7,x,y);
		if(k<4) PointWarPad(k);
		if(k==2)
		{
			// A second tap within 8 ticks gives KeyDBV+1 (6 by default) for a dash; otherwise 1.
			KeyL2=tickcnt-LastTapL<8?KeyDBV+1:1;
			LastTapL=tickcnt;
		}
		if(k==3)
		{
			KeyR2=tickcnt-LastTapR<8?KeyDBV+1:1;
			LastTapR=tickcnt;
		}
		if(k==4) KeyF=1;
		if(k==5) KeyE=1;
	}

	private void PointWarPad(int k)
	{
		KeyU=KeyD=KeyL=KeyR=0;
		if(k==0) KeyU=1;
		if(k==1) KeyD=1;
		if(k==2) KeyL=1;
		if(k==3) KeyR=1;
	}

	//================================================================ shop (22) and recruiting (25)
	/** The rows of an item list: name, count and price. */
	private String[] ItemRows(GTMItem it)
	{
		String[] s=new String[it.Cnt];
		// Record columns used: 0 item id, 6 count, 5 price.
		for(int i=0;i<s.length;i++) s[i]=ItemName[it.Data[i][0]]+" x"+it.Data[i][6]+" "+it.Data[i][5];
		return s;
	}

	private void ShowTrade()
	{
		// Scroll positions are restored only while a shop row is selected; otherwise both lists
		// reopen at the top.
		int sta=ListMenu.StaPos,sta2=ListMenu2.StaPos;
		ListMenu.CreateContext(ItemRows(sm.trade.Item[0]),sm.trade.Item[0].Cnt);
		ListMenu.Pop(20,40);
		ListMenu2.CreateContext(ItemRows(sm.trade.Item[1]),sm.trade.Item[1].Cnt);
		ListMenu2.Pop(GG.scWidth-232,40);
		if(ShopSel>=0){ ListMenu.StaPos=sta; ListMenu2.StaPos=sta2; }
		ListMenu.Sel=ShopSel;
		ListMenu2.Sel=PackSel;
		PopMenu(12,13,0);
		Menu.Pop((GG.scWidth-Menu.W)/2,GG.scHeight-Menu.H-20);
	}

	private void PointTrade(int x,int y)
	{
		int k=ListMenu.PointMenu(x,y);
		// Selecting in one list clears the other, so buy and sell each have a single target.
		if(k>=0){ ShopSel=k; PackSel=-1; GetItemNote(sm.trade.Item[0].Data[k]); }
		k=ListMenu2.PointMenu(x,y);
		if(k>=0){ PackSel=k; ShopSel=-1; GetItemNote(sm.trade.Item[1].Data[k]); }
		ListMenu.Sel=ShopSel;
		ListMenu2.Sel=PackSel;
		k=Menu.PointMenu(x,y);
		if(k<0) return;
		switch(MenuAct[k])
		{
		case 12:	//购买：先付钱
			if(ShopSel<0) return;
			// The price is read before buying, because the bought row may leave the shop list.
			int price=sm.trade.Item[0].GetItemPrice(ShopSel);
			if(sm.RoleMoney<price){ GG.TipString("金钱不足！"); break; }
			// 1 means the pack is full, and then no money is taken.
			if(sm.trade.BuyItem(ShopSel)==1){ GG.TipString(strPackIsFull); break; }
			sm.DecMoney(price);
			// The shop list may have shrunk, so a row past its end is deselected.
			if(ShopSel>=sm.trade.Item[0].Cnt) ShopSel=-1;
			break;
		case 13:
			if(PackSel<0) return;
			sm.SaleItem(sm.Role,PackSel);
			if(PackSel>=sm.Package.Cnt) PackSel=-1;
			break;
		case 0:
			SetGameState((short)15);
			return;
		}
		ShowTrade();
	}

	/** n soldiers of the city's troop join the army. */
	private void Recruit(int n)
	{
		if(n>0)
		{
			// The troop type is city column 23 and the stock is column 28; 7 soldiers cost 70
			// money. n is capped by the limit set when state 25 was entered.
			sm.AddArmyUnit(SenceDefine[sm.SenceNow][23],n);
			SenceDefine[sm.SenceNow][28]-=n;
			CntBuyArmy+=n;
			sm.DecMoney(n*ArmyPrice);
			GG.TipString("招募了"+n+"名士兵");
		}
		SetGameState((short)15);
	}

	//================================================================ the game menu (50)
	private void ShowPage(int page)
	{
		// A different page resets the selection and scroll; reshowing the same page after an
		// action keeps them.
		if(page!=Page){ ListSel=0; ListMenu.StaPos=0; }
		Page=page;
		Menu.Close();
		ListMenu.Close();
		if(page==0){ MainMenu.Pop(); return; }
		MainMenu.Close();
		int sta=ListMenu.StaPos;
		String[] rows=PageRows();
		ListMenu.CreateContext(rows,rows.length);
		ListMenu.Pop(20,40);
		ListMenu.StaPos=sta;
		// Clamped to the last row; with no rows ListSel becomes -1.
		if(ListSel>=rows.length) ListSel=rows.length-1;
		ListMenu.Sel=ListSel;
		switch(page)
		{
		case 1:	PopMenu(18,19,20,21,5,34); break;
		case 2:	PopMenu(14,15,13,33,34); break;
		case 3:	PopMenu(16,34); break;
		case 4:	PopMenu(17,34); break;
		case 5:	PopMenu(22,23,24,25,34); break;
		case 6:	PopMenu(26,34); break;
		case 9:	PopMenu(35,34); break;
		case 10: PopMenu(42,34); break;
		case 11: PopMenu(27,28,29,30,31,32,34); break;
		default: PopMenu(34); break;
		}
		Menu.Pop(GG.scWidth-Menu.W-20,GG.scHeight-Menu.H-10);
	}

	private String[] PageRows()
	{
		GTMMan r=sm.Role;
		String[] s;
		switch(Page)
		{
		case 1:		//队伍
			s=new String[r.PartnerCnt];
			for(int i=0;i<s.length;i++) s[i]=NpcName[r.Partner[i].Info[4]]+" Lv"+r.Partner[i].Data[36];
			return s;
		case 2:		//背包，可按类型
			// RowIndex maps each shown row to its package entry when a type filter is on.
			RowIndex=new int[sm.Package.Cnt];
			int n=0;
			for(int i=0;i<sm.Package.Cnt;i++)
				if(Filter==0||sm.Package.Data[i][1]==Filter) RowIndex[n++]=i;
			if(Filter>0) sm.Package.ViewItemByType(Filter);
			s=new String[n];
			for(int i=0;i<n;i++) s[i]=ItemName[sm.Package.Data[RowIndex[i]][0]]+" x"+sm.Package.Data[RowIndex[i]][6];
			return s;
		case 3:		//装备
			s=new String[11];
			// Equipment slots are 1..11; slot 0 is unused.
			for(int i=1;i<=11;i++) s[i-1]=SlotName[i]+" "+ItemName[r.EquipItem.Data[i][0]];
			return s;
		case 4:		//技能
			s=new String[50];
			// Skills 1..50, each shown with its level over its maximum (SkillDefine column 6).
			for(int i=1;i<=50;i++) s[i-1]=SkillName[i]+" "+r.SKLev[i]+"/"+SkillDefine[i][6];
			return s;
		case 5:		//兵营
			s=new String[sm.ArmyCount];
			for(int i=0;i<s.length;i++) s[i]=NpcName[sm.ArmyUnitID[i]]+" x"+sm.ArmyUnitCnt[i];
			return s;
		case 6:		//学会的阵法
			RowIndex=new int[FormationList.length];
			n=0;
			// Rows list the ids of learned formations; RowIndex holds those ids.
			for(int i=0;i<FormationList.length;i++) if(FormationList[i][1]!=0) RowIndex[n++]=FormationList[i][0];
			s=new String[n];
			for(int i=0;i<n;i++) s[i]="阵法"+RowIndex[i];
			return s;
		case 7:
			return sm.GetMissNameList();
		case 8:
			s=new String[Achm.Data.length-1];
			for(int i=1;i<Achm.Data.length;i++) s[i-1]=AchName[i]+(Achm.Data[i][1]>0?" √":"");
			return s;
		case 9:
			return new String[]{SlotWord(0),SlotWord(1),SlotWord(2)};
		case 10:
			return new String[]{"押大小","接金币"};
		case 11:
			return new String[]{"音乐 "+Math.round(snd.MusicVol*10),"音效 "+Math.round(snd.SndVol*10)};
		}
		return new String[0];
	}

	private void DrawPageInfo(int x,int y)
	{
		GTMMan m=sm.Role;
		String s="";
		switch(Page)
		{
		case 1:
			if(ListSel>=0&&ListSel<m.PartnerCnt) m=m.Partner[ListSel];
			s=NpcName[m.Info[4]]+"  等级"+m.Data[36]+"  经验"+m.Data[37]+"&生命"+m.Data[34]+"/"+m.Data[44]+"  精力"+m.Data[35]+"/"+m.Data[45]
				+"&攻击"+m.Data[46]+"  防御"+m.Data[47]+"&力"+m.Data[19]+" 智"+m.Data[20]+" 武"+m.Data[21]+" 魅"+m.Data[22]
				+"&属性点"+m.Data[42]+"  技能点"+m.Data[43];
			break;
		case 2:
			if(ListSel>=0&&ListSel<ListMenu.UnitCnt)
			{
				int i=RowIndex[ListSel];
				GetItemNote(sm.Package.Data[i]);
				s=strItemNote;
				// Item types above 30 are equipment, so a comparison is added.
				if(sm.Package.Data[i][1]>30) s+="&比较装备 "+sm.GetWeapRiseVal(m,i);
				if(sm.ChkItemCanUse(m,i)!=0) s+="&条件不足";
			}
			s+="&类型 "+(Filter==0?"全部":String.valueOf(Filter));
			break;
		case 3:
			if(ListSel>=0){ GetItemNote(m.EquipItem.Data[ListSel+1]); s=strItemNote; }
			break;
		case 4:
			s="技能点"+m.Data[43];
			break;
		case 5:
			s="带兵上限"+m.ArmyLimit;
			for(int i=0;i<3;i++) s+="&"+(i+1)+"队 "+NpcName[m.ArmyEasy[3+i*2]]+" x"+m.ArmyEasy[4+i*2];
			break;
		case 6:
			s="当前阵法"+m.ArmyEasy[1];
			break;
		case 9:
			// Page 9's rows are slots 0..2; head columns 2-5 hold year, month, day and scene.
			long[] sh=SaveHead.fHead[ListSel];
			if(sh[1]!=0) s=sh[2]+"年"+sh[3]+"月"+sh[4]+"日&"+SenceName[(int)sh[5]];
			break;
		case 10:
			s=ListSel==0?"押大小：每次押"+DiceStake+"乐币，赢了得双倍。&乐币 "+sm.RoleFunSeed:"接金币：接到的金币都归你。";
			break;
		case 7:
			if(ListSel>=0&&ListSel<sm.MissCnt)
			{
				sm.MissSys.LoadWord(sm.MissList[ListSel]);
				s=sm.MissSys.strMisTitle+"&"+sm.MissSys.strMisWrod+"&目标："+sm.MissSys.strObject+"&奖励："+sm.MissSys.strSward;
			}
			break;
		}
		GG.drawCutString(s,x,y,GG.scWidth-x-240,GG.scHeight-y-10,0,1);
	}

	private void PointPage(int x,int y)
	{
		if(Page==0)
		{
			int k=MainMenu.PointMenu(x,y);
			// The last two main entries are back to the title and back to the map.
			if(k==PageName.length-2) SetGameState((short)2);
			else if(k==PageName.length-1) SetGameState((short)15);
			else if(k>=0) ShowPage(k+1);
			return;
		}
		int k=ListMenu.PointMenu(x,y);
		if(k>=0) ListSel=k;
		ListMenu.Sel=ListSel;
		k=Menu.PointMenu(x,y);
		if(k<0) return;
		DoPageAct(MenuAct[k]);
	}

	private void DoPageAct(int act)
	{
		GTMMan r=sm.Role,m=r;
		if(Page==1&&ListSel>0&&ListSel<r.PartnerCnt) m=r.Partner[ListSel];
		int i=Page==2&&ListSel>=0&&ListSel<ListMenu.UnitCnt?RowIndex[ListSel]:-1;
		switch(act)
		{
		case 18: case 19: case 20: case 21:	//属性点
			if(m.Data[42]<1){ GG.TipString("没有属性点"); break; }
			// Acts 18..21 raise Data[19..22]: strength, intelligence, martial and charm.
			m.Data[19+act-18]++;
			m.Data[42]--;
			sm.SetFinalValue(m);
			break;
		case 5:
			if(m!=r) sm.DelPartner(r,m.Info[0]);
			break;
		case 14:	//使用
			if(i<0) break;
			if(sm.Package.GetItemClass(i)!=2){ GG.TipString("不能使用"); break; }
			sm.UseItem(r,i);
			sm.SetFinalValue(r);
			break;
		case 15:	//装备
			if(i<0) break;
			int t=sm.Package.Data[i][1];
			// Types 31..44 except 40 are equipment: 31-39 go to slots 1-9, 41-43 to the weapon
			// slot 10, and 44 to the off-hand slot 11.
			if(t<31||t>44||t==40){ GG.TipString("不能装备"); break; }
			if(sm.ChkItemCanUse(r,i)!=0){ GG.TipString("条件不足"); break; }
			sm.EquipItemToNpc(r,i,t<40?t-30:(t==44?11:10));
			sm.SetFinalValue(r);
			break;
		case 13:
			if(i>=0) sm.SaleItem(r,i);
			break;
		case 33:	//下一个类型
			int next=0;
			// Steps to the smallest type above the current one; past the largest it returns to 0,
			// all types.
			for(int k=0;k<sm.Package.Cnt;k++)
			{
				int ty=sm.Package.Data[k][1];
				if(ty>Filter&&(next==0||ty<next)) next=ty;
			}
			Filter=next;
			ListSel=0;
			break;
		case 16:	//卸下
			// Equipment row r is slot r+1.
			int pos=ListSel+1;
			if(ListSel<0||r.EquipItem.Data[pos][0]==0) break;
			if(sm.Package.IsFull()){ GG.TipString(strPackIsFull); break; }
			sm.Package.AddItem(r.EquipItem.Data[pos]);
			sm.ClearEquipItem(r,pos);
			sm.SetFinalValue(r);
			break;
		case 17:	//技能升级
			int id=ListSel+1;
			if(ListSel<0) break;
			if(r.Data[43]<1){ GG.TipString("没有技能点"); break; }
			// Skills come in groups of ten: ids 1-10 are group 0 and 11-20 group 1.
			switch(sm.ChkSkillLevupCond(r,(id-1)/10,id))
			{
			case 0:
				GTMSence.AddSkillLev(r,id);
				r.Data[43]--;
				sm.SetFinalValue(r);
				break;
			case 1:	GG.TipString("本系技能点数不足"); break;
			case 2:	GG.TipString("前置技能等级不足"); break;
			case 3:	GG.TipString("已经是最高等级"); break;
			}
			break;
		case 22: case 23: case 24:	//兵营 -> 队伍
			if(ListSel<0) break;
			// Acts 22..24 pick troop 0..2.
			int res=sm.SwitchArmyUnit(r,act-22,ListSel);
			if(res==1) GG.TipString("没有这支兵");
			if(res==2) GG.TipString("兵营已满");
			break;
		case 25:
			sm.TrimArmy();
			break;
		case 26:
			if(ListSel>=0&&ListSel<ListMenu.UnitCnt) r.ArmyEasy[1]=RowIndex[ListSel];
			break;
		case 35:
			if(ListSel>=0){ SaveGame(ListSel); GG.TipString("已存储"); }
			break;
		case 42:	//小游戏
			if(ListSel==0) SetGameState(DICE);
			if(ListSel==1) SetGameState(GOLD);
			// Returns without ShowPage because the state has already changed.
			return;
		case 27: snd.AddMusicVol(); break;
		case 28: snd.DecMusicVol(); break;
		case 29: snd.AddSoundVol(); break;
		case 30: snd.DecSoundVol(); break;
		case 31: snd.VolOff(); break;
		case 32: snd.VolOn(); break;
		case 34:
			ShowPage(0);
			return;
		}
		ShowPage(Page);
	}

	//================================================================ for the other classes
	/** The "item obtained" popup; the item is already in the package. */
	public void ShowGetItem(int id)
	{
		GetItemID=id;
		// The popup shows for 40 frames.
		GetItemTime=40;
	}

	public String strItemNote="";
	/** The description of an item record (ItemDef columns). */
	public void GetItemNote(int[] rec)
	{
		// rec[20] from 1 to 5 picks the requirement letter: 3 gives 武.
		strItemNote=ItemName[rec[0]]+"  等级"+rec[3]+"  价格"+rec[5]+(rec[15]>0?"  效果"+rec[14]+"："+rec[15]:"")
			+(rec[20]>0?"&需要"+"力智武魅级".charAt(rec[20]-1)+rec[21]:"");
	}

	/** A notice of something that happened: 1 level up, 3 mission done, 4 city taken, 5/6 joined, 8 promoted, 9/10 attack won/lost. */
	public static void TipEffect(int type,int id)
	{
		switch(type)
		{
		case 1:	GG.TipString(NpcName[id]+"升级了！"); break;
		case 3:	GG.TipString("任务完成："+MissName[id]); break;
		case 4:	GG.TipString("攻占了"+SenceName[id]+"！"); break;
		case 5:	GG.TipString(NpcName[id]+"加入了我军！"); break;
		case 6:	GG.TipString(NpcName[id]+"嫁入了孟家！"); break;
		case 8:	GG.TipString(NpcName[id]+"晋升了！"); break;
		case 9:	GG.TipString(SenceName[id]+"被攻占了！"); break;
		case 10: GG.TipString(SenceName[id]+"守住了！"); break;
		}
	}

	//================================================================ saving: the head (slots, game flags,
	// achievements) and three slots, in the app's own files
	int CurSlot;		//自动存储的档位：上次存储或读取的
	private static final String SaveDir="save/";

	/** The head, which holds across starts. */
	public void gmSaveHead()
	{
		// Index 0 is skipped; achievement columns 1 and 6 go into the head.
		for(int i=1;i<Achm.Data.length&&i<SaveHead.fAchm.length;i++)
		{
			SaveHead.fAchm[i]=Achm.Data[i][1];
			SaveHead.fSpec[i]=Achm.Data[i][6];
		}
		// Overwrites the file: fHead longs row by row, then fGame, fAchm and fSpec, each as a
		// length and its values.
		try(DataOutputStream o=new DataOutputStream(Gdx.files.local(SaveDir+"head.sav").write(false)))
		{
			for(long[] r:SaveHead.fHead) for(long v:r) o.writeLong(v);
			Put(o,SaveHead.fGame);
			Put(o,SaveHead.fAchm);
			Put(o,SaveHead.fSpec);
		}
		catch(IOException e){ e.printStackTrace(); }
	}

	private void LoadHead()
	{
		FileHandle f=Gdx.files.local(SaveDir+"head.sav");
		// Without a head file the defaults stay and every slot reads as empty.
		if(!f.exists()) return;
		try(DataInputStream in=new DataInputStream(f.read()))
		{
			// Row lengths are not stored, so reading fills the existing fHead arrays and their
			// shapes must match the writing.
			for(long[] r:SaveHead.fHead) for(int i=0;i<r.length;i++) r[i]=in.readLong();
			SaveHead.fGame=GetInts(in);
			SaveHead.fAchm=GetInts(in);
			SaveHead.fSpec=GetInts(in);
			for(int i=1;i<Achm.Data.length&&i<SaveHead.fAchm.length;i++)
			{
				Achm.Data[i][1]=SaveHead.fAchm[i];
				Achm.Data[i][6]=SaveHead.fSpec[i];
			}
		}
		catch(IOException e){ e.printStackTrace(); }
	}

	/** A slot's line: its date and place, or empty. */
	private String SlotWord(int n)
	{
		long[] h=SaveHead.fHead[n];
		// A non-zero column 1 marks a slot as used.
		if(h[1]==0) return "存档"+(n+1)+" 空";
		return "存档"+(n+1)+" "+h[3]+"月"+h[4]+"日";
	}

	/** Continue: the slots that hold a game. */
	private void PopSlots()
	{
		int n=0;
		for(int i=0;i<3;i++) if(SaveHead.fHead[i][1]!=0) n++;
		if(n==0){ GG.TipString("没有存档"); return; }
		String[] s=new String[n+1];
		MenuAct=new int[n+1];
		n=0;
		for(int i=0;i<3;i++)
			if(SaveHead.fHead[i][1]!=0){ s[n]=SlotWord(i); MenuAct[n++]=40+i; }
		s[n]="返回";
		Menu.CreateContext(s,s.length);
		Menu.Pop();
	}

	private static void Put(DataOutputStream o,int[] a) throws IOException
	{
		// A length of -1 stands for null; GetInts turns any negative length back into null.
		o.writeInt(a==null?-1:a.length);
		if(a!=null) for(int v:a) o.writeInt(v);
	}

	private static void Put(DataOutputStream o,int[][] a) throws IOException
	{
		// The outer array must not be null; its rows may be.
		o.writeInt(a.length);
		for(int[] r:a) Put(o,r);
	}

	private static int[] GetInts(DataInputStream in) throws IOException
	{
		int n=in.readInt();
		if(n<0) return null;
		int[] a=new int[n];
		for(int i=0;i<n;i++) a[i]=in.readInt();
		return a;
	}

	private static int[][] GetTable(DataInputStream in) throws IOException
	{
		int[][] a=new int[in.readInt()][];
		for(int i=0;i<a.length;i++) a[i]=GetInts(in);
		return a;
	}

	private static int[] Ints(byte[] b)
	{
		int[] a=new int[b.length];
		for(int i=0;i<b.length;i++) a[i]=b[i];
		return a;
	}

	private static byte[] Bytes(int[] a)
	{
		byte[] b=new byte[a.length];
		// Narrowing wraps values outside -128..127: 200 is stored as -56. Ints sign-extends it
		// back.
		for(int i=0;i<a.length;i++) b[i]=(byte)a[i];
		return b;
	}

	private static void Put(DataOutputStream o,GTable t) throws IOException
	{
		o.writeInt(t.Cnt);
		Put(o,t.Data);
	}

	private static void Get(DataInputStream in,GTable t) throws IOException
	{
		t.Cnt=in.readInt();
		t.Data=GetTable(in);
	}

	/** The whole game into slot n. */
	public void SaveGame(int n)
	{
		CurSlot=n;
		try(DataOutputStream o=new DataOutputStream(Gdx.files.local(SaveDir+n+".sav").write(false)))
		{
			// LoadGame reads in exactly this order; any change here must be matched there.
			Put(o,SenceDefine);
			Put(o,PowerDef);
			Put(o,FormationList);
			Put(o,Ints(TechFlag));
			// Positions 0..23 are read back by index in LoadGame; 15 is the role's Info[0].
			Put(o,new int[]{CntWarWin,CntWarLost,CntPKWin,CntKillDR,CntKillPreWar,CntUnlock,CntBuyArmy,CntCaiyao,CntCaikuan,AutoUnLock,
				GTime.Year,GTime.Month,GTime.Day,GTime.Hour,GTime.Tick,
				sm.Role.Info[0],sm.RoleMoney,sm.RoleFunSeed,sm.SenceNow,sm.SenceBak,sm.SenN,sm.SenM,sm.MissCnt,sm.ArmyCount});
			o.writeUTF(strMainLine);
			o.writeInt(sm.NpcCnt);
			for(int i=0;i<sm.NpcCnt;i++)
			{
				GTMMan m=sm.Man[i];
				// A null flag per person; a person with null Data ends its record after Info and
				// Data.
				o.writeBoolean(m!=null);
				if(m==null) continue;
				Put(o,m.Info);
				Put(o,m.Data);
				if(m.Data==null) continue;
				Put(o,m.DataBase);
				Put(o,Ints(m.SKLev));
				Put(o,m.EquipItem);
				int[] p=new int[m.PartnerCnt];
				// Partners are stored as Info[0] ids and turned back into references once all
				// people are read.
				for(int k=0;k<p.length;k++) p[k]=m.Partner[k].Info[0];
				Put(o,p);
				Put(o,new int[]{m.PartnerLimit,m.ArmyLimit});
				Put(o,m.ArmyEasy);
				Put(o,m.Fate);
			}
			for(GTable t:new GTable[]{sm.Package,sm.ShopWeapon,sm.ShopMedic,sm.ShopOther,sm.ShopBlack,sm.MissSys}) Put(o,t);
			Put(o,sm.MissList);
			Put(o,sm.ArmyUnitID);
			Put(o,sm.ArmyUnitCnt);
			Put(o,sm.Script.SptList);
			Put(o,sm.Script.Val);
		}
		catch(IOException e){ e.printStackTrace(); return; }
		// Reached only when the file was fully written; column 0 takes the save time in
		// milliseconds.
		long[] h=SaveHead.fHead[n];
		h[0]=System.currentTimeMillis();
		h[1]=1;
		h[2]=GTime.Year;
		h[3]=GTime.Month;
		h[4]=GTime.Day;
		h[5]=sm.SenceNow;
		gmSaveHead();
	}

	/** Slot n back into a fresh world, then into its scene. */
	public void LoadGame(int n)
	{
		FileHandle f=Gdx.files.local(SaveDir+n+".sav");
		// The slot must be marked used and its file must exist.
		if(SaveHead.fHead[n][1]==0||!f.exists()) return;
		try(DataInputStream in=new DataInputStream(f.read()))
		{
			// Resets the counters and reloads the tables the save does not hold, before the saved
			// ones replace the rest.
			LoadTables();
			SenceDefine=GetTable(in);
			PowerDef=GetTable(in);
			FormationList=GetTable(in);
			TechFlag=Bytes(GetInts(in));
			int[] v=GetInts(in);
			CntWarWin=v[0]; CntWarLost=v[1]; CntPKWin=v[2]; CntKillDR=v[3]; CntKillPreWar=v[4]; CntUnlock=v[5]; CntBuyArmy=v[6];
			CntCaiyao=v[7]; CntCaikuan=v[8]; AutoUnLock=v[9];
			strMainLine=in.readUTF();
			// Created after the tables are read; it must already hold a person at every index
			// below cnt, because records are read into sm.Man[i].
			sm=new GTMSence(this);
			GTime.Year=v[10]; GTime.Month=v[11]; GTime.Day=v[12]; GTime.Hour=v[13]; GTime.Tick=v[14];
			sm.RoleMoney=v[16]; sm.RoleFunSeed=v[17]; sm.SenceNow=v[18]; sm.SenceBak=v[19]; sm.SenN=v[20]; sm.SenM=v[21];
			sm.MissCnt=v[22]; sm.ArmyCount=v[23];
			int cnt=in.readInt();
			int[][] partners=new int[cnt][];
			for(int i=0;i<cnt;i++)
			{
				if(!in.readBoolean()){ sm.Man[i]=null; continue; }
				GTMMan m=sm.Man[i];
				m.Info=GetInts(in);
				m.Data=GetInts(in);
				if(m.Data==null) continue;
				m.DataBase=GetInts(in);
				m.SKLev=Bytes(GetInts(in));
				Get(in,m.EquipItem);
				partners[i]=GetInts(in);
				int[] lim=GetInts(in);
				m.PartnerLimit=lim[0];
				m.ArmyLimit=lim[1];
				m.ArmyEasy=GetInts(in);
				m.Fate=GetInts(in);
			}
			// A second pass, because a partner may have a higher index than the person who refers
			// to it.
			for(int i=0;i<cnt;i++)
			{
				if(partners[i]==null) continue;
				GTMMan m=sm.Man[i];
				m.PartnerCnt=partners[i].length;
				for(int k=0;k<m.PartnerCnt;k++) m.Partner[k]=sm.Man[partners[i][k]];
				sm.SetFinalValue(m);
			}
			for(GTable t:new GTable[]{sm.Package,sm.ShopWeapon,sm.ShopMedic,sm.ShopOther,sm.ShopBlack,sm.MissSys}) Get(in,t);
			sm.MissList=GetInts(in);
			sm.ArmyUnitID=GetInts(in);
			sm.ArmyUnitCnt=GetInts(in);
			sm.Script.SptList=GetTable(in);
			sm.Script.Val=GetInts(in);
			// The role is found by its saved Info[0], used as an index into sm.Man.
			sm.Role=sm.Man[v[15]];
		}
		catch(IOException e){ e.printStackTrace(); return; }
		CurSlot=n;
		// The scene is built only after every value has been restored.
		sm.CreateSence(sm.SenceNow);
		SetGameState((short)15);
	}

	//================================================================ the game's server
	private String ServerUrl;		//服务器地址：db/server.txt
	private boolean NetStarted;		//开始时的请求已发出

	/** A request to the server with the player's id, the type and the value. */
	public void NetSend(int type,int val)
	{
		// Nothing is sent while gtp is null; the query carries the player id, the type (1 at game
		// start) and the value.
		if(gtp!=null) gtp.SendHttp(ServerUrl+"?id="+GTS.UserID+"&t="+type+"&v="+val);
	}
}
