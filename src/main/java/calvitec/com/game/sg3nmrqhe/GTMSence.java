package calvitec.com.game.sg3nmrqhe;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GAnim;
import calvitec.sdk.GG;

class GTMSence
{

	
	public static final int UnitWSize = 48;
	public static final int UnitHSize = 48;
	public static final int UnitWSizeHalf = UnitWSize/2;
	public static final int UnitHSizeHalf = UnitHSize/2;

	public GTCGame 		gm;

	public static int[] 	TowardAll=			{0,3,1,2,0,3,1,2};
	//各朝向对应的坐标偏移
	public static int[][] 	TowardOffAll=		{
				{0,-1},{+1,0},{0,1},{-1,0},{0,-1},{1,0},{0,1},{-1,0}};


	

	public GTMMan 		Role;
	public GTMMan[] 	Man;
	public GAnim[]		npcAnim;
	public int[][] 		MapNpc;
	public byte[][][] 	Map;
	public int RoleFunSeed;
	public int RoleMoney;
	public GTMMan 		NpcWall;
	public GTMMan[][] 	FJNpc = new GTMMan[2][7];
	public int EvtNpcSid;
	public int NpcDlgType;
	public int SenceBak;
	public int SenceNow;
	public int SenM;
	public int SenN;
	public static int SenceHome=64;
	public static int SenceOffice=78;
	public int CityAtt;
	public int CityObj;
	public int WarObj;

	private int[] 		PathPos = new int[3];
	private int[][] 	PathMap;
	public  Texture ImgMap;
	public  static Texture[]   ImgMapBase;
	public  GTMMap[] 	MapBase;
	public int[][] 		InfoMapUnit;
	public int MapMaxUnitW;
	public int MapMaxUnitH;
	public int MapWidth;
	public int MapHeight;
	public int OX, OY;			//原点地图坐标

	public int View[]={0,0,240,320};
	public int CanvUnit[]=new int[4];


	private int ShowSName;

	public int[][]		ActInd = {{0,1,2,3},{4,5,6,7},new int[4]};//循环动作顺序

	public int NpcCnt = 0;
	
	public GTMItem 	ShopWeapon;		//武器商店
	public GTMItem 	ShopMedic;		//药品商店
	public GTMItem 	ShopOther;		//杂货商店
	public GTMItem 	Package;		//背包
	public GTMItem 	ShopBlack;		//黑店

	//-------------任务数据---------------
	public GTMMiss		MissSys;
	public GTCScript	Script;
	public int 			MissMax=100;
	public int 			MissCnt=0;
	public int 			MissList[];


	public int				ArmyCount;
	public int[]			ArmyUnitID;
	public int[]			ArmyUnitCnt;

	private int[]	armyid = new int[8];
	private int[]	armyc  = new int[8];
	private int 	armycnt= 0;

	private String[]	strSenItemName={"ID","分类","阵营","主角关系","太守ID","世界坐标X","世界坐标Y",
	"军事","商业","技术","城防","农业","治安","BGM","民心","人口","粮食",};


	//************战斗数据************
	public static int[] 		WarGetExp;
	public static int 			WarGetItem;
	public static int[] 		WarGetFame;
	public static int 		WarGetMoney;
	public int 			WarLoseHero;
	public int 			WarType;

	public GTMMan[][]	WarHero;

	public int[][]		WarHeroLive;//死活
	public int[][]		WarHeroCnt;//人物配置

	public GTMSenceWarA	War;		//=======战斗场景
	public String 		strOver;	//=======结束画面所显示字符串

	public GNumInput InNum;			//数字输入框

	public GTMTrade	trade;			//交易

 

	private int[][]		wallarmy= {{6,36,39,0},{8,36,42,39},{10,37,42,39},{15,37,42,39},{20,37,42,39},
		{25,37,43,39},{30,37,43,40},{35,38,43,40},{40,38,44,40},{45,38,44,41},{45,38,44,51}};


