package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GD;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;
import calvitec.sdk.GPopMenu;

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
	public static byte[][][] Fmt;			//阵形 15x15
	public static int[][] Act;				//战斗状态 -> 动作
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
	public static final int START_SENCE=83;	//开局场景

	private int GetItemID,GetItemTime;		//获得道具提示
	GPopMenu Menu=new GPopMenu();		//人物、城门等的选项
	GPopMenu ListMenu=new GPopMenu();	//道具等的列表
	private int[] MenuAct;						//每个选项的动作
	private static final String[] ActName={"离开","聊天","送礼","招揽","入队","离队","求亲","","比武","交战","进城","攻城"};

	//================================================================ create
	public void Create()
	{
		SaveHead=new GSaveFileHead();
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
		ImgNpcWS=new Texture[NpcDefine.length];
		byte[][] f=GD.CreateListByte("/db/Fmt.dat");
		Fmt=new byte[f.length][15][15];
		for(int i=0;i<f.length;i++)
			for(int k=0;k<225;k++) Fmt[i][k/15][k%15]=f[i][k];
		Act=new int[2][14];
		for(int i=0;i<14;i++){ Act[0][i]=i; Act[1][i]=i; }

		ui=new GTCUI();
		ui.Create("res/ui.anu","res/ui1.png","res/ui2.png","res/ui3.png");
		Menu.CreateUnitSprite(new Sprite(GTCUI.ImgUI,700,400,200,40),new Sprite(GTCUI.ImgUI,700,440,200,40));
		ListMenu.CreateStaticViewMenu(new Sprite(GTCUI.ImgUI,700,400,200,40),new Sprite(GTCUI.ImgUI,700,440,200,40),
			new Sprite(GTCUI.ImgUI,700,480,212,30),new Sprite(GTCUI.ImgUI,700,540,212,40),new Sprite(GTCUI.ImgUI,700,510,212,30),6);
		Achm=new GAchievement();
		Weather=new GParticle();
		FishGame=new GTGFishing();
		FMGame=new GTGFruitMachine();
		LockGame=new GTGUnLock();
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
		ItemLen=ItemDef[0].length;
		NpcCount=new int[NpcDefine.length];
		TechFlag=new byte[30];
		FormationList=new int[3][2];
		for(int i=0;i<FormationList.length;i++) FormationList[i][0]=i;
		FormationList[1][1]=1;
		CntWarWin=CntWarLost=CntPKWin=CntKillDR=CntKillPreWar=CntUnlock=CntBuyArmy=0;
		AutoUnLock=0;
		strMainLine="";
	}

	private String[] LoadNames(String fn)
	{
		GG.LoadStrFromFile(fn);
		return GG.Str2Array(GG.strFile);
	}

	public void NewGame()
	{
		LoadTables();
		sm=new GTMSence(this);
		sm.InitRoleData(ROLE_ID);
		sm.TradeFlash();
		sm.CreateSence(sm.Role.Info[3]);
		SetGameState((short)15);
	}

	public void SetGameState(short st)
	{
		GameState=st;
		KeyU=KeyD=KeyL=KeyR=KeyE=KeyF=KeyL2=KeyR2=0;
		Menu.Close();
		ListMenu.Close();
		switch(st)
		{
		case 30:	//人物
			if(sm.NpcDlgType==1) PopMenu(1,2,3,0);
			else if(sm.NpcDlgType==2) PopMenu(1,2,6,0);
			else PopMenu(1,2,sm.CountPartner(sm.Role,sm.EvtNpcSid)>0?5:4,0);
			break;
		case 32:	//城门
			PopMenu(10,0);
			break;
		}
	}

	private void PopMenu(int... act)
	{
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
		switch(act)
		{
		case 1:		//聊天
			sm.Script.strDynamic[4]=sm.GetChatContext();
			sm.Script.ActiveScriptChat(sm);
			break;
		case 2:		//送礼：选背包里的道具
			String[] s=new String[sm.Package.Cnt];
			for(int i=0;i<s.length;i++) s[i]=ItemName[sm.Package.Data[i][0]]+" x"+sm.Package.Data[i][6];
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
		}
		// the walk that led here ends, or the role would walk into the gate again
		sm.Role.Info[14]=0;
		sm.Role.Info[15]=0;
		SetGameState((short)15);
	}

	//================================================================ update
	public void Update()
	{
		snd.Update();
		if(TechTime>0) TechTime--;
		if(GetItemTime>0) GetItemTime--;
		switch(GameState)
		{
		case 15:
			if(KeyF==1 && !sm.Script.IsRun())
			{
				KeyF=0;
				sm.DoOK();
			}
			sm.Update();
			Weather.Update();
			break;
		}
	}

	//================================================================ draw
	public void Draw()
	{
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		GG.batch.begin();
		switch(GameState)
		{
		case 2:
			DrawUi(0);
			break;
		case 15:
			sm.Draw();
			if(!sm.Script.IsRun())
			{
				DrawUi(1);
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
			if(GameState==30)
			{
				GTMMan m=sm.Man[sm.EvtNpcSid];
				GG.DrawStr(NpcName[m.Info[4]]+"  "+PowerName[m.Data[2]]+"  关系"+m.Info[21],Menu.X,Menu.Y-GG.FontHeight-4,3);
			}
			else GG.DrawStr(SenceName[sm.CityObj]+"  "+PowerName[SenceDefine[sm.CityObj][2]],Menu.X,Menu.Y-GG.FontHeight-4,3);
			Menu.draw(GG.batch);
			ListMenu.draw(GG.batch);
			break;
		default:		//地图上的其它界面
			sm.Draw();
			break;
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
		switch(GameState)
		{
		case 2:
			switch(ui.PointScreen(0,x,y))
			{
			case 0:	NewGame(); break;
			case 1:	GG.TipString("没有存档"); break;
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
			if(ui.PointScreen(1,x,y)==4) KeyF=1;
			break;
		case 30:
		case 32:
			if(ListMenu.Show==1)
			{
				int k=ListMenu.PointMenu(x,y);
				if(k>=0)
				{
					sm.SendGiftToNpc(sm.EvtNpcSid,k);
					SetGameState((short)15);
				}
			}
			else
			{
				int k=Menu.PointMenu(x,y);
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
		if(GameState==15 && !sm.Script.IsRun()) PointPad(x,y);
	}

	public void FreePoint(int x,int y)
	{
		KeyU=KeyD=KeyL=KeyR=0;
	}

	/** The pad holds one direction key while it is touched. */
	private void PointPad(int x,int y)
	{
		int k=ui.PointScreen(1,x,y);
		if(k>3) return;
		KeyU=KeyD=KeyL=KeyR=0;
		if(k==0) KeyU=1;
		if(k==1) KeyD=1;
		if(k==2) KeyL=1;
		if(k==3) KeyR=1;
	}

	//================================================================ for the other classes
	/** The "item obtained" popup; the item is already in the package. */
	public void ShowGetItem(int id)
	{
		GetItemID=id;
		GetItemTime=40;
	}

	public String strItemNote="";
	/** The description of an item record (ItemDef columns). */
	public void GetItemNote(int[] rec)
	{
		strItemNote=ItemName[rec[0]]+"  等级"+rec[3]+"  价格"+rec[5];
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

	public void gmSaveHead()
	{
	}

	public void NetSend(int type,int val)
	{
	}
}