	public GTMMan CreateNpc(int[] b)
	{
		// The first guard only logs a bad NPC id (0 or past the NpcDefine table); the check below
		// is what actually rejects it. A null b would fail here with a NullPointerException before
		// the later null test is reached.
		if (b[4]>=GTCGame.NpcDefine.length || b[4]==0)
		{
			System.out.print("\n错误生成NPC，[SID,id,Sen,XN,YM:]");
			System.out.print(b[0]);
			System.out.print(",");
			System.out.print(b[4]);
			System.out.print(",");
			System.out.print(b[3]);
			System.out.print(",");
			System.out.print(b[1]);
			System.out.print(",");
			System.out.print(b[2]);
			System.out.print(",");
		}

		GTMMan 	tmp;
		// Returns null for a null row, id 0 or an id outside NpcDefine; callers such as AddNpc
		// store that null in Man as is.
		if (b==null || b[4]==0 || b[4]>=GTCGame.NpcDefine.length) 
		{
			tmp=null;
		}
		else
		{
			tmp=new GTMMan();
			tmp.Info=new int[30];
			tmp.Info[0]=b[0];
			tmp.Info[1]=b[1];
			tmp.Info[2]=b[2];
			tmp.Info[3]=b[3];
			tmp.Info[4]=b[4];
			tmp.Info[5]=b[5];
			tmp.Info[6]=b[6];
			tmp.Info[7]=b[7];
			tmp.Info[8]=b[8];
			// Ids 13 to 17 and 20 always get Info[8]=3, overriding the loaded value.
			if(tmp.Info[4]>12 &&tmp.Info[4]<18)
				tmp.Info[8]=3;
			if(tmp.Info[4]==20)
				tmp.Info[8]=3;

			tmp.Info[9]=b[9];
			tmp.Info[10]=b[10];
			// Info[11] and Info[12] hold the pixel centre of the tile: tile column 5 gives
			// 5*48+24=264.
			tmp.Info[11]=b[1]*UnitWSize+UnitWSizeHalf;
			tmp.Info[12]=b[2]*UnitHSize+UnitHSizeHalf;
			tmp.Info[13]=1;
			tmp.Info[14]=0;
			tmp.Info[15]=0;
			tmp.Info[16]=GTCGame.NpcDefine[b[4]][1];
			tmp.Info[17]=0;

			if(StartShowName(b[4]))
				tmp.Info[17]=1;//标记该NPC需要显示名字

			tmp.Info[18]=0;
			// b must hold at least 20 entries, since b[19] is read here; AddNpc builds exactly 20.
			tmp.Info[19]=b[19];
			tmp.Info[20]=0;
			tmp.Info[21]=0;
			tmp.Info[22]=0;
			
			if(IsVisible(tmp)) 
				tmp.Info[23]=1;
			else 
				tmp.Info[23]=0;

			tmp.Info[24]=0;
			tmp.Info[25]=0;
			tmp.Info[26]=0;


			if (IsMan(tmp))
			{
				tmp.Data=new int[60];
				// Copies one full NpcDefine row, so the row length must not exceed the 60 slots of
				// Data.
				for(int i=0;i<GTCGame.NpcDefine[0].length;i++)
					tmp.Data[i]=GTCGame.NpcDefine[b[4]][i];

				if(tmp.Data[2]>0) 
					tmp.Info[24]=80;

				tmp.Data[53]=12;

				if(tmp.Data[1]==2) 
					tmp.Info[5]=1;
				tmp.Data[36]=tmp.Data[18];
				tmp.Data[37]=0;
				tmp.Data[38]=0;

				tmp.Data[42]=0;		//阵营
				tmp.Data[43]=0;		//野外阵营
				// Id 92 keeps field camp 0 instead of taking its region from Data[18].
				if (tmp.Info[4]!=92)
					tmp.Data[43]=tmp.Data[18];//地区--->城区

				tmp.ScriptF=new int[4];
				tmp.rctBody=new int[5];
				tmp.rctAttack=new int[8];
				tmp.rctDefense=new int[5];
				tmp.DataSpec=new int[15];
				tmp.DataBase=new int[15];
				
				tmp.DataBase[3]=4;//移动

				tmp.DataBase[4]=2;

				tmp.Partner=new GTMMan[9];
				// Slot 0 of Partner is always the NPC itself, so PartnerCnt starts at 1; the array
				// has 9 slots, which AddPartner also enforces.
				tmp.Partner[0]=tmp;
				tmp.PartnerCnt=1;
				tmp.PartnerLimit=1+6;
				tmp.PartnerWarSet=new int[8][2];

				tmp.EquipItem=new GTMItem();
				tmp.EquipItem.Create(15);//装备

				if(tmp.Data[15]>0) 
					AddEquipItemToNpc(tmp,tmp.Data[15],7);
				if(tmp.Data[16]>0) 
					AddEquipItemToNpc(tmp,tmp.Data[16],10);
				if(tmp.Data[17]>0) 
					AddEquipItemToNpc(tmp,tmp.Data[17],11);

				tmp.SKLev=new byte[GTCGame.SkillDefine.length];
				tmp.SKTypePnt=new int[5];
				tmp.Fate=new int[5];

				// SetFinalValue runs before SetArmyEasy, since SetArmyEasy reads ArmyLimit;
				// Data[34] and [35] are then copied from Data[44] and [45] after both have run.
				SetFinalValue(tmp);

				tmp.ArmyEasy=new int[12];
				SetArmyEasy(tmp);

				tmp.Data[34]=tmp.Data[44];
				tmp.Data[35]=tmp.Data[45];

				NpcSkillUpdate(tmp);
			}
		}

		return tmp;
	}

	/**
	 * Appends at NpcCnt and returns that index; no bound is checked against the 2000 slots of Man.
	 */
	public int AddNpc(int id,int sence,int n,int m,int toword,int fight,int var1,int var2,int var3,int var4)
	{
		int[] b=new int[20];
		b[0]=NpcCnt;
		b[1]=n;
		b[2]=m;
		b[3]=sence;
		b[4]=id;
		b[5]=toword;
		b[6]=fight;
		b[7]=var1;
		b[8]=var2;
		b[9]=var3;
		b[10]=var4;
		Man[NpcCnt]=CreateNpc(b);
		AnimLoad(Man[NpcCnt]);
		NpcCnt++;
		return NpcCnt-1;
	}

	private boolean StartShowName(int id)
	{
		if(id==92||id==14||id==13||id==15||id==16||id==17||id==20)
			return true;
		// Ids 65 to 68 also show their names.
		if(id>64&&id<69)
			return true;
		return false;
	}
	
	

	public static void PrintMan(GTMMan p)
	{
		if(p==null){
			System.out.print("需打印的人物为空指针\n");
			return;
		}
		
		System.out.print("================打印Info\n");
		for(int i=0;i<p.Info.length;i++)
		{
			System.out.print(p.Info[i]);
			System.out.print(",");
		}
		System.out.print("\n");
		System.out.print("==============打印DataWar\n");
		if(p.DataWar==null){
			System.out.print("人物DataWar为空\n");
		
		}
		else{
			for(int i=0;i<p.DataWar.length;i++)
			{
				System.out.print(p.DataWar[i]);
				System.out.print(",");
			}
		}
		System.out.print("\n");
	}

	GTMSence(GTCGame parent)
	{
		int i;
		gm=parent;

		Man=new    GTMMan[2000];
		npcAnim=new    GAnim[GTCGame.NpcDefine.length];
		ImgMapBase=new    Texture[9];

		MapBase=new GTMMap[GTCGame.SenceDefine.length];
		for(i=0;i<GTCGame.SenceDefine.length;i++)
		{
			MapBase[i]=new    GTMMap();
			MapBase[i].LoadMapData(i);
		}

		SenceNow=0;
		View[0]=0;
		View[1]=0;
	    View[2]=GG.scWidth;
	    View[3]=GG.scHeight;

		// Npc loading must finish before the fixed lookups below, which take wall and camp NPCs by
		// index in Man (71, 30 to 35, 1295 to 1300); column 0 of FJNpc is left null.
		NpcCnt=LoadNpcData("/db/Npcs.dat");

		//NPC城门与阵营
		NpcWall=Man[71];
		FJNpc[0][0]=null;
		FJNpc[1][0]=null;
		FJNpc[0][1]=Man[30];
		FJNpc[0][2]=Man[31];
		FJNpc[0][3]=Man[32];
		FJNpc[0][4]=Man[33];
		FJNpc[0][5]=Man[34];
		FJNpc[0][6]=Man[35];
		FJNpc[1][1]=Man[1295];
		FJNpc[1][2]=Man[1296];
		FJNpc[1][3]=Man[1297];
		FJNpc[1][4]=Man[1298];
		FJNpc[1][5]=Man[1299];
		FJNpc[1][6]=Man[1300];


		GTime.Init(182,9,2,9);

		Script=new GTCScript();
		Script.Create();

		MissSys=new GTMMiss();
		MissSys.Create();
		MissList=new int[MissMax];

		ArmyUnitID=new int[8];
		ArmyUnitCnt=new int[8];

		ArmyCount=0;

		ShopWeapon=new GTMItem();
		ShopWeapon.Create(20);
		ShopMedic=new GTMItem();
		ShopMedic.Create(20);
		ShopOther=new GTMItem();
		ShopOther.Create(20);
		Package=new GTMItem();
		Package.Create(60);
		ShopBlack=new GTMItem();
		ShopBlack.Create(20);

		trade=new GTMTrade();

		InNum=new GNumInput();	//数字输入框

		// Runs after loading so that NpcCount holds the totals per NPC id; slot 0 is skipped here
		// and when printing.
		CountNpc();

		System.out.print("\n=====统计信息:======\n");
		for(i=1;i<GTCGame.NpcCount.length;i++)
			System.out.printf("ID[%d]=%d\n",i,GTCGame.NpcCount[i]);

	}

	public void DebugPrintNpc(int sid)
	{
		System.out.print(sid);
		System.out.print(" 's NPC \n=============================");
		for(int i=1;i<Man.length;i++)
		{
			if(Man[i]==null) continue;
			if(Man[i].Info[4] ==sid)
			{
				System.out.print("SID:");
				System.out.print(Man[i].Info[0]);
				System.out.print(",Sence:");
				System.out.print(Man[i].Info[3]);
				System.out.print(",NM:");
				System.out.print(Man[i].Info[1]);
				System.out.print(",");
				System.out.print(Man[i].Info[2]);
				System.out.print("\n");
			}
		}
	}

	public void InitRoleData(int sid)
	{
		GTMMan  rle=FindMan(sid);
		if(rle!=null)
		{
			Role=rle;
			// The player's party limit is 2, in place of the 1+6 given to NPCs in CreateNpc.
			Role.PartnerLimit=2;
			
			AddEquipItemToNpc(rle,30,2);
			AddEquipItemToNpc(rle,56,7);
			AddEquipItemToNpc(rle,51,10);
			for(int i=0;i<rle.ArmyEasy.length;i++)
				rle.ArmyEasy[i]=0;
			rle.ArmyEasy[1]=1;

			SetFinalValue(rle);

			rle.Data[34]=rle.Data[44];
			rle.Data[35]=rle.Data[45];

			Package.AddItem(20,8);
			Package.AddItem(21,20);
			Package.AddItem(8,30);
			Package.AddItem(22,1);
			Package.AddItem(23,1);
			Package.AddItem(49,1);
			Package.AddItem(52,1);
			Package.AddItem(53,1);
			Package.AddItem(32,1);
			Package.AddItem(27,2);

			rle.Data[42]=0;			//阵营
			rle.Data[43]=0;			//野外阵营

			// SetFinalValue comes after the starting equipment is added so the final values
			// include it; MoveMan then places the role last.
			MoveMan(Role,83,16,14);
		}
	}

	public void HeroClearData(GTMMan man)
	{
		AddEquipItemToNpc(man,30,2);
		AddEquipItemToNpc(man,56,7);
		AddEquipItemToNpc(man,GG.GtsRandom(3)+49,10);
		for(int i=0;i<man.ArmyEasy.length;i++)
			man.ArmyEasy[i]=0;
		man.ArmyEasy[1]=1;
	}

	
	public void TestWar()
	{
		GTMMan b;
		b=Man[144];
		Role.SKLev[48]=2;
		Role.Data[27]=48;
		WarIsStart(Role,b,3,0);
	}

	//统计各类NPC的数量
	public void CountNpc()
	{
		// Starts at index 1, so Man[0] is never counted.
		for(int i=1;i<NpcCnt;i++)
		{
			if(Man[i]!=null)
				GTCGame.NpcCount[Man[i].Info[4]]++;
		}
	}

	public int CountPartner(GTMMan man,int SID)
	{
		int cnt=0;
		for(int i=0;i<man.PartnerCnt;i++)
		{
			if(man.Partner[i].Info[0]==SID)
				cnt++;
		}
		return cnt;
	}

	public void AddPartner(GTMMan man,int SID)
	{
		// SID is an index into Man; if that NPC is already in the party, nothing is added.
		if(Man[SID]==null || man==null)
			return;

		for(int i=0;i<man.PartnerCnt;i++)
		{
			if(man.Partner[i]==Man[SID])
				return;
		}

		// Both the per-man limit and the 9-slot array bound hold.
		if(man.PartnerCnt<man.PartnerLimit && man.PartnerCnt<9)
		{
			man.Partner[man.PartnerCnt]=Man[SID];
			man.PartnerCnt++;
			// The NPC is marked Info[13]=3 and moved with MoveMan(…,0,1,1), which takes it out of
			// the map while it follows.
			Man[SID].Info[13]=3;
			MoveMan(Man[SID],0,1,1);
			SetFateMan(man);
			SetFinalValue(man);
			SetFinalValue(Man[SID]);
		}
	}

	public void DelPartner(GTMMan man,int SID)
	{
		int k=-1;
		int i;
		for(i=0;i<man.PartnerCnt;i++)
		{
			if(man.Partner[i].Info[0]==SID)
				k=i;
		}
		if(k==-1)
			return;

		// Only the remove-from-middle path recalculates fate and final values and clears the
		// removed NPC's fate flags; removing the last slot just shortens the list.
		if(k!=man.PartnerCnt-1)
		{
			man.PartnerCnt--;
			for(i=k;i<man.PartnerCnt;i++)
				man.Partner[i]=man.Partner[i+1];
			SetFinalValue(man);
			SetFateMan(man);
			Man[SID].Fate[0]=0;
			Man[SID].Fate[1]=0;
			SetFinalValue(man);
			SetFinalValue(Man[SID]);
			return;
		}
		man.Partner[k]=null;
		man.PartnerCnt--;
	}

	//根据队伍中的同伴设置缘分
	public void SetFateMan(GTMMan man)
	{
		// Fate[0] and Fate[1] are 1 when the partner whose Info[0] matches Data[3] or Data[4] is
		// in the same party; the party's own leader counts too.
		for(int i=0;i<man.PartnerCnt;i++)
		{
			int n=man.Partner[i].Data[3];
			int m=man.Partner[i].Data[4];
			if(CountPartner(man,n)==0)
				man.Partner[i].Fate[0]=0;
			else
				man.Partner[i].Fate[0]=1;
			if(CountPartner(man,m)==0)
				man.Partner[i].Fate[1]=0;
			else
				man.Partner[i].Fate[1]=1;
		}
	}

	private void AddArmy(GTMMan man,int id,int cnt,int armyind)
	{
		// The limit checks ArmyCnt+cnt against 150, so at most 149 entries are ever filled; a
		// request that would pass that is dropped whole rather than cut short.
		if(id<1 || cnt<1 || man==null || man.ArmyPos==null || man.ArmyCnt+cnt>=150)
			return;

		for(int i=0;i<cnt;i++)
		{
			man.ArmyPos[man.ArmyCnt][0]=id;
			man.ArmyPos[man.ArmyCnt][1]=0;
			man.ArmyPos[man.ArmyCnt][2]=0;
			man.ArmyPos[man.ArmyCnt][3]=armyind;
			man.ArmyCnt++;
		}
	}

	//统计人物带领的某类兵种数量，同伴中有该类则为1
	public int CountNpc(GTMMan man,int id)
	{
		int cnt=0;
		if(man.ArmyEasy!=null)
		{
			// Up to three troop types are stored in pairs of type and count (3/4, 5/6, 7/8). An id
			// found only among partners counts as 1 whatever its real number.
			if(man.ArmyEasy[3]==id)
				cnt=man.ArmyEasy[4];
			else if(man.ArmyEasy[5]==id)
				cnt=man.ArmyEasy[6];
			else if(man.ArmyEasy[7]==id)
				cnt=man.ArmyEasy[8];
			else
			{
				for(int i=0;i<man.PartnerCnt;i++)
				{
					if(man.Partner[i].Info[4]==id)
						return 1;
				}
			}
		}
		return cnt;
	}

	public void SetArmyEasy(GTMMan man)
	{
		if(man.ArmyEasy==null)
			return;

		// A fixed troop from Info[9] and Info[10] wins over the type list in Data[31..33]; only
		// Data[30]>0 enables that list.
		if(man.Info[9]>0)
		{
			man.ArmyEasy[0]=man.Info[10];
			man.ArmyEasy[1]=1;
			man.ArmyEasy[2]=100;
			man.ArmyEasy[3]=man.Info[9];
			man.ArmyEasy[4]=man.Info[10];
		}
		else if(man.Data[30]>0)
		{
			int n=man.ArmyLimit;
			man.ArmyEasy[1]=man.Data[30];
			man.ArmyEasy[2]=100;
			man.ArmyEasy[3]=man.Data[31];
			if(man.Data[31]>0)
				man.ArmyEasy[4]=n;
			else
				man.ArmyEasy[4]=0;
			man.ArmyEasy[5]=man.Data[32];
			if(man.Data[32]>0)
				man.ArmyEasy[6]=n;
			else
				man.ArmyEasy[6]=0;
			man.ArmyEasy[7]=man.Data[33];
			if(man.Data[33]>0)
				man.ArmyEasy[8]=n;
			else
				man.ArmyEasy[8]=0;
			// The total is the sum of the three counts, so with ArmyLimit 50 and two types set it
			// is 100.
			man.ArmyEasy[0]=man.ArmyEasy[4]+man.ArmyEasy[6]+man.ArmyEasy[8];
		}
	}

}
