/*
 * Holds the live world of the game outside battle: the NPC table Man indexed by sid, one GTMMap
 * per scene whose MapNpc grid records which sid stands in each cell, the role, shops and package,
 * missions, the shared troop pool, and the setup and outcome of wars. The constructor loads every
 * scene's map data and the NPC records (each built by CreateNpc), and CreateSence then points Map,
 * MapNpc and the size fields at the chosen scene, so writes through MapNpc land in that scene's
 * GTMMap. Update runs once per frame: camera, script, role and NPC movement, then the calendar,
 * whose day and month changes call DoPreDay and DoPreMonth to run city, power and hero growth on
 * the static GTCGame tables. DoOK handles the action key on the NPC in front of the role, and a
 * battle runs through WarIsStart, WarBegin, which builds a GTMSenceWarA, then WarEnd and
 * WarIsOver. Draw and DrawSence render tile layers, NPCs and the date bar from this same state.
 */
package calvitec.com.game.sg3nmrqhe;
import com.badlogic.gdx.graphics.Texture;
import calvitec.sdk.GAnim;
import calvitec.sdk.GG;
import calvitec.sdk.GAnimObj;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.io.InputStream;


/*
 * GTMSence handles city, power and NPC state for the game scene.
 */
class GTMSence
{

	
	/**
	 * Pixel width of one map cell. A cell's pixel centre is cell*48+24, so cell column 3 is
	 * centred at x 168; every pixel-to-cell conversion here divides by this value.
	 */
	public static final int UnitWSize = 48;
	public static final int UnitHSize = 48;
	/**
	 * Half a cell, added so an NPC placed on a cell stands at its centre rather than its top-left
	 * corner.
	 */
	public static final int UnitWSizeHalf = UnitWSize/2;
	public static final int UnitHSizeHalf = UnitHSize/2;

	/**
	 * Parent game object; used to change game state, start minigames and reach the weather and
	 * item-display helpers.
	 */
	public GTCGame 		gm;

	/**
	 * Maps an index into TowardOffAll to a walking direction code (0 up, 1 down, 2 left, 3 right).
	 * Both tables repeat their four entries twice so GetToward can loop from any start index 0..3
	 * over four entries without wrapping with a modulo.
	 */
	public static int[] 	TowardAll=			{0,3,1,2,0,3,1,2};
	//各朝向对应的坐标偏移
	public static int[][] 	TowardOffAll=		{
				{0,-1},{+1,0},{0,1},{-1,0},{0,-1},{1,0},{0,1},{-1,0}};


	

	//Npcs
	public GTMMan 		Role;	//主角
	// 全部武将
	public GTMMan[] 	Man;	//人物列表
	/**
	 * One shared animation per NPC definition id, filled lazily by AnimLoad; each GTMMan gets its
	 * own GAnimObj built over the shared entry, so images and frame data load once per id.
	 */
	public GAnim[]		npcAnim;	//行动动画
	//当前场景 NPC 地图
	public int[][] 		MapNpc;	//NPC站立位置（0为空，其它为npc号）
	// Layer 4 marks blocked cells with 1.
	public byte[][][] 	Map;	//地图
	/**
	 * Second role currency; AddFunSeed caps it at 9999999 and DecFunSeed refuses to go below zero.
	 */
	public int RoleFunSeed;
	/**
	 * Role's money. AddMoney caps it at 9999999; UseItem, SaleItem and DoPreMonth add to it
	 * directly.
	 */
	public int RoleMoney;	//金钱
	/**
	 * The sid-71 NPC used as the city wall in siege battles; WarIsStart sets its max life to the
	 * city defence value times 1000 and WallResetData gives it troops by city level.
	 */
	public GTMMan 		NpcWall;	// 城墙
	/**
	 * Escorts for the two battle sides, row 0 for the left side and row 1 for the right; index 0
	 * stays null and indexes 1..6 hold fixed sids set in the constructor. FJSet copies them into a
	 * leader's Partner slots.
	 */
	public GTMMan[][] 	FJNpc = new GTMMan[2][7];	// 带到远征的所有将领
	/**
	 * Sid of the NPC that triggered the current event; Update's war cases and DoOK case 8 read it,
	 * so it must be set before the script returns a war code.
	 */
	public int EvtNpcSid;
	/**
	 * Dialogue variant chosen by DoOK for heroes: 1 or 2 for another power's hero, 3 or 4 for the
	 * role's own power, the even value when the hero's Data[0] is 9.
	 */
	public int NpcDlgType;
	/**
	 * Scene the role came from; SwitchSence with type 2 or above returns here and then stores the
	 * scene it left, so two such switches toggle between the same pair.
	 */
	public int SenceBak;
	/**
	 * Scene currently shown; Map, MapNpc and PathMap always belong to it after CreateSence.
	 */
	public int SenceNow;	// 当前城池
	/**
	 * Role's cell column before the last SwitchSence, used as the return position.
	 */
	public int SenM;
	/**
	 * Role's cell row before the last SwitchSence.
	 */
	public int SenN;
	/**
	 * Scene id used by GoHome and MoveManToHome.
	 */
	public static int SenceHome=64;	//家乡，官衙
	/**
	 * Scene id used by MoveManToOffice.
	 */
	public static int SenceOffice=78;
	//当前战斗所在城市
	public int CityAtt;	// 当前指定的攻|守城池（攻防战为城池所在地，攻防|守为敌城地）
	/**
	 * City id of the gate the role stepped on while on scene 1; set in FrameStartRole just before
	 * game state 32 is set.
	 */
	public int CityObj;
	/**
	 * Definition id of the opponent of the last WarIsStart, or 71 when no opponent was given.
	 */
	public int WarObj;	// 战斗目标id

	/**
	 * Last cell marked by AI_PathSetZone as x, y and step number; AI_PathGetPath starts its
	 * backward walk from here.
	 */
	private int[] 		PathPos = new int[3];
	/**
	 * Step grid for path search, sized to the current scene by SwitchMapData: -1 blocked, 0 not
	 * reached, n reached in n-1 moves from the start.
	 */
	private int[][] 	PathMap;	//当前地理路径
	/**
	 * Tile sheet of the current scene; InfoMapUnit gives source positions inside it.
	 */
	public  Texture ImgMap;	//当前场景的地图背景图
	//地图背景图片及数据
	public  static Texture[]   ImgMapBase;
	/**
	 * One map per SenceDefine entry, each with its own MapNpc grid, so NPCs keep their cells in
	 * scenes that are not being shown and MoveMan can place them there.
	 */
	public  GTMMap[] 	MapBase;	//基本地图信息
	/**
	 * Tile-number table: row j holds the pixel x and y of tile j in ImgMap; row 0 is unused
	 * because tile 0 means empty.
	 */
	public int[][] 		InfoMapUnit;
	/**
	 * Cell width of the current scene; bounds every cell loop and the cell range in MoveView.
	 */
	public int MapMaxUnitW;	//地图最大格宽
	/**
	 * Cell height of the current scene.
	 */
	public int MapMaxUnitH;	//地图最大格高
	/**
	 * Pixel size of the current scene; movement stops at these edges and SetScreen clamps the
	 * camera to them.
	 */
	public int MapWidth;	//地图尺寸
	public int MapHeight;
	//屏幕偏移
	public int OX, OY;			//原点地图坐标

	/**
	 * Screen window as x, y, width, height; the constructor overwrites width and height with the
	 * screen size.
	 */
	public int View[]={0,0,240,320};	//显示区域
	/**
	 * Visible cell range from MoveView as first column, first row, end column, end row, where the
	 * end values are exclusive.
	 */
	public int CanvUnit[]=new int[4];	//屏幕可显示格区域


	/**
	 * Frame countdown for the scene-name banner: CreateSence sets 30 and DrawSence draws and
	 * decrements it while positive.
	 */
	private int ShowSName;

	//行走动作索引
	public int[][]		ActInd = {{0,1,2,3},{4,5,6,7},new int[4]};//循环动作顺序

	/**
	 * Count of NPC slots in use; loops over Man run from sid 1 to NpcCnt-1, and AddNpc appends at
	 * this index.
	 */
	public int NpcCnt = 0;	//人物数量
	
	/**
	 * Weapon shop stock, cleared and refilled monthly by TradeFlash.
	 */
	public GTMItem 	ShopWeapon;		//武器商店
	/**
	 * Medicine shop stock, refilled by TradeFlash.
	 */
	public GTMItem 	ShopMedic;		//药品商店
	/**
	 * General shop stock, refilled by TradeFlash.
	 */
	public GTMItem 	ShopOther;		//杂货商店
	//随身物品
	public GTMItem 	Package;		//背包
	/**
	 * Black-market stock: three items picked by GG.GtsRandom(76,82) each month, so the same item
	 * may appear more than once.
	 */
	public GTMItem 	ShopBlack;		//黑店

	//-------------任务数据---------------
	public GTMMiss		MissSys;
	/**
	 * Script runner; many methods here check Script.IsRun() to pause normal input, NPC wandering
	 * and time while a script plays.
	 */
	public GTCScript	Script;	//场景脚本（对话，打斗，交易）
	/**
	 * Capacity of MissList; AddMiss returns 1 once MissCnt reaches it.
	 */
	public int 			MissMax=100;
	/**
	 * Number of active missions held at the front of MissList.
	 */
	public int 			MissCnt=0;
	/**
	 * Active mission ids packed at indexes 0..MissCnt-1; DecMiss shifts later entries down to keep
	 * them packed.
	 */
	public int 			MissList[];


	/**
	 * Entries in use in the shared troop pool ArmyUnitID/ArmyUnitCnt, at most the array length 8.
	 */
	public int				ArmyCount;
	/**
	 * Troop type per pool entry; AddArmyUnit merges by this id.
	 */
	public int[]			ArmyUnitID;
	/**
	 * Troop count per pool entry, parallel to ArmyUnitID.
	 */
	public int[]			ArmyUnitCnt;

	/**
	 * Scratch copy of pool ids used by TrimArmy while it rebuilds the pool.
	 */
	private int[]	armyid = new int[8];
	/**
	 * Scratch copy of pool counts used by TrimArmy.
	 */
	private int[]	armyc  = new int[8];
	/**
	 * Number of entries TrimArmy copied into the scratch arrays.
	 */
	private int 	armycnt= 0;

	/**
	 * Labels indexed by SenceDefine column number; DoPreDay picks one with the city's project
	 * column 24, so that column must stay below 17.
	 */
	private String[]	strSenItemName={"ID","分类","阵营","主角关系","太守ID","世界坐标X","世界坐标Y",
	"军事","商业","技术","城防","农业","治安","BGM","民心","人口","粮食",};


	//************战斗数据************
	public static int[] 		WarGetExp;	// 战后经验增加
	/**
	 * Item id won in the last field or siege victory, 0 when the package was full or nothing
	 * dropped.
	 */
	public static int 			WarGetItem;
	public static int[] 		WarGetFame;	// 战后威望增加
	/**
	 * Money collected from kills during one war; WarIsStart resets it and WarEnd pays it out on
	 * victory.
	 */
	public static int 		WarGetMoney;	// 战后金钱增加
	/**
	 * Sid of the defeated enemy leader, set before WarEnd switches to state 78.
	 */
	public int 			WarLoseHero;
	/**
	 * Battle mode of the current war; WarIsStart handles 1, 3, 4 and 5, and WarEnd resolves 1, 3,
	 * 4 and 5.
	 */
	public int 			WarType;	// 开战模式

	/**
	 * Heroes per side, indexed [side][slot], side 0 being the left or attacking side in
	 * WarIsStart.
	 */
	public GTMMan[][]	WarHero;	// 双方参战英雄

	// 双方参战英雄存活状态
	public int[][]		WarHeroLive;//死活
	// 双方参战英雄数、存活数、当前出战序号
	public int[][]		WarHeroCnt;//人物配置

	// 按 SenceDefine 里的设置 生成的战斗对象
	public GTMSenceWarA	War;		//=======战斗场景
	/**
	 * Ending text built by GameIsOver.
	 */
	public String 		strOver;	//=======结束画面所显示字符串

	/**
	 * Numeric entry box owned here for other screens to use.
	 */
	public GNumInput InNum;			//数字输入框

	/**
	 * Trade screen state filled by TradeStart.
	 */
	public GTMTrade	trade;			//交易

 

	/**
	 * Wall troops by city level: WallResetData picks row lev/10 clamped to 0..10; column 0 is the
	 * army limit and columns 1-3 the troop ids of the three slots. A city level of 57 picks row 5,
	 * limit 25.
	 */
	private int[][]		wallarmy= {{6,36,39,0},{8,36,42,39},{10,37,42,39},{15,37,42,39},{20,37,42,39},
		{25,37,43,39},{30,37,43,40},{35,38,43,40},{40,38,44,40},{45,38,44,41},{45,38,44,51}};


	/**
	 * Builds one NPC from a record b laid out as sid, cell column, cell row, scene, definition id,
	 * facing, fight flag, then four variables and b[19]. Returns null when the definition id is 0
	 * or past NpcDefine; only categories below 6 (IsMan) get stats, equipment, skills and troop
	 * data.
	 */
	public GTMMan CreateNpc(int[] b)
	{
		// Logs the bad record as sid, id, scene, column, row; the null result below comes from the
		// repeated check.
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
			// Definition ids 13-17 and 20 always get behaviour 3, which UpdateNpc handles by
			// keeping the NPC standing in place.
			if(tmp.Info[4]>12 &&tmp.Info[4]<18)
				tmp.Info[8]=3;
			if(tmp.Info[4]==20)
				tmp.Info[8]=3;

			tmp.Info[9]=b[9];
			tmp.Info[10]=b[10];
			// Pixel position of the cell centre, e.g. cell (2,5) gives (120,264); movement code
			// works in these pixels and converts back by dividing by the cell size.
			tmp.Info[11]=b[1]*UnitWSize+UnitWSizeHalf;
			tmp.Info[12]=b[2]*UnitHSize+UnitHSizeHalf;
			// Info[13] is the presence flag: 0 absent, which skips the NPC in map placement,
			// drawing and updates; ClearMan and death set it to 0.
			tmp.Info[13]=1;
			tmp.Info[14]=0;
			tmp.Info[15]=0;
			// Info[16] is the category from NpcDefine column 1; below 6 counts as a person, and 3
			// marks heroes counted per power.
			tmp.Info[16]=GTCGame.NpcDefine[b[4]][1];
			tmp.Info[17]=0;

			// Info[17] set to 1 makes DrawSence show the name; DoOK also sets it after the role
			// talks to the NPC.
			if(StartShowName(b[4]))
				tmp.Info[17]=1;//标记该NPC需要显示名字

			tmp.Info[18]=0;
			tmp.Info[19]=b[19];
			tmp.Info[20]=0;
			tmp.Info[21]=0;
			tmp.Info[22]=0;
			
			// Info[23] 0 keeps definition ids 1 and 12 off the map drawing and out of AnimLoad,
			// while they still occupy a MapNpc cell so FrameStartRole can trigger them.
			if(IsVisible(tmp)) 
				tmp.Info[23]=1;
			else 
				tmp.Info[23]=0;

			tmp.Info[24]=0;
			tmp.Info[25]=0;
			tmp.Info[26]=0;


			// Only people carry the stat array; later code that reads Data, EquipItem or ArmyEasy
			// expects this branch to have run.
			if (IsMan(tmp))
			{
				tmp.Data=new int[60];
				// Copies as many columns as a definition row has into a 60-slot array, so
				// definition rows must be no longer than 60.
				for(int i=0;i<GTCGame.NpcDefine[0].length;i++)
					tmp.Data[i]=GTCGame.NpcDefine[b[4]][i];

				// NPCs that start in a power (Data[2] above 0) start with loyalty Info[24] of 80.
				if(tmp.Data[2]>0) 
					tmp.Info[24]=80;

				// Data[53] is the walking step in pixels per move; DoWalk and UpdateNpc read it
				// and SetFinalValue resets it to 12.
				tmp.Data[53]=12;

				// Data[1] equal to 2 makes the NPC start facing down (Info[5] 1).
				if(tmp.Data[1]==2) 
					tmp.Info[5]=1;
				// Data[36] is the level, seeded from definition column 18; level drives every
				// maximum computed in SetFinalValue.
				tmp.Data[36]=tmp.Data[18];
				tmp.Data[37]=0;
				tmp.Data[38]=0;

				tmp.Data[42]=0;		//阵营
				tmp.Data[43]=0;		//野外阵营
				// Data[43] holds unspent skill points, seeded with the same column 18 value except
				// for id 92; NpcSkillUpdate spends them.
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
				tmp.Partner[0]=tmp;
				tmp.PartnerCnt=1;
				// Starting partner cap of 7; SetFinalValue below replaces it with rank Data[29]
				// plus 1.
				tmp.PartnerLimit=1+6;
				tmp.PartnerWarSet=new int[8][2];

				tmp.EquipItem=new GTMItem();
				tmp.EquipItem.Create(15);//装备

				// Definition columns 15-17 name starting items for equipment slots 7, 10 and 11.
				if(tmp.Data[15]>0) 
					AddEquipItemToNpc(tmp,tmp.Data[15],7);
				if(tmp.Data[16]>0) 
					AddEquipItemToNpc(tmp,tmp.Data[16],10);
				if(tmp.Data[17]>0) 
					AddEquipItemToNpc(tmp,tmp.Data[17],11);

				tmp.SKLev=new byte[GTCGame.SkillDefine.length];
				tmp.SKTypePnt=new int[5];
				tmp.Fate=new int[5];

				// Must run before SetArmyEasy, because it computes ArmyLimit, which SetArmyEasy
				// uses to fill troop slots.
				SetFinalValue(tmp);

				tmp.ArmyEasy=new int[12];
				SetArmyEasy(tmp);

				// Current life and energy start at the maxima just computed in Data[44] and
				// Data[45].
				tmp.Data[34]=tmp.Data[44];
				tmp.Data[35]=tmp.Data[45];

				// Spends the starting skill points for Data[1] equal to 3 and picks the skills
				// stored in Data[54..56].
				NpcSkillUpdate(tmp);
			}
		}

		return tmp;
	}

	/**
	 * Appends a new NPC at sid NpcCnt and returns that sid. The argument order is id, scene,
	 * column, row, while the record puts column and row at b[1] and b[2] and the scene at b[3]; a
	 * null result from CreateNpc still takes the slot.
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
		// AnimLoad returns at once for a null NPC, so a failed creation does not stop the count
		// from advancing.
		AnimLoad(Man[NpcCnt]);
		NpcCnt++;
		return NpcCnt-1;
	}

	/**
	 * Definition ids whose names are shown from the start: the role, ids 13-17 and 20, and ids 65
	 * to 68.
	 */
	private boolean StartShowName(int id)
	{
		if(id==GTCGame.ROLE_ID||id==14||id==13||id==15||id==16||id==17||id==20)
			return true;
		if(id>64&&id<69)
			return true;
		return false;
	}
	
	

	/**
	 * Debug dump of an NPC's Info and DataWar arrays to standard output.
	 */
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

	/**
	 * Loads everything the world needs, in order: scene maps, NPC records, the fixed-sid
	 * references that need Man filled, calendar, script, missions, shops and the package.
	 */
	GTMSence(GTCGame parent)
	{
		int i;
		gm=parent;

		// Man is indexed directly by sid, so record sids must stay below 2000.
		Man=new    GTMMan[2000];
		// One shared animation slot per definition id, filled lazily by AnimLoad.
		npcAnim=new    GAnim[GTCGame.NpcDefine.length];
		// The static sheet cache is reallocated here, so constructing a second GTMSence drops
		// sheets loaded earlier.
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

		// NpcCnt becomes the record count in the file, so sids at or above that count are skipped
		// by the loops over Man.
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


		// Starting calendar; GameIsOver counts elapsed years from 182.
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

		// Tallies NPCs per definition id into the static NpcCount, which the loop below prints.
		CountNpc();

		System.out.print("\n=====统计信息:======\n");
		for(i=1;i<GTCGame.NpcCount.length;i++)
			System.out.printf("ID[%d]=%d\n",i,GTCGame.NpcCount[i]);

	}

	/**
	 * Debug listing of every NPC of one definition id with its sid, scene and cell.
	 */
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

	/**
	 * Turns the first NPC with definition id sid into the role, gives its starting gear and
	 * package items, and places it in scene 83 at cell (16,14); nothing happens when no NPC has
	 * that id.
	 */
	public void InitRoleData(int sid)
	{
		GTMMan  role=FindMan(sid);
		if(role!=null)
		{
			Role=role;
			// SetFinalValue below sets PartnerLimit again from the rank, so this value holds only
			// until then.
			Role.PartnerLimit=2;
			
			AddEquipItemToNpc(role,30,2);
			AddEquipItemToNpc(role,56,7);
			AddEquipItemToNpc(role,51,10);
			for(int i=0;i<role.ArmyEasy.length;i++)
				role.ArmyEasy[i]=0;
			role.ArmyEasy[1]=1;

			// Recomputed after the new gear so the maxima include it, then life and energy are
			// refilled to those maxima.
			SetFinalValue(role);

			role.Data[34]=role.Data[44];
			role.Data[35]=role.Data[45];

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

			// Both faction point fields start at zero for the role, whatever CreateNpc copied in.
			role.Data[42]=0;			//阵营
			role.Data[43]=0;			//野外阵营

			MoveMan(Role,83,16,14);
		}
	}

	/**
	 * Puts a hero back to default gear: item 30 in slot 2, item 56 in slot 7, item 49 plus
	 * GG.GtsRandom(3) in slot 10, and clears troop slots leaving formation 1. Callers run
	 * SetFinalValue afterwards.
	 */
	public void HeroClearData(GTMMan man)
	{
		AddEquipItemToNpc(man,30,2);
		AddEquipItemToNpc(man,56,7);
		AddEquipItemToNpc(man,GG.GtsRandom(3)+49,10);
		for(int i=0;i<man.ArmyEasy.length;i++)
			man.ArmyEasy[i]=0;
		man.ArmyEasy[1]=1;
	}

	
	/**
	 * Debug helper that starts a field war between the role and sid 144 after giving the role
	 * skill 48.
	 */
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
		// Adds to the static per-id counters without clearing them first, so a second call doubles
		// the counts.
		for(int i=1;i<NpcCnt;i++)
		{
			if(Man[i]!=null)
				GTCGame.NpcCount[Man[i].Info[4]]++;
		}
	}

	/**
	 * Counts party members whose sid Info[0] equals SID; SetFateMan uses it as a presence test.
	 */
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

	/**
	 * Adds the NPC with sid SID to man's party. Does nothing on null, on a member already present,
	 * or when the party has reached PartnerLimit or the 9-slot array size.
	 */
	public void AddPartner(GTMMan man,int SID)
	{
		if(Man[SID]==null || man==null)
			return;

		for(int i=0;i<man.PartnerCnt;i++)
		{
			if(man.Partner[i]==Man[SID])
				return;
		}

		if(man.PartnerCnt<man.PartnerLimit && man.PartnerCnt<9)
		{
			man.Partner[man.PartnerCnt]=Man[SID];
			man.PartnerCnt++;
			// Info[13] 3 marks a party member; the move to scene 0 cell (1,1) takes it off the
			// visible map.
			Man[SID].Info[13]=3;
			MoveMan(Man[SID],0,1,1);
			// Joining can complete a fate pair, so fates are set first and both NPCs' stats
			// recomputed with them.
			SetFateMan(man);
			SetFinalValue(man);
			SetFinalValue(Man[SID]);
		}
	}

	/**
	 * Removes the member with sid SID from man's party; if listed twice the last match is removed,
	 * and nothing happens when none matches.
	 */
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

		// Both paths recalculate fate and final values and clear the removed NPC's fate flags;
		// removing the last slot needs no shift.
		if(k!=man.PartnerCnt-1)
		{
			// Later members shift down one slot to keep the party packed at 0..PartnerCnt-1; the
			// old last slot keeps a stale reference beyond the count.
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
		// Removing the last slot needs no shift, only clearing the reference.
		man.Partner[k]=null;
		man.PartnerCnt--;
		SetFateMan(man);
		Man[SID].Fate[0]=0;
		Man[SID].Fate[1]=0;
		SetFinalValue(man);
		SetFinalValue(Man[SID]);
	}

	//根据队伍中的同伴设置缘分
	public void SetFateMan(GTMMan man)
	{
		// For each member, Fate[0] is 1 when a member whose sid equals its Data[3] is in the same
		// party, and Fate[1] likewise for Data[4]. SetFinalValue turns these flags into a life
		// bonus.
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

	/**
	 * Appends cnt soldiers of troop id to man's ArmyPos as rows of id, column, row, slot; column
	 * and row start at 0 for SetFormation to fill. The whole batch is refused if the total would
	 * reach 150, e.g. 120 soldiers plus 30.
	 */
	private void AddArmy(GTMMan man,int id,int cnt,int armyind)
	{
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
		// Returns the soldier count of the troop slot holding id; when no slot holds it, returns 1
		// if any party member has that definition id, otherwise 0. Men without ArmyEasy always
		// give 0.
		int cnt=0;
		if(man.ArmyEasy!=null)
		{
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
		// Fills ArmyEasy, laid out as total, formation, a fixed 100, then id and count pairs at
		// 3-4, 5-6 and 7-8. A positive Info[9] gives one slot of Info[9] troops with Info[10]
		// soldiers; otherwise Data[30] sets the formation and each troop id in Data[31..33] gets
		// ArmyLimit soldiers.
		if(man.ArmyEasy==null)
			return;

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
			// Total is the sum of the three slot counts; e.g. ArmyLimit 15 with two troop ids set
			// and the third 0 gives 30.
			man.ArmyEasy[0]=man.ArmyEasy[4]+man.ArmyEasy[6]+man.ArmyEasy[8];
		}
	}

    /**
     * Per-frame movement of the role: advances its animation, then moves Info[15] pixels in facing
     * Info[5]. Crossing into a new cell is allowed only when terrain layer 4 and MapNpc are both
     * empty there; stepping into a cell held by a script NPC (id 1) or gate NPC (id 12) fires that
     * NPC instead.
     */
    private void FrameStartRole() {
        GTMMan man = Role;
        man.npcAnimObj.RunAction();
        // State 4 marks the role dead once its action animation has finished, clearing presence
        // and life.
        if ((man.npcAnimObj.RunFlag == false) && (man.Info[14] == 4)) {
            man.Info[13] = 0;
            man.Data[34] = 0;
        } else if ((man.Info[15]) != 0) {
            int posx = man.Info[11];
            int posy = man.Info[12];
            // The probe point sits 10 pixels beyond the new position, so the role stops short of
            // the map edge; e.g. MapHeight 960, y 945 moving down 12 gives 957 and a probe at 967,
            // so the move is skipped.
            int drawposx = posx;
            int drawposy = posy;
            switch (man.Info[5]) {
                case 0: //上
                    posy -= (man.Info[15]);
                    drawposy = posy - 10;
                    break;
                case 1: //下
                    posy += (man.Info[15]);
                    drawposy = posy + 10;
                    break;
                case 2: //左
                    posx -= (man.Info[15]);
                    drawposx = posx - 10;
                    break;
                case 3: //右
                    posx += (man.Info[15]);
                    drawposx = posx + 10;
                    break;
            }
            // Moves that reach the edge are dropped whole; the role keeps its old pixel position.
            if ((drawposy <= 0) || (drawposy >= MapHeight) || (drawposx <= 0) || (drawposx >= MapWidth)) {
                return;
            }
            // Cell under the new pixel position; only a change of cell needs the occupancy checks
            // below.
            int unitx = posx / UnitWSize;
            int unity = posy / UnitHSize;
            if ((unity != (man.Info[2])) || (unitx != (man.Info[1]))) {
                int npcind = MapNpc[unity][unitx];
                int sptid = Map[4][unity][unitx] & 0xff;

                if ((sptid == 0) && (npcind == 0)) {
                    // The old cell is cleared only if it still holds the role's sid, so another
                    // NPC written there is not erased.
                    if (MapNpc[man.Info[2]][man.Info[1]] == man.Info[0]) {
                        MapNpc[man.Info[2]][man.Info[1]] = 0;
                    }
                    MapNpc[unity][unitx] = man.Info[0];
                    man.Info[1] = unitx;
                    man.Info[2] = unity;
                    man.Info[11] = posx;
                    man.Info[12] = posy;
                    man.npcAnimObj.SetXY(posx, posy);
                } else {
                    //该地点有NPC
                    if (npcind <= 0) {
                        return;
                    }

                    //若果是任务脚本进行判定
                    if (Man[npcind].Info[4] == 1) {
                        // A script NPC fires only when Script.GetSpt returns a positive script for
                        // its Info[7]; the step speed is zeroed so the role stops at the trigger.
                        int t = Script.GetSpt(this, Man[npcind].Info[7]);
                        if (t > 0) {
                            EvtNpcSid = npcind;
                            man.Info[15] = 0;
                            Script.ActiveScript(this, Man[npcind].Info[7]);
                        }
                    } else if (Man[npcind].Info[4] == 12) {
                        // A gate leading to a scene of type 1 while the role is on scene 1
                        // switches to game state 32 with CityObj set; any other gate calls
                        // SwitchSence with its Info[7..10] as type, scene, column and row.
                        if ((GTCGame.SenceDefine[(Man[npcind].Info[8])][1] == 1) && (SenceNow == 1)) {
                            EvtNpcSid = npcind;
                            CityObj = Man[npcind].Info[8];
                            gm.SetGameState((short) 32);
                        } else {
                            SwitchSence(Man[npcind].Info[7], Man[npcind].Info[8], Man[npcind].Info[9], Man[npcind].Info[10]);
                        }
                    }
                }
            } else {
                // Staying within the same cell needs no occupancy update, only the pixel move.
                man.Info[11] = posx;
                man.Info[12] = posy;
                man.npcAnimObj.SetXY(posx, posy);
            }
        }
    }

    /**
     * Runs when the current action animation has stopped: state 4 becomes death, any other state
     * returns to standing with zero speed.
     */
    private void FrameEnd(GTMMan man) {
        //结束
        if (man.npcAnimObj.RunFlag == false) {
            if (man.Info[14] == 4) {
                man.Info[13] = 0;
                man.Data[34] = 0;
            } else {
                man.Info[14] = 0;
                man.Info[15] = 0;
                SetActAnim(man);
            }
        }
    }

    /**
     * Returns the sid of the first occupied cell among the three probe offsets
     * GTCGame.TowardOffVal gives for the role's facing, or 0 when all are empty or off the map.
     */
    private int GetManSen(GTMMan man) {
        int npcins = 0;
        if (man != null) {
            int tow = man.Info[5];
            for (int i = 0; i < 3; i++) {
                int ax = man.Info[1] + GTCGame.TowardOffVal[tow][i][0];
                int ay = man.Info[2] + GTCGame.TowardOffVal[tow][i][1];
                if ((ax >= 0) && (ax < MapMaxUnitW) && (ay >= 0) && (ay < MapMaxUnitH)) {
                    if (MapNpc[ay][ax] > 0) {
                        return MapNpc[ay][ax];
                    }
                }
            }

        }
        return npcins;
    }

    /**
     * Moves hero hmn into rmn's power when they differ: default gear, loyalty Info[24] of 60 plus
     * GG.GtsRandom(20), status Info[25] 1, full life and energy, faction points cleared. Gear and
     * stats are reset before Data[2] changes, and life is refilled from the maxima that reset
     * produced.
     */
    public void GetNpcJoin(GTMMan hmn, GTMMan rmn) {
        if (hmn.Data[2] != rmn.Data[2]) {
            HeroClearData(hmn);
            SetFinalValue(hmn);
            hmn.Data[2] = rmn.Data[2];
            hmn.Info[24] = GG.GtsRandom(20) + 60;
            hmn.Info[25] = 1;
            hmn.Data[34] = hmn.Data[44];
            hmn.Data[35] = hmn.Data[45];

            hmn.Data[42] = 0;
            hmn.Data[43] = 0;

            // Heroes with Data[0] 9 also record rmn's sid in Info[26], and the role gets tip
            // effect 6 rather than 5.
            if (hmn.Data[0] == 9) {
                hmn.Info[26] = rmn.Info[0];
            }

            if (rmn == Role) {

                if (hmn.Data[0] == 9) {
                    GTCGame.TipEffect(6, hmn.Info[4]);
                } else {
                    GTCGame.TipEffect(5, hmn.Info[4]);
                }

            }
        }
    }

    /**
     * Same join steps as GetNpcJoin but into power powerid, announced by message instead of a tip
     * effect, and without the Data[0] 9 handling.
     */
    public void NpcJoinPower(GTMMan hmn, int powerid) {
        if (hmn.Data[2] != powerid) {
            HeroClearData(hmn);
            SetFinalValue(hmn);
            hmn.Data[2] = powerid;
            hmn.Info[24] = GG.GtsRandom(20) + 60;
            hmn.Info[25] = 1;
            hmn.Data[34] = hmn.Data[44];
            hmn.Data[35] = hmn.Data[45];
            hmn.Data[42] = 0;
            hmn.Data[43] = 0;
            GG.MsgString(GTCGame.NpcName[hmn.Info[4]] + "加入了" + GTCGame.PowerName[powerid] + "势力");
        }
    }

    /**
     * Restores life and energy to their maxima; scope 1 covers the whole party (Partner[0] is man
     * itself), any other scope only man.
     */
    public void Cure(GTMMan man, int scope) {
        if (scope == 1) {
            for (int i = 0; i < man.PartnerCnt; i++) {
                man.Partner[i].Data[34] = man.Partner[i].Data[44];
                man.Partner[i].Data[35] = man.Partner[i].Data[45];
            }
        } else {
            man.Data[34] = man.Data[44];
            man.Data[35] = man.Data[45];
        }
    }

    /**
     * Tries the NPC's own script Info[7] first, started only when its condition check returns 1,
     * then falls back to a script found by the NPC's sid. On a start, talk missions for that sid
     * are checked and both the NPC and the role stop; returns 1 on a start, else 0.
     */
    public int NpcActiveScript(int ind) {
        int ret = 0;
        int tm = ind;
        int npc = Man[tm].Info[0];

        int spt = Man[tm].Info[7];
        if (spt > 0) {
            int t = Script.CheckSptCondition(this, spt);
            if (t == 1) {
                Script.ActiveScript(this, spt);
                ChkMiss(2, npc);
                ret = 1;
                Man[tm].Info[14] = 0;
                Role.Info[14] = 0;
                Role.Info[15] = 0;
                return ret;
            }
        }
        // Passes gm.sm to the lookup while the other calls pass this.
        spt = Script.GetSptByNpc(gm.sm, npc);
        if (spt > 0) {
            Script.ActiveScript(this, spt);
            ChkMiss(2, npc);
            ret = 1;
            Man[tm].Info[14] = 0;
            Role.Info[14] = 0;
            Role.Info[15] = 0;
            return ret;
        }
        return ret;
    }

    /**
     * Action-key handler. Returns 1 when blocked by a pending script buffer or a game state other
     * than 15, 0 when nothing stands in front of the role, otherwise 1 after acting on the NPC by
     * its behaviour code Info[16].
     */
    public int DoOK() {
        if (GTCGame.SptActiveBuff > 0) {
            return 1;
        }

        if (GTCGame.GameState != 15) {
            return 1;
        }
        int ind = GetManSen(Role);
        if (ind == 0 || Man[ind] == Role) {
            return 0;
        }

        int bv = Man[ind].Info[16];
        int npcid = Man[ind].Info[4];
        EvtNpcSid = ind;
        switch (bv) {
            case 2:
            case 1: //开始剧情对话

                // Marks the name as shown once the role has spoken to the NPC.
                Man[ind].Info[17] = 1;

                // When no script started, the definition id picks a built-in action: 14, 15 and 17
                // open shops, 13 runs script 4, 20 recruits soldiers, and any other id gets
                // generic chat with script 1.
                if (NpcActiveScript(ind) != 1) {
                    if (npcid == 14) {
                        TradeStart(1);
                    } else if (npcid == 15) {
                        TradeStart(2);
                    } else if (npcid == 13) {
                        Script.ActiveScript(gm.sm, 4);
                    } else if (npcid == 17) {
                        TradeStart(99);
                    } else if (npcid == 20) {
                        // Recruiting needs the city's owner, SenceDefine column 2, to equal the
                        // role's power or to have the role's power in its first alliance slot,
                        // PowerDef column 7.
                        if (!(GTCGame.SenceDefine[SenceNow][2] == (Role.Data[2]) || GTCGame.PowerDef[(GTCGame.SenceDefine[SenceNow][2])][7] == (Role.Data[2]))) {
                            GG.TipString("只有本势力和同盟势力的武将能在此招兵！");
                            gm.SetGameState((short) 15);
                        } else {

                            // Column 28 holds the soldiers left this month; DoPreMonth refills it
                            // and SetCityOwner empties it.
                            if (GTCGame.SenceDefine[SenceNow][28] == 0) {
                                GG.TipString("已经没有士兵了，请下月再来吧！");
                            } else {
                                gm.SetGameState((short) 25);
                            }
                        }
                    } else {
                        Script.ActiveScript(gm.sm, 1);
                        SetDialogContext(ind);
                        Script.DnyNpcId = npcid;
                    }

                    Man[ind].Info[14] = 0;

                    Role.Info[14] = 0;
                    Role.Info[15] = 0;
                }
                break;
            // Heroes only respond while their power's hostility, PowerDef column 6, is at most 0;
            // Data[0] 8 heroes use scripts, the rest open the state-30 dialogue.
            case 3: //注目
                Man[ind].Info[17] = 1;

                if (GTCGame.PowerDef[(Man[ind].Data[2])][6] <= 0) {
                    if (Man[ind].Data[0] == 8) {
                        if (NpcActiveScript(ind) != 1) {
                            Script.ActiveScript(gm.sm, 6);
                        }

                    } else {

                        // NpcDlgType: 1 or 2 for another power's hero, 3 or 4 for the role's own
                        // power, the even value when Data[0] is 9.
                        if (!(Man[ind].Data[2] == (Role.Data[2]))) {
                            if (Man[ind].Data[0] != 9) {
                                NpcDlgType = 1;
                            } else {
                                NpcDlgType = 2;
                            }
                        } else {
                            if (Man[ind].Data[0] != 9) {
                                NpcDlgType = 3;
                            } else {
                                NpcDlgType = 4;
                            }
                        }
                        gm.SetGameState((short) 30);
                    }
                }
                break;
            case 6: //全部队伍恢复状态

                // Scope 1 restores every party member, not only the role.
                Cure(Role, 1);
                GG.TipString("全队恢复生命和精力！");
                break;
            // Gather spots (ids 4 and 5) refuse while Info[7] is 1; Update resets that flag after
            // 9000 frames. Fishing spots (id 6) use up one item 20 per try.
            case 7:

                //钓鱼和采集
                if (Man[ind].Info[4] == 4) {
                    //采集
                    if (Man[ind].Info[7] == 1) {
                        GG.TipString(GTCGame.strCaijiOver);
                        return 1;
                    }
                    gm.FMGame.Create(1);
                    GTCGame.snd.SwitchBmg(3);
                    gm.SetGameState((short) 21);

                } else if (Man[ind].Info[4] == 5) {
                    if (Man[ind].Info[7] == 1) {
                        GG.TipString(GTCGame.strCaijiOver);
                        return 1;
                    }
                    gm.FMGame.Create(2);
                    GTCGame.snd.SwitchBmg(3);
                    gm.SetGameState((short) 21);
                } else if (Man[ind].Info[4] == 6) {

                    if ((Package.GetItemCnt(20)) > 0) {
                        Package.DecItem(20, 1);
                        gm.FishGame.Init(1);
                        gm.SetGameState((short) 39);
                        GTCGame.snd.SwitchBmg(3);
                    } else {
                        GG.TipString("没有鱼饵了");
                    }

                }

                return 1;
            case 8:
                // Only the NPC with sid 789 shows this text, numbering the generation from the
                // role's Info[18] plus 1, which WarEnd raises after each lost battle without a
                // rescue script.
                if (EvtNpcSid == 789) {
                    GG.TipString("孟家第" + String.valueOf(Role.Info[18] + 1) + "代英雄在此长眠");
                }
                break;
            // Chests need a free package slot and at least one item 21, which is consumed.
            // Definition id 9 rerolls its content each opening: Info[8] item, Info[9] count and
            // Info[10] 2.
            case 10:

                if (Package.IsFull()) {
                    GG.TipString(GTCGame.strPackIsFull);
                    return 1;
                }

                if ((Package.GetItemCnt(21)) < 1) {
                    GG.TipString("没有钥匙了！");
                    return 1;
                }

                if (npcid == 9) {
                    Man[ind].Info[8] = GTCGame.RandomBoxItem[GG.GtsRandom(GTCGame.RandomBoxItem.length)];
                    // Item definitions with column 22 set to 1 get a count of GG.GtsRandom(7) plus
                    // 1, others a count of 1.
                    if ((GTCGame.ItemDef[(Man[ind].Info[8])][22]) == 1) {
                        Man[ind].Info[9] = GG.GtsRandom(7) + 1;
                    } else {
                        Man[ind].Info[9] = 1;
                    }
                    Man[ind].Info[10] = 2;
                }

                Package.DecItem(21, 1);

                // With auto-unlock on, the chest is removed and its content added at once;
                // otherwise the lock minigame gets the item, count and Info[10].
                if (GTCGame.AutoUnLock == 1) {
                    // ClearMan changes only presence and the map cell for a non-hero, so Info[8]
                    // and Info[9] are still readable after it.
                    ClearMan(ind);

                    GTCGame.CntUnlock++;
                    GTCGame.TechFlag[7] = 1;

                    if (Man[ind].Info[8] > 0) {
                        //直接获得物品
                        Package.AddItem(Man[ind].Info[8], Man[ind].Info[9]);
                        gm.ShowGetItem(Man[ind].Info[8]);
                        GG.TipString(GTCGame.strGet + String.valueOf(Man[ind].Info[9]) + GTCGame.strG + GTCGame.ItemName[(Man[ind].Info[8])]);
                    }
                } else {
                    gm.LockGame.Create(Man[ind].Info[8], Man[ind].Info[9], Man[ind].Info[10], 0);
                    gm.SetGameState((short) 20);
                }
                break;
        }
        return 1;
    }

    /**
     * Stops a walking character; state 1 becomes standing with zero speed, other states are left
     * alone.
     */
    private void DoIdle(GTMMan man) {
        if ((man.Info[14]) == 1) {
            man.Info[14] = 0;
            man.Info[15] = 0;
            SetActAnim(man);
        }
    }

    /**
     * Starts or keeps walking in dir. The animation restarts only when coming from standing, when
     * the previous step animation has ended, or when the direction changes, so holding a key does
     * not restart the step each frame.
     */
    private void DoWalk(GTMMan man, int dir) {
        if (((man.Info[14] == 0) || (man.Info[14] == 1)) && ((!(man.npcAnimObj.RunFlag)) || ((man.Info[14]) != 1) || ((man.Info[5]) != (dir)))) {
            man.Info[14] = 1;
            man.Info[5] = (dir);
            man.Info[15] = (man.Data[53]);
            SetActAnim(man);
        }
    }

    /**
     * Categories below 6 are people with full stats; others are objects such as chests, gates and
     * spots.
     */
    public static boolean IsMan(GTMMan man) {
        return (man.Info[16]) < 6;
    }

    /**
     * True for every category except 5.
     */
    public static boolean IsHaveSet(GTMMan man) {
        return (man.Info[16]) != 5;
    }

    /**
     * Definition ids 1 and 12 are invisible triggers: no animation and no drawing.
     */
    public static boolean IsVisible(GTMMan man) {
        return ((man.Info[4]) != 1) && ((man.Info[4]) != 12);
    }

    /**
     * Alive means present, at least 1 life point and not in the death state 4.
     */
    public static boolean IsAlive(GTMMan man) {
        return ((man.Info[13]) != 0) && ((man.Data[34]) >= 1) && ((man.Info[14]) != 4);
    }

    /**
     * Starts the action for state Info[14] and facing Info[5]: row 0 of ActInd is standing, row 1
     * walking, row 2 all frame 0.
     */
    private void SetActAnim(GTMMan man) {
        man.npcAnimObj.SetActMirror(0);
        man.npcAnimObj.StartAction(ActInd[(man.Info[14])][(man.Info[5])]);
    }

    /**
     * Recomputes every derived stat from base stats, level, equipment, permanent DataBase bonuses,
     * skill levels and fate flags, then clamps current life and energy to the new maxima. Anything
     * that changes those inputs calls this afterwards.
     */
    public void SetFinalValue(GTMMan man) {
        int lev = 0;

        // DataSpec is rebuilt from scratch each call, so removed equipment stops counting.
        for (int i = 0; i < man.DataSpec.length; i++) {
            man.DataSpec[i] = 0;

        }

        if (IsMan(man)) {
            // sum the bonuses of all equipped items
            for (int i = 0; i < man.EquipItem.Data.length; i++) {
                // Column 14 of an equipped item is its effect type, mapped to a DataSpec slot;
                // columns 24-28 add fixed bonuses on top whatever the type.
                if (!((man.EquipItem.Data[i][0]) < 1)) {
                    switch (man.EquipItem.Data[i][14]) {

                        case 5:
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 6:
                            man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 7:
                            man.DataSpec[2] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 8:
                            man.DataSpec[3] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 9:
                            man.DataSpec[4] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 2:

                            man.DataSpec[5] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 4:
                            man.DataSpec[6] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 10:
                            man.DataSpec[7] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 11:
                            man.DataSpec[8] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 12:
                            man.DataSpec[9] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 13:
                            man.DataSpec[10] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 16:
                            man.DataSpec[11] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 25:
                            man.DataSpec[12] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 26:
                            man.DataSpec[13] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 27:
                            man.DataSpec[14] += man.EquipItem.GetItemXGVal(i);
                            break;
                    }

                    man.DataSpec[4] += man.EquipItem.Data[i][24];
                    man.DataSpec[0] += man.EquipItem.Data[i][25];
                    man.DataSpec[1] += man.EquipItem.Data[i][26];
                    man.DataSpec[12] += man.EquipItem.Data[i][27];
                    man.DataSpec[3] += man.EquipItem.Data[i][28];

                }
            }

            lev = man.Data[36];

            // Max life: (level*20+80) times Data[19] plus 500 and bonuses; level 10 with Data[19]
            // 5 and no bonuses gives 280*5+500 = 1900.
            man.Data[44] = ((lev * 20 + 80) * man.Data[19] + 500 + man.DataSpec[5] + man.DataBase[5]);
            // Max energy: (level*3+10) times Data[21] plus 100 and bonuses; level 10 with Data[21]
            // 4 gives 40*4+100 = 260.
            man.Data[45] = ((lev * 3 + 10) * man.Data[21] + 100 + man.DataSpec[6] + man.DataBase[6]);

            // Attack Data[46] and defence Data[47] both scale with level plus 3; level 10 with
            // Data[20] 6 gives attack 13*6+20 = 98.
            man.Data[46] = (lev + 3) * man.Data[20] + 20 + man.DataSpec[0] + man.DataBase[0];

            man.Data[47] = (lev + 3) * man.Data[22] + 10 + man.DataSpec[1] + man.DataBase[1];

            man.Data[48] = man.DataSpec[3] + man.DataBase[3];
            man.Data[49] = man.DataSpec[4] + man.DataBase[4];
            man.Data[50] = man.DataSpec[12] + man.DataBase[12];
            man.Data[51] = man.DataSpec[13] + man.DataBase[13];
            man.Data[52] = man.DataSpec[14] + man.DataBase[14];
            // Walking step is reset to 12 pixels on every recompute.
            man.Data[53] = 12;

            // Fixed per-level skill bonuses; e.g. skill 5 at level 3 adds 30 defence.
            man.Data[47] += man.SKLev[5] * 10;
            man.Data[48] += man.SKLev[38] * 5;
            man.Data[49] += man.SKLev[45] * 3;
            man.Data[51] += man.SKLev[8] * 20;
            man.Data[50] += man.SKLev[34] * 20;

            // The fight style picks which skill adds its per-level value from SkillDefine column
            // 12, to attack for most styles and to defence for styles 2 and 7.
            switch (GTMSenceWarA.GetFightStyle(man)) {

                case 0:
                case 5:
                    if (man.SKLev[11] > 0) {
                        man.Data[46] += man.SKLev[11] * GTCGame.SkillDefine[11][12] + 0;
                    }
                    break;
                case 1:
                case 6:
                    if (man.SKLev[31] > 0) {
                        man.Data[46] += man.SKLev[31] * GTCGame.SkillDefine[31][12] + 0;
                    }
                    break;
                case 2:
                case 7:
                    if (man.SKLev[21] > 0) {
                        man.Data[47] += man.SKLev[21] * GTCGame.SkillDefine[21][12] + 0;
                    }
                    break;
                case 3:
                case 8:
                    if (man.SKLev[1] > 0) {
                        man.Data[46] += man.SKLev[1] * GTCGame.SkillDefine[1][12] + 0;
                    }
                    break;
                case 4:
                case 9:
                    if (man.SKLev[41] > 0) {
                        man.Data[46] += man.SKLev[41] * GTCGame.SkillDefine[41][12] + 0;
                    }
                    break;
            }

            //fate重新计算判定
            if ((man.EquipItem.Data[10][0] == man.Data[5]) || (man.EquipItem.Data[11][0] == man.Data[5])) {
                man.Fate[2] = 1;
            } else {
                man.Fate[2] = 0;
            }

            if ((man.EquipItem.Data[2][0]) == man.Data[6]) {
                man.Fate[3] = 1;
            } else {
                man.Fate[3] = 0;
            }

            // Life scales by tenths: 10 normally, 14 with Fate[0], plus 3 with Fate[1]; 1900 with
            // both becomes 1900*17/10 = 3230.
            int lifeRate = 0;
            if (man.Fate[0] > 0) {
                lifeRate = 14;
            } else {
                lifeRate = 10;
            }

            if (man.Fate[1] > 0) {
                lifeRate += 3;
            }

            man.Data[44] = (man.Data[44]) * lifeRate / 10;
            if (man.Fate[2] > 0) {
                // Integer scaling by 14/10 and 13/10; attack 98 becomes 137.
                man.Data[46] = man.Data[46] * 14 / 10;
            }
            if (man.Fate[3] > 0) {
                man.Data[47] = man.Data[47] * 13 / 10;
            }

            //计算最大带兵数目
            man.ArmyLimit = (man.Data[36] + 5);

            if (man.ArmyLimit > 40) {
                man.ArmyLimit = 40;
            }
            man.ArmyLimit += man.SKLev[27];

            if (man.ArmyLimit > 45) {
                man.ArmyLimit = 45;
            }

            // Party cap is rank Data[29] plus 1, so rank 0 allows the leader alone.
            man.PartnerLimit = (man.Data[29] + 1);

        } else {
            // Objects get fixed stats whatever their data.
            man.Data[44] = 100;
            man.Data[45] = 100;

            man.Data[46] = 100;
            man.Data[47] = 100;
            man.Data[48] = 20;

            man.Data[49] = 5;
        }
        // keep current life and energy within their new maxima
        if ((man.Data[34]) > man.Data[44]) {
            (man.Data[34]) = man.Data[44];
        }
        if ((man.Data[35]) > man.Data[45]) {
            man.Data[35] = man.Data[45];
        }
    }

    /**
     * Applies the package item at index to man by its effect type, then consumes one. Permanent
     * DataBase bonuses need a later SetFinalValue to show; healing items return early without
     * being used up when the stat is already full.
     */
    public void UseItem(GTMMan man, int index) {
        int val = Package.GetItemXGVal(index);
        int xg = Package.GetItemXG(index);
        switch (xg) {
            case 5:
                man.DataBase[0] += val;
                break;

            case 6:
                man.DataBase[1] += val;
                break;
            case 7:
                man.DataBase[2] += val;
                break;
            case 8:
                man.DataBase[3] += val;
                break;
            case 9:
                man.DataBase[4] += val;
                break;
            case 2:
                man.DataBase[5] += val;
                break;
            case 4:
                man.DataBase[6] += val;
                break;
            case 1:
                // Type 1 heals life and type 3 restores energy; both refuse at full without
                // consuming.
                if ((man.Data[34]) < man.Data[44]) {
                    AddLife(man, val);
                } else {
                    GG.TipString("生命已满，无需用药！");
                    return;
                }
                break;
            case 3:
                if ((man.Data[35]) < man.Data[45]) {
                    AddMagic(man, val);
                } else {
                    GG.TipString("精力已满，无需用药！");
                    return;
                }
                break;

            case 10:
                man.Data[19] += val;
                break;
            case 11:
                man.Data[20] += val;
                break;
            case 12:
                man.Data[21] += val;
                break;
            case 13:
                man.Data[22] += val;
                break;

            case 14:
                man.Data[43] += val;
                break;
            case 15:
                man.Data[42] += val;
                break;
            case 17:
                // 增加金钱
                RoleMoney += val;
                break;
            case 16:
                // 增加带兵上限
                man.ArmyLimit += val;
                break;
            case 18:
                // Type 18 sets every power's hostility column 6 to 0.
                for (int i = 0; i < GTCGame.PowerDef.length; i++) {
                    GTCGame.PowerDef[i][6] = 0;
                }
                break;
            case 19:
                // Type 19 turns on auto-unlock, which lets DoOK open chests without the lock
                // minigame.
                GTCGame.AutoUnLock = 1;
                GG.TipString(GTCGame.strUnlockGod);
                break;
        }
        Package.DecItemByIndex(index, 1);
    }

    public void SaleItem(GTMMan man, int index) {
        // Sale price is a quarter of the item's column 5, rounded down: 150 sells for 37.
        int val = Package.Data[index][5] / 4;

        RoleMoney += val;
        if (Package.ItemIsMoreType(Package.Data[index][0])) {
            Package.DecItemByIndex(index, 1);
        } else {
            Package.DecItemByIndex(index, 1);
        }

        GG.TipString("卖出物品，得到金钱" + String.valueOf(val));
        GTCGame.snd.PlaySnd(31);

    }
	
	//返回0可使用，否则返回不满足的条件类型
	public int ChkItemCanUse(GTMMan man,int ind)
	{
	  int use=0;
	  // Column 20 names the requirement and column 21 its threshold; the return is 0 when met or
	  // the requirement type that failed, so the caller can name it. Types outside 0-5 count as
	  // met.
	  int contype=Package.Data[ind][20];
	  int condata=Package.Data[ind][21];
	  if(contype==0)//无条件
	    use=0;
	  else if(contype==1)//力量
	    use=man.Data[19]>=condata?0:contype;
	  else if(contype==2)//智力
	    use=man.Data[20]>=condata?0:contype;
	  else if(contype==3)//武力
	    use=man.Data[21]>=condata?0:contype;
	  else if(contype==4)//魅力
	    use=man.Data[22]>=condata?0:contype;
	  else if(contype==5)//级别
	    use=man.Data[36]>=condata?0:contype;
	    
	  return use;
	}
	
	public void SetDialogContext(int ind)
	{
	  // Fills the dynamic dialogue strings for generic chat: slot 2 holds the NPC's name and slot
	  // 3 a random phrase from strDoing.
	  Script.strDynamic[1]="Who are u?";
	  Script.strDynamic[2]="我是"+GTCGame.NpcName[Man[ind].Info[4]];
	  Script.strDynamic[3]=GTCGame.strDoing[GG.GtsRandom(GTCGame.strDoing.length)];
	  
	  Script.DnyNpcId=Man[ind].Info[4];
	}
	
	public String GetChatContext()
	{
	  // Builds a random rumour. Cases 0-7 report the strongest hero in a stat, a random city's
	  // prosperity, defence or top troop, or the leading power; any other roll keeps the default
	  // text.
	  String str="最近没什么传闻";
	  int n,r;		  
	  
	  r=GG.GtsRandom(10);
	  switch(r)
	  {
	    case 0://第一猛将
	       n=GetMaxHero(46);
	       str="听说当今第一猛将是"+GTCGame.NpcName[n];
	       break;
	    case 1:
	       n=GetMaxHero(47);
	       str="听说目前防御力最高的武将是"+GTCGame.NpcName[n];
	       break;
	    case 2:
	       n=GetMaxHero(21);
	       str="听说当今第一聪明人是"+GTCGame.NpcName[n];
	       break;
	    case 3://繁华度
	       // Prosperity is SenceDefine column 8, bucketed at above 90, above 60 and above 30.
	       n=GG.GtsRandom(2,48);
	       if(GTCGame.SenceDefine[n][8]>90)
	         str="听说"+GTCGame.SenceName[n]+"城是最繁荣的城市之一";
	       else if(GTCGame.SenceDefine[n][8]>60)
	       	 str="听说"+GTCGame.SenceName[n]+"城的百姓过着富足的生活";
	       else if(GTCGame.SenceDefine[n][8]>30)
	       	 str="听说"+GTCGame.SenceName[n]+"城的百姓生活清贫";
	       else 
	         str="听说"+GTCGame.SenceName[n]+"城民不聊生，百姓生活在绝望中";	       
	       break;
	     case 4://防卫度
	       n=GG.GtsRandom(2,48);
	       // Defence is column 10, bucketed the same way as prosperity.
	       if(GTCGame.SenceDefine[n][10]>90)
	         str="听说"+GTCGame.SenceName[n]+"城固若金汤，无人能破！";
	       else if(GTCGame.SenceDefine[n][10]>60)
	       	 str="听说"+GTCGame.SenceName[n]+"城防御很高，想必很难进攻吧！";
	       else if(GTCGame.SenceDefine[n][10]>30)
	       	 str="听说"+GTCGame.SenceName[n]+"城的城墙比较坚固";
	       else 
	         str="听说"+GTCGame.SenceName[n]+"城防御工事不足，要是有人攻城就危险了！";	       	  
	       break;
	     case 5://该城的兵种
	       n=GG.GtsRandom(2,48);
	       str="听说"+GTCGame.SenceName[n]+"城的顶级兵种是"+GTCGame.NpcName[GTCGame.SenceDefine[n][23]];
	       break;	    
	    case 6://天下势力最大
	       n=GetMaxPower(13);	       
	       str="当今天下第一势力是"+GTCGame.PowerName[n];
	       break;
	    case 7://天下武将最多的势力
	       n=GetMaxPower(15);	       
	       str="当今天下武将最多的势力是"+GTCGame.PowerName[n];
	       break;
	  }
	  return str;
	}
	
	
	//返回指定属性最高的武将编号（跳过部分人物）
	public int GetMaxHero(int ind)
	{
	  // Returns the sid between 80 and 199 with the highest Data[ind], skipping absent NPCs,
	  // status-1 NPCs still in scene 0, sid 152 and sids 166-171. Ties keep the lower sid, and 80
	  // is returned when none beats 0.
	  int n=0;
	  int k=80;
	  for(int i=80;i<200;i++)
	  {
	  	if(Man[i].Info[13]==0)
	  	  continue;
	  	else if(Man[i].Info[13]==1 && Man[i].Info[3]==0)
	  	  continue;
	  	else if(i==152)
	  	  continue;
	  	else if(i>165 && i<172)
	  	  continue;
	  	  
	  	if(Man[i].Data[ind]>n)
	  	{
	  	  k=i;
	  	  n=Man[i].Data[ind];
	  	}
	  }
	  return k;
	}
	
	public int GetMaxPower(int ind)
	{
	  // Returns the living power (column 4 non-zero) among ids 1-15 with the highest column ind;
	  // ties keep the lower id and 15 is returned when none beats 0.
	  int n=0;
	  int k=15;
	  for(int i=1;i<16;i++)
	  {
	  	if(GTCGame.PowerDef[i][4] ==0)
	  	  continue;	  	
	  	if(GTCGame.PowerDef[i][ind]>n)
	  	{
	  	  k=i;
	  	  n=GTCGame.PowerDef[i][ind];
	  	}
	  }
	  return k;
	}
	
	//参战武将站位设置（上阵武将，自动设置站位）
	public void SetFormation(GTMMan man,int toward)//toward非0时左右翻转
	{
	  // Places soldiers and partners on a 15x15 battle grid from formation table
	  // GTCGame.Fmt[ArmyEasy[1]]: code 1, 2 or 3 takes the next soldier of that troop slot, codes
	  // 10-16 place partner 0-6. Nothing happens without ArmyPos.
	  if(man.ArmyPos==null)
	  	return;
	  
	  int lastid=0,lastsp=0,lastwg=0,i,k;
	  int sta1=0;
	  // AddArmy stores slot 1 soldiers first, then slot 2, then slot 3, so slot 2 starts after
	  // slot 1's count and slot 3 after both; e.g. counts 10 and 12 start slot 3 at row 22.
	  int sta2=man.ArmyEasy[4];
	  int sta3=man.ArmyEasy[4]+man.ArmyEasy[6];
	  int fa=man.ArmyEasy[1];
	  int ind;  
	  
	  for(i=0;i<15;i++)
	  {
	    // Rows run from 14 down to 0 inside each column, so soldiers fill from the back rows
	    // forward.
	    for(k=14;k>=0;k--)//从后到前排列
	    {
	       ind=GTCGame.Fmt[fa][k][i];
	       if(ind==1 && lastid<man.ArmyEasy[4])
	       {
	       	 man.ArmyPos[sta1+lastid][1]=i;
	       	 // A non-zero toward mirrors the column as 14-i, e.g. column 2 becomes 12, so the
	       	 // right side faces the left.
	       	 if(toward!=0)
	       	   man.ArmyPos[sta1+lastid][1]=14-i;
	       	 man.ArmyPos[sta1+lastid][2]=k;
	         lastid++;
           }
           else if(ind==2 && lastsp<man.ArmyEasy[6])
           {
           	 man.ArmyPos[sta2+lastsp][1]=i;
           	 if(toward!=0)
	       	   man.ArmyPos[sta2+lastsp][1]=14-i;
           	 man.ArmyPos[sta2+lastsp][2]=k;
             lastsp++;
           }
           else if(ind==3 && lastwg<man.ArmyEasy[8])
           {
           	 man.ArmyPos[sta3+lastwg][1]=i;
           	 if(toward!=0)
	       	   man.ArmyPos[sta3+lastwg][1]=14-i;
           	 man.ArmyPos[sta3+lastwg][2]=k;
             lastwg++;
           }
           else if(ind>=10 && ind<17)//随军武将
           {
           	 man.PartnerWarSet[ind-10][0]=i;
           	 man.PartnerWarSet[ind-10][1]=k;
           	 if(toward!=0)
	       	   man.PartnerWarSet[ind-10][0]=14-i;
           }
        }
     }
	}
	
	/**
	 * Returns the first NPC, by sid order, whose definition id equals id, or null; id 0 always
	 * gives null.
	 */
	public GTMMan FindMan(int id)
	{
	  if(id==0)
	    return null;
	  	
	  for(int i=1;i<NpcCnt;i++)
	  {
	  	if(Man[i] != null)
	  	  if(Man[i].Info[4]==id)
	  	    return Man[i];
	 }
	 
	 return null;
	}
	
	/**
	 * Moves man to cell (n,m) of scene senceobj using the per-scene MapBase grids, so it works for
	 * scenes not on screen. The old cell is cleared only if it still holds man's sid; the
	 * animation object is rebuilt at the new pixel centre.
	 */
	public void MoveMan(GTMMan man,int senceobj,int n,int m)
	{
	  if(man==null)
	    return;
	    
	  int sencefrom=man.Info[3];
	    
	  if(MapBase[sencefrom].MapNpc[man.Info[2]][man.Info[1]]==man.Info[0])
	    MapBase[sencefrom].MapNpc[man.Info[2]][man.Info[1]]=0;
	 
	  man.Info[3]=senceobj;	
	  man.Info[1]=n;
	  man.Info[2]=m;
	  man.Info[11]=n*UnitWSize+UnitWSizeHalf;
	  man.Info[12]=m*UnitHSize+UnitHSizeHalf;
	 
	  MapBase[senceobj].MapNpc[man.Info[2]][man.Info[1]]=man.Info[0];
	  
	  AnimLoad(man);	
	}
	
	/**
	 * Searches a rectangle of scene senceobj for a free cell, rows my to my+h-1 and every step-th
	 * column from nx, then moves man there. The break leaves only the column loop, so later rows
	 * overwrite the pick: the result is the first free cell of the last row that has one, or (7,7)
	 * when none is free.
	 */
	public void MoveMan(GTMMan man,int senceobj,int nx,int my,int w,int h,int step)
	{
	  if(man==null)
	    return;
	   
	  int sencefrom=man.Info[3];
	  int n,m;
	  
	  n=7;m=7;  
	  for(int i=my;i<my+h;i++)
	    for(int k=nx;k<nx+w;k+=step)
	    {
	    	if(MapBase[senceobj].MapNpc[i][k]==0)
	    	{
	    	  n=k;m=i;
	    	  break;
	        }
	     }
	    
	 if(MapBase[sencefrom].MapNpc[man.Info[2]][man.Info[1]]==man.Info[0])
	    MapBase[sencefrom].MapNpc[man.Info[2]][man.Info[1]]=0;
	 
	 man.Info[3]=senceobj;	
	 man.Info[1]=n;
	 man.Info[2]=m;
	 man.Info[11]=n*UnitWSize+UnitWSizeHalf;
	 man.Info[12]=m*UnitHSize+UnitHSizeHalf;
	 
	 MapBase[senceobj].MapNpc[man.Info[2]][man.Info[1]]=man.Info[0];
	 
	 AnimLoad(man);	
	}
	
	public void MoveManToHome(GTMMan man)
	{
	  GG.TipString(GTCGame.NpcName[man.Info[4]]+"回到家里！");
	  // Home area: seven columns from 6 and three rows from 5, every column tried.
	  MoveMan(man,SenceHome,6,5,7,3,1);	  	
	}
	public void MoveManToOffice(GTMMan man)
	{
	  GG.TipString(GTCGame.NpcName[man.Info[4]]+"回到军营！");
	  // Office area: fourteen columns from 2 tried every second one, six rows from 5.
	  MoveMan(man,SenceOffice,2,5,14,6,2);	  	
	}
	
	/**
	 * Puts man into city sen and resets his behaviour Info[8] to 0, free wandering. Inside, he
	 * takes the first free walkable cell scanning rows and columns from 1; outside, he stands on
	 * the world map, scene 1, one row below the city's map cell.
	 */
	public void MoveManToCity(GTMMan man,int sen,int inside)
	{	
	  man.Info[8]=0;
	  if(inside!=0)
	  {
	    int f;
	    for(int i=1;i<MapBase[sen].MapMaxUnitH;i++)
	  	  for(int k=1;k<MapBase[sen].MapMaxUnitW;k++)	  	  
	  	  {
	  	  	// Layer 4 non-zero blocks a cell and MapNpc positive holds an NPC; either rules the
	  	  	// cell out.
	  	  	f=MapBase[sen].MapData[4][i][k]&0xff;
	  	  	if(f<=0 && MapBase[sen].MapNpc[i][k]<=0)
	  	  	{
	  	  	  MoveMan(man,sen,k,i);
	  	  	  return;
	  	  	}
	  	  }	    
	  }
	  else
	  {
	  	int n,m;
	  	n=GTCGame.SenceDefine[sen][5];
	  	m=GTCGame.SenceDefine[sen][6]+1;
        MoveMan(man,1,n,m);
     }
	}
	
	/**
	 * Rebuilds animation objects for every NPC in the given scene; CreateSence calls it after
	 * switching maps.
	 */
	private void AnimLoadAll(int sence)
	{
	  if(Man != null)
       for(int i=1;i<NpcCnt;i++)
     {
	   if(Man[i] != null)         
	     if(Man[i].Info[3]==sence)
	     {
	   	   AnimLoad(Man[i]);           
	     }
	  }
	}
	
	/**
	 * Creates man's animation object over the shared per-id animation, loading that animation on
	 * first use. Categories below 4 use a head and a body image, other visible NPCs only a head
	 * image; invisible NPCs get nothing.
	 */
	public void AnimLoad(GTMMan man)
	{       
	  if(man==null)
	    return;	
	    	
	  if(IsVisible(man)==false)
	    return;//不显示 
	    	
	  int id=man.Info[4];
	  if(npcAnim[id]==null)
	  {  	  	
	  	npcAnim[id]=new GAnim();	  	
	  	if(man.Info[16]<4)  {
	  	  npcAnim[id].LoadAnimImg(0,GetNpcHDImage(GTCGame.NpcDefine[id][13]));
	  	  npcAnim[id].LoadAnimImg(1,GetNpcBDImage(GTCGame.NpcDefine[id][14]));	  	  
	  	}
	  	else
	  	  npcAnim[id].LoadAnimImg(0,GetNpcHDImage(GTCGame.NpcDefine[id][13]));
	  	  
	  	npcAnim[id].LoadAnimData("man/XD"+String.valueOf(GTCGame.NpcDefine[id][11])+".anu");
	  }
	  
	  man.npcAnimObj=new GAnimObj(npcAnim[id]);
	  	 
	  man.npcAnimObj.SetXY(man.Info[11],man.Info[12]);
	  // People start the action for their state and facing; other visible NPCs start action 0.
	  if(IsMan(man))
	  {
	    man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
	  }
	  else	  
	    man.npcAnimObj.StartAction(0);
	}
	  
	/**
	 * Lazily loads and caches the head image by number; numbers below 1 use image 1.
	 */
	private Texture GetNpcHDImage(int n)
	{
	  if(n<1)
	  	n=1;
	  if(GTCGame.ImgNpcHD[n]==null)
	    GTCGame.ImgNpcHD[n] = GG.readImgFormFile("/man/hd"+String.valueOf(n)+GTCGame.strTail);
	  return GTCGame.ImgNpcHD[n];
	}
		
	/**
	 * Lazily loads and caches the body image by number; numbers below 1 use image 1.
	 */
	private Texture GetNpcBDImage(int n)
	{
	  if(n<1)
	  	n=1;
	  if(GTCGame.ImgNpcXBD[n]==null)
	    GTCGame.ImgNpcXBD[n] = GG.readImgFormFile("/man/bd"+String.valueOf(n)+GTCGame.strTail);	    
	  return GTCGame.ImgNpcXBD[n];
	}
	
	public void AddMoney(int val)
	{
	  RoleMoney+=val;
	  if(RoleMoney>9999999)
	    RoleMoney=9999999;
	}
	public int DecMoney(int val)
	{
	  // Returns 0 and changes nothing when money is short, 1 after paying.
	  if(RoleMoney<val)
	    return 0;
	  
	  RoleMoney-=val;  
	  return 1;
	}
	public void AddFunSeed(int val)
	{
	  RoleFunSeed+=val;
	  if(RoleFunSeed>9999999)
	    RoleFunSeed=9999999;
	}
	public int DecFunSeed(int val)
	{
	  // Same rule as DecMoney for the second currency.
	  if(RoleFunSeed<val)
	    return 0;
	  
	  RoleFunSeed-=val;  
	  return 1;
	}
	
	/**
	 * Adds val life, clamps at the maximum and shows only the amount actually gained: 90/100 plus
	 * 30 clamps to 100 and shows 10.
	 */
	public static void AddLife(GTMMan man,int val)
	{
	  man.Data[34]+=val;
	  if(man.Data[34]>man.Data[44])
	  {
		  val+=man.Data[44]-man.Data[34];
		  man.Data[34]=man.Data[44];
	  }
	  
	  if(val>0)
		  GG.TipString(GTCGame.StrReLife+String.valueOf(val));
	}
	
	/**
	 * Returns 1 when the hit leaves life at 0 or below, which is then clamped to 0; otherwise 0.
	 */
	public static int DecLife(GTMMan man,int val)
	{
	  man.Data[34]-=val;
	  if(man.Data[34]<=0)
	  {
	    man.Data[34]=0;
	    return 1;
	  }
	  return 0;
	}
	
	/**
	 * Adds energy and clamps at the maximum Data[45].
	 */
	public static void AddMagic(GTMMan man,int val)
	{
	  man.Data[35]+=val;
	  if(man.Data[35]>man.Data[45])
	    man.Data[35]=man.Data[45];
	}
	
	/**
	 * Removes energy and clamps at 0.
	 */
	public static void DecMagic(GTMMan man,int val)
	{
	  man.Data[35]-=val;
	  if(man.Data[35]<0)
	    man.Data[35]=0;
	}
	
	public static int NextLevExp(GTMMan man)
	{
	  // Experience needed for the next level is level times 160; level 5 needs 800.
	  return man.Data[36]*160;
	}
		
	public static int NextLevFame(GTMMan man)
	{
	  // Fame needed for the next rank is 100 plus rank times 400; rank 2 needs 900.
	  return 100+man.Data[29]*400;
	}
	
	//返回0没升级，1升级
	public int AddExp(GTMMan man,int val)
	{
	  // Adds experience and raises at most one level per call, keeping the remainder: level 5 with
	  // 700 plus 200 gives 900, so level 6 with 100 left. Returns 1 on a level-up, 0 otherwise,
	  // including for ids 30-35, which never gain.
	  int i=0,n;
	  
	  if(man.Info[4]>29 && man.Info[4]<36) //不会升级
	  	return 0;
	  	
	  // Level 60 is the cap here; HeroAutoLevUp can still raise a level to 65.
	  if(man.Data[36]>=60)
	  {
	    man.Data[36]=60;
	    i=0;
	    GG.TipString("等级已满！");
	  }
	  else
	  {
	    man.Data[37]+=val;
	    n=NextLevExp(man);
	    if(man.Data[37]>=n)
	    {
	      man.Data[36]++;
	      man.Data[37]-=n;
	      
	      // Each level gives two attribute points in Data[42] and one skill point in Data[43].
	      man.Data[42]+=2;//属性点
	      man.Data[43]++;//技能点
	      
	      // Refills to maxima computed before this level, since SetFinalValue is not called here.
	      man.Data[34]=man.Data[44];//生命
	      man.Data[35]=man.Data[45];//魔法
	      
	      if(man.Data[2]==Role.Data[2]) //自家人才显示
	        GTCGame.TipEffect(1,man.Info[4]);	      
	      
	      return 1;
	    }	  
	  }	  
	  return 0;
	}
	
	/**
	 * Adds fame and raises the rank Data[29] by at most one per call, up to rank 6; returns 1 on
	 * promotion. Ids 30-35 never gain.
	 */
	public int AddFame(GTMMan man,int val)
	{
	  int i=0,n;
	  
	  if(man.Info[4]>29 && man.Info[4]<36) //不会升级
	  	return 0;
	  	  
	  if(man.Data[29]<6)
	  {	    
	    man.Data[38]+=val;
	    n=NextLevFame(man);
	    if(man.Data[38]>=n)
	    {
	      man.Data[29]++;
	      man.Data[38]-=n;
	      if(man.Data[2]==Role.Data[2])	
	      {      
	        GTCGame.TipEffect(8,man.Info[4]);
	        GG.TipString(GTCGame.NpcName[man.Info[4]]+"晋升为"+GTCGame.RankName[man.Data[29]]);
	      }
	      i=1;
	    }	  
	  }
	  else
	    man.Data[29]=6;
	  return i;
	}
	
	//0-success,2-maxlevel
	public static int AddSkillLev(GTMMan man,int id)
	{
	  // Returns 2 at the skill's maximum level from SkillDefine column 6, otherwise raises the
	  // level by one and returns 0.
	  int i=0;
	  if(man.SKLev[id]>=GTCGame.SkillDefine[id][6])
	    i=2;
	  else
	  {
	  	man.SKLev[id]++;
	  }
	  
	  return i;
	}
	
	/**
	 * Sums skill levels per tree of ten: ids 1-10 into tree 0, 11-20 into tree 1, up to 41-50 into
	 * tree 4. Skill level requirements are checked against these sums.
	 */
	public void SetSkillTypePnt(GTMMan man)
	{
	  man.SKTypePnt[0]=0;
	  for(int i=1;i<=10;i++)
	    man.SKTypePnt[0]+=man.SKLev[i];
	  man.SKTypePnt[1]=0;
	  for(int i=11;i<=20;i++)
	    man.SKTypePnt[1]+=man.SKLev[i];  
	  man.SKTypePnt[2]=0;
	  for(int i=21;i<=30;i++)
	    man.SKTypePnt[2]+=man.SKLev[i];
	  man.SKTypePnt[3]=0;
	  for(int i=31;i<=40;i++)
	    man.SKTypePnt[3]+=man.SKLev[i];    
	  man.SKTypePnt[4]=0;
	  for(int i=41;i<=50;i++)
	    man.SKTypePnt[4]+=man.SKLev[i];  
	}
	
	//0-OK,1-type points not match,2-pre skill not match,3-max level
	public int ChkSkillLevupCond(GTMMan man,int ty,int ind)
	{
	  // Returns 3 at max level, 1 when tree ty has fewer points than SkillDefine column 14 asks, 2
	  // when the prerequisite skill in column 15 is below the level in column 16, else 0.
	  int sk;
	  int sklev;
	  int i=0;
	  
	  // Tree totals are recomputed first, so earlier level changes count.
	  SetSkillTypePnt(man);
	  
	  if(man.SKLev[ind]>=GTCGame.SkillDefine[ind][6])//max level
	    i=3;
	  else if(man.SKTypePnt[ty]<GTCGame.SkillDefine[ind][14])//points not enough
	    i=1;
	  else 
	  {
	    sk=GTCGame.SkillDefine[ind][15];//previous skill
	    sklev=GTCGame.SkillDefine[ind][16];
	    if(sk!=0 && man.SKLev[sk]<sklev)//previous skill level N match requirements
	      i=2;
	  }
	  
	  return i;
	}
	
	//NPC技能点自动分配更新（按职业分配）
	public void NpcSkillUpdate(GTMMan man)
	{
	  int sta=1,i,k,n;	  
	  
	  // Only men with Data[1] equal to 3 get points spent automatically, and the role (id 92) is skipped.
	  if(man.Info[4]==GTCGame.ROLE_ID || man.Data[1]!=3)
	  	return;
	  
	  if(man.Data[43]>0)//有技能升级点
	  {
	    // Class Data[25] picks the starting tree: 2 starts at skill 11, 3 at 21, 4 at 31, 5 at 41,
	    // others at 1.
	    if(man.Data[25]==2)
	      sta=11;
	    else if(man.Data[25]==3)
	      sta=21;
	    else if(man.Data[25]==4)
	      sta=31;
	    else if(man.Data[25]==5)
	      sta=41;
	    
	    // One pass per unspent point; each pass recomputes tree totals and raises the first skill
	    // found scanning down from the last id of the start tree to 1, so lower trees can also
	    // gain. Class 3 scans ids 30 down to 1.
	    for(i=0;i<man.Data[43];i++)
	    {
	      SetSkillTypePnt(man);	      
	      for(k=sta+9;k>0;k--)//相反顺序加
	      {
	        // Tree number of skill k; skill 23 is in tree 2, matching SetSkillTypePnt.
	        n=(k-1)/10;
	        if(man.SKLev[k]<GTCGame.SkillDefine[k][6] && man.SKTypePnt[n]>=GTCGame.SkillDefine[k][14] )
	        {
	          man.SKLev[k]++;
	          break;
	        }
	      }
	    }	    
	    // All points count as spent even when no skill qualified.
	    man.Data[43]=0;	    
	  }
	  
	  //选择3个技能给NPC使用
	  i=0;
	  // Stores the first three learned skills whose SkillDefine column 1 is 1 into Data[54..56],
	  // lowest id first.
	  for(k=1;k<man.SKLev.length;k++)
	  {
	    if(man.SKLev[k]>0)
	    {
	      if(GTCGame.SkillDefine[k][1]==1)//aim
	      {
	        man.Data[i+54]=k;//npc 3 skills
	        i++;	        
	      }
	    }	  
	    if(i>=3)
	    	break;
	  }	  
	}	
	
	/**
	 * Returns how much the effect value of package item n exceeds what man wears in the slot for
	 * its type: 31-39 map to slots 1-9, 41-43 to slot 10, 44 to slot 11. Other types compare with
	 * nothing, and effect type 0 gives 0.
	 */
	public int GetWeapRiseVal(GTMMan man,int n)
	{
	  int m=-1,ty,val;
	  
	  ty=Package.GetItemXG(n);
	  val=Package.GetItemXGVal(n);
	  
	  if(ty==0)
	    return 0;
	    	  
	  //物品类型对应的装备栏位
	  switch(Package.Data[n][1])
	  {
	  	case 31:
	  	   m=1;break;
	  	case 32:
	  	   m=2;break;
	  	case 33:
	  	   m=3;break;
	  	case 34:
	  	   m=4;break;
	  	case 35:
	  	   m=5;break;
	  	case 36:
	  	   m=6;break;
	  	case 37:
	  	   m=7;break;
	  	case 38:
	  	   m=8;break;
	  	case 39:
	  	   m=9;break;
	  	case 44:
	  	   m=11;break;
	  	case 41:
	  	case 42:
	  	case 43:
	  	   m=10;break;
	  }
	  if(m>=0)
	    val-=man.EquipItem.GetItemXGVal(m);
	  
	  return val;
	}
	
	/**
	 * Points the current-map fields at scene id's data, so later writes through MapNpc and Map
	 * change that scene's GTMMap. PathMap is reallocated to the scene's size, and the tile sheet
	 * is loaded on first use.
	 */
	private void SwitchMapData(int id)
	{
	  int imgID=MapBase[id].ImgID;
	  MapMaxUnitW=MapBase[id].MapMaxUnitW;
	  MapMaxUnitH=MapBase[id].MapMaxUnitH;
	  MapNpc=MapBase[id].MapNpc;
	  MapWidth=MapBase[id].MapWidth;
	  MapHeight=MapBase[id].MapHeight;
	  Map=MapBase[id].MapData;
	  
	  PathMap=new int[MapMaxUnitH][MapMaxUnitW];
	  
	  if(ImgMapBase[imgID]==null)//当前地图底图
        ImgMapBase[imgID]= GG.readImgFormFile("/sence/img"+String.valueOf(imgID)+GTCGame.strTail);
      ImgMap=ImgMapBase[imgID];
	}
	

	
	

	/**
	 * Enters a scene: map fields, tile table, NPC occupancy, animations, the visited flag in
	 * column 21 that the world map uses to label cities, the scene's auto script, camera and
	 * weather, in that order.
	 */
	public void CreateSence(int sence)
	{
		SenceNow = sence;
		SwitchMapData(sence);
		InitImgMapInfo();
		SetNpcToMap(sence);
		System.gc();
		AnimLoadAll(SenceNow);
		GTCGame.SenceDefine[SenceNow][21] = 1;

		// The auto script starts only after NPCs are placed and animated, because scripts act on
		// them.
		int i = Script.GetSptAuto(this);
		if (i > 0)
		{
			Script.ActiveScript(this, i);
		}
		SetScreen();

		ChkWeather(sence);
		
		

		// Moves the tip text position and starts the 30-frame name banner.
		GG.TipY = -40;
		ShowSName = 30;
	}


	public void SetNpcToMap(int sen)
	{
		// Writes every present NPC of the scene into the current MapNpc; MoveMan normally keeps
		// these cells current, and this pass also restores present NPCs whose cell was cleared.
		for (int i = 1; i < NpcCnt; i++)
		{
			if (Man[i] != null && Man[i].Info[3] == sen && Man[i].Info[13] != 0)
				MapNpc[Man[i].Info[2]][Man[i].Info[1]] = Man[i].Info[0];

		}
	}


	/**
	 * Removes the NPC at sid ind from the world; sid 0, sids past NpcCnt and empty slots are
	 * ignored. Heroes also update their power: the hero count goes down, a governor (status 3)
	 * leaves its cities, and a leader (status 5) hands power to the first living hero of that
	 * power or the power is dissolved.
	 */
	public void ClearMan(int ind)
	{

		if (ind == 0 || ind >= NpcCnt || Man[ind] == null)
			return;

		if (Man[ind].Info[13] > 0)
		{
			Man[ind].Info[13] = 0;
			// The cell is cleared only on the current scene and only if it still holds this sid.
			if (Man[ind].Info[3] == SenceNow)
			{
				if (MapNpc[Man[ind].Info[2]][Man[ind].Info[1]] == Man[ind].Info[0])
					MapNpc[Man[ind].Info[2]][Man[ind].Info[1]] = 0;
			}
		}


		if (Man[ind].Info[16] == 3)
		{
			int pow = Man[ind].Data[2];
			if (pow == 0)
				return;

			if (GTCGame.PowerDef[pow][15] > 0)
				GTCGame.PowerDef[pow][15]--;

			if (Man[ind].Info[25] == 3)
			{
				// Every city whose governor column 4 holds this definition id loses its governor.
				for (int i = 1; i < GTCGame.SenceDefine.length; i++)
				{
					if (GTCGame.SenceDefine[i][4] == Man[ind].Info[4])
						GTCGame.SenceDefine[i][4] = 0;
				}
			}
			else if (Man[ind].Info[25] == 5)
			{
				// The first hero by sid order takes over; the method returns there, so the power
				// survives.
				for (int i = 1; i < NpcCnt; i++)
				{
					if (Man[i] != null && Man[i].Info[16] == 3 && Man[i].Info[13] != 0 && Man[i].Data[2] == pow)
					{
						Man[i].Info[25] = 5;
						GG.MsgString(new StringBuilder(String.valueOf(GTCGame.NpcName[Man[i].Info[4]])).append("继承了").append(GTCGame.NpcName[Man[ind].Info[4]]).append("的遗志，成为了新的君主").toString());
						return;
					}
				}
				PowerClear(pow);
			}

		}

	}

	/**
	 * Counts frames for an absent hero of definition id 79 or below; after more than 3000 frames
	 * it returns with one more level, +1 on two base stats, and full life and default troops.
	 */
	private void RelifeNpc(GTMMan man)
	{
		int limit = 3000;
		if (man.Info[13] == 0 && man.Info[16] == 3 && man.Info[4] <= 79)
		{
			man.Info[22]++;

			if (man.Info[22] > limit)
			{
				man.Info[13] = 1;
				man.Info[22] = 0;
				man.Data[36]++;
				man.Data[19]++;
				man.Data[20]++;
				SetFinalValue(man);
				HeroResetData(man);
			}
		}
	}
	

	/**
	 * Reads NPC records from a binary file: a 4-byte header of record count and record length,
	 * both big-endian 16-bit, then each record as that many big-endian unsigned 16-bit values. A
	 * header 01 2C 00 14 means 300 records of 20 values.
	 */
	private int LoadNpcData(String filename)
	{
		filename = GG.TrimFileName(filename);
		byte[] header = new byte[4];
		int cnt = 0;
		try
		{
			FileHandle insfile = Gdx.files.internal(filename);
			InputStream ins = insfile.read();
			ins.read(header);
			// Returns the record count, not the number of NPCs built; records CreateNpc rejects
			// leave their slots null.
			cnt = ((header[0] & 255) << 8) + (header[1] & 255);
			int len = header[2] & 255;
			len = (len << 8) + (header[3] & 255);
			// One buffer is reused for every record, and ListData is passed to CreateNpc, which
			// copies values out rather than keeping the array.
			byte[] b = new byte[len * 2];
			int[] ListData = new int[len];

			for (int i = 0; i < cnt; i++)
			{
				ins.read(b);
				for (int k = 0; k < len; k++)
				{
					ListData[k] = b[k * 2] & 255;
					ListData[k] = (ListData[k] << 8) + (b[k * 2 + 1] & 255);
				}

				GTMMan man = CreateNpc(ListData);
				if (man != null)
					Man[man.Info[0]] = man;
			}

			ins.close();
		}
		catch (Exception ex)
		{
			// Any read error yields a count of 0, so the caller's NpcCnt becomes 0.
			cnt = 0;
			ex.printStackTrace();
		}

		return cnt;
	}
	

	/**
	 * Builds the tile table for a sheet 12 tiles wide and 21 high: tile j sits at column (j-1)%12
	 * and row (j-1)/12, so tile 14 is at pixel (48,48). Done only when a sheet is loaded.
	 */
	private void InitImgMapInfo()
	{
		if (ImgMap != null)
		{
			int wcnt = 12;
			int hcnt = 21;

			InfoMapUnit = null;
			InfoMapUnit = new int[wcnt * hcnt + 1][2];

			int j = 0;
			for (int i = 0; i < hcnt; i++)
			{
				for (int k = 0; k < wcnt; k++)
				{
					j++;
					InfoMapUnit[j][0] = k * UnitWSize;
					InfoMapUnit[j][1] = i * UnitHSize;
				}
			}
		}
	}


	// Flood fill from (x, y), numbering each reachable cell by its step count, until (nx, my) is reached.
	private int AI_PathSetZone(int x, int y, int nx, int my, int steps)
	{
		// Returns 1 when the target is reached within steps layers, 0 otherwise; with steps below
		// 2 it returns 1 without filling PathMap, leaving AI_PathGetPath with stale data. Each
		// layer rescans the whole grid.
		int i, j, k, xx, yy, h;
		int[][] off = new int[][] { new int[] { 0, -1 }, new int[] { 1, 0 }, new int[] { 0, 1 }, new int[] { -1, 0 } };
		if (steps >= 2)
		{
			for (i = 0; i < MapMaxUnitH; i++)
			{
				for (k = 0; k < MapMaxUnitW; k++)
				{
					// An occupied target cell stays open, so a path can end on an NPC; every other
					// occupied or layer-4 blocked cell is -1.
					if (nx == k && my == i && MapNpc[i][k] > 0)
						PathMap[i][k] = 0;
					else
						if (Map[4][i][k] == 1 || MapNpc[i][k] != 0)
							PathMap[i][k] = -1;
						else
							PathMap[i][k] = 0;
				}
			}
			// The start cell gets step 1 after the marking pass, overriding the -1 its own
			// occupant gave it.
			PathMap[y][x] = 1;

			for (j = 1; j <= steps; j++)
			{
				for (i = 0; i < MapMaxUnitH; i++)
				{
					for (k = 0; k < MapMaxUnitW; k++)
					{
						if (PathMap[i][k] == j)
						{
							for (h = 0; h < 4; h++)
							{
								xx = k + off[h][0];
								yy = i + off[h][1];
								if (xx >= 0 && xx < MapMaxUnitW && yy >= 0 && yy < MapMaxUnitH && PathMap[yy][xx] == 0)
								{
									PathMap[yy][xx] = j + 1;
									// PathPos always records the most recently marked cell, which
									// on success is the target itself.
									PathPos[0] = xx;
									PathPos[1] = yy;
									PathPos[2] = j + 1;
									if (xx == nx && yy == my)
										return 1;
								}
							}
						}
					}
				}
			}
		}
		else
			return 1;

		return 0;
	}

	// Walks back from the last marked cell through decreasing step numbers to build the path.
	private int[][] AI_PathGetPath()
	{
		// Walks back from PathPos through cells numbered one less each time, filling Path from the
		// target's step number down to index 1, which holds the start cell; index 0 stays unused.
		// A start at step 1 and target at step 4 fills Path[4] to Path[1].
		int i;
		int[][] off = new int[][] { new int[] { 0, -1 }, new int[] { 1, 0 }, new int[] { 0, 1 }, new int[] { -1, 0 } };
		int xx = 0, yy = 0;
		int x = PathPos[0];
		int y = PathPos[1];
		int n = PathPos[2];
		int[][] Path = new int[n + 1][2];
		Path[n][0] = x;
		Path[n][1] = y;
		int f;

		while (true)
		{
			f = 0;
			for (i = 0; i < 4; i++)
			{
				// Stops at the first neighbour found, so ties between equal routes go to the first
				// offset in up, right, down, left order.
				if (f == 1)
					break;

				xx = x + off[i][0];
				yy = y + off[i][1];

				if (xx >= 0 && xx < MapMaxUnitW && yy >= 0 && yy < MapMaxUnitH && PathMap[yy][xx] == n - 1)
				{
					Path[n - 1][0] = xx;
					Path[n - 1][1] = yy;
					f = 1;
				}
			}

			if (f == 1)
			{
				n -= 1;
				x = xx;
				y = yy;
				if (n == 1)
					return Path;
			}
			else
				return Path;
		}
	}

	/**
	 * Type 1 searches up to 20 layers and, on success, gives man a path to (nx,my), starting at
	 * index 1, the start cell, with a time budget of 8 frames per step; a path of length 5 gets 32
	 * frames.
	 */
	public void AI_FindPath(int type, GTMMan man, int nx, int my)
	{
		if (type == 1)
		{
			if (1 == AI_PathSetZone(man.Info[1], man.Info[2], nx, my, 20))
			{
				man.PathOX = nx;
				man.PathOY = my;
				man.Path = AI_PathGetPath();
				man.PathInd = 1;
				man.AutoWalk = 1;
				man.PathTick = 8 * man.Path.length - 8;
			}
		}
	}

	/**
	 * Direction code (0 up, 1 down, 2 left, 3 right) to walk from (x,y) toward (ox,oy); when
	 * horizontal and vertical distances tie, the vertical direction wins.
	 */
	public static int GetTowardEasy(int x, int y, int ox, int oy)
	{
		int re = 0;
		int dx = GG.GtsAbs(x - ox);
		int dy = GG.GtsAbs(y - oy);

		if (dx > dy)
		{
			if (x > ox)
				re = 2;
			else
				re = 3;
		}
		else
		{
			if (y > oy)
				re = 0;
			else
				re = 1;
		}
		return re;
	}

	/**
	 * Picks a preferred offset index from the relative position, then tries four neighbours
	 * clockwise around the role's cell starting at that index, returning the direction code of the
	 * first one that is walkable and empty.
	 */
	public int GetToward(int x, int y, int ox, int oy)
	{
		int re = 0;
		int dx = GG.GtsAbs(x - ox);
		int dy = GG.GtsAbs(y - oy);

		if (dx > dy)
		{
			if (x > ox)
				re = 3;
			else
				re = 1;
		}
		else
		{
			if (y > oy)
				re = 0;
			else
				re = 2;
		}

		for (int i = re; i < re + 4; i++)
		{

			dx = Role.Info[1] + TowardOffAll[i][0];
			dy = Role.Info[2] + TowardOffAll[i][1];

			if (dx >= 0 && dx < MapMaxUnitW && dy >= 0 && dy < MapMaxUnitH)
			{
				if (Map[4][dy][dx] != 1 && MapNpc[dy][dx] == 0)
				{
					re = TowardAll[i];
					break;
				}
			}
		}

		return re;
	}
	
	
	/**
	 * Script state 8 on an NPC is a scripted walk to cell (ScriptF[2],ScriptF[3]): the path is
	 * found once, the current animation is stopped, and RunManPath then steps it each frame.
	 * Returns 1 while such a walk is active.
	 */
	public int RunScript(GTMMan man)
	{
		int re = 0;

		if (man.ScriptF[0] == 8)
		{
			if (man.Path == null)
			{
				AI_FindPath(1, man, man.ScriptF[2], man.ScriptF[3]);
				man.npcAnimObj.RunFlag = false;
			}

			RunManPath(man);
			re = 1;
		}

		return re;
	}

	/**
	 * Steps an NPC along its found path. The walk ends, clearing path and script state and
	 * decrementing Script.fMoveManCnt, when the time budget runs out, when the man is on the
	 * target cell within 6 pixels of PathOXX/PathOYY, or when the path index passes the end.
	 */
	public int RunManPath(GTMMan man)
	{
		int re = 0;
		if (man.AutoWalk != 0)
		{
			man.PathTick--;
			if (man.PathTick < 1 || (man.PathOX == man.Info[1] && man.PathOY == man.Info[2]) && (GG.GtsAbs(man.PathOXX - man.Info[11]) + GG.GtsAbs(man.PathOYY - man.Info[12])) < 6)
			{
				man.Info[14] = 0;
				man.Info[15] = 0;
				SetActAnim(man);
				Script.fMoveManCnt--;
				man.Path = null;
				man.AutoWalk = 0;
				man.ScriptF[0] = 0;
				man.PathTick = 0;
				re = 1;
			}
			else
			{

				// Reaching the current waypoint advances the index and turns the man toward the
				// next one.
				if (man.Info[1] == man.Path[man.PathInd][0] && man.Info[2] == man.Path[man.PathInd][1])
				{
					man.PathInd += 1;
					if (man.PathInd >= man.Path.length)
					{
						man.Info[14] = 0;
						man.Info[15] = 0;
						SetActAnim(man);
						Script.fMoveManCnt--;
						man.Path = null;
						man.AutoWalk = 0;
						man.ScriptF[0] = 0;
						return 1;
					}
					man.Info[5] = GetTowardEasy(man.Info[1], man.Info[2], man.Path[man.PathInd][0], man.Path[man.PathInd][1]);
					SetActAnim(man);
				}

				// A new 8-pixel step is started whenever the previous step animation has ended.
				if (!man.npcAnimObj.RunFlag)
				{
					man.Info[5] = GetTowardEasy(man.Info[1], man.Info[2], man.Path[man.PathInd][0], man.Path[man.PathInd][1]);
					man.Info[14] = 1;
					man.Info[15] = 8;
					SetActAnim(man);
				}
			}
		}

		return re;
	}

	/**
	 * Walks straight toward (PathOX,PathOY) without a found path, re-aiming with GetToward each
	 * time a 4-pixel step ends. It also stops as soon as the man is within one cell of a target
	 * that is blocked or occupied.
	 */
	public int RunManPath2(GTMMan man)
	{
		int re = 0;
		if (man.AutoWalk != 0)
		{
			man.PathTick--;
			if (man.PathTick < 1 || (man.PathOX == man.Info[1] && man.PathOY == man.Info[2]) || (GG.GtsAbs(man.PathOX - man.Info[1]) + GG.GtsAbs(man.PathOY - man.Info[2])) < 2 && (Map[4][man.PathOY][man.PathOX] == 1 || MapNpc[man.PathOY][man.PathOX] != 0))
			{
				man.Info[14] = 0;
				man.Info[15] = 0;
				man.ScriptF[0] = 0;
				SetActAnim(man);
				Script.fMoveManCnt--;
				man.Path = null;
				man.AutoWalk = 0;
				re = 1;
			}
			else
			{
				if (!man.npcAnimObj.RunFlag)
				{
					man.Info[5] = GetToward(man.Info[1], man.Info[2], man.PathOX, man.PathOY);
					man.Info[14] = 1;
					man.Info[15] = 4;
					SetActAnim(man);
				}
			}
		}

		return re;
	}
	

	/**
	 * Sends the role to the home scene at cell (8,8).
	 */
	public void GoHome()
	{
		SwitchSence(0, SenceHome, 8, 8);

	}

	
	
	/**
	 * Type below 2 goes to scene sen at (n,m); type 2 or above returns to SenceBak at the saved
	 * cell. Either way the departure scene and cell are saved first, mission type 5 is checked for
	 * the new scene, and the role ends up standing with any auto-walk cancelled.
	 */
	public void SwitchSence(int type, int sen, int n, int m)
	{
		if (type < 2)
		{
			GTCGame.ScrSwhCnt = 1;
			SenceBak = SenceNow;
			SenN = Role.Info[1];
			SenM = Role.Info[2];
			MoveMan(Role, sen, n, m);
			CreateSence(sen);
			ChkMiss(5, sen);
		}
		else
		{
			GTCGame.ScrSwhCnt = 1;
			
			// The old backup is read before it is overwritten, which is what lets a return swap
			// the two scenes.
			int i = SenceBak;
			int HeroN = SenN;
			int HeroM = SenM;
			SenceBak = SenceNow;
			SenN = Role.Info[1];
			SenM = Role.Info[2];
			
			MoveMan(Role, i, HeroN, HeroM);
			CreateSence(i);
			ChkMiss(5, i);

		}

		Role.AutoWalk = 0;
		Role.Info[14] = 0;
		Role.Info[15] = 0;
		SetActAnim(Role);
	}
	
	
	/**
	 * From December to March, 70 of 100 rolls open weather 2 with music 14; June to August,
	 * weather 1 with music 12. Otherwise the weather is closed and the scene's own music, column
	 * 13, plays.
	 */
	private void ChkWeather(int sence)
	{
		boolean g = false;
		if (GTime.Month == 12 || GTime.Month < 4)
		{
			if (GG.GtsRandom(100) < 70)
			{
				gm.Weather.Open(2);
				GTCGame.snd.SwitchBmg(14);
				g = true;
			}
		}
		else
		{
			if (GTime.Month > 5 && GTime.Month < 9)
			{
				if (GG.GtsRandom(100) < 70)
				{
					gm.Weather.Open(1);
					GTCGame.snd.SwitchBmg(12);
					g = true;
				}
			}
		}


		if (!g)
		{
			gm.Weather.Close();
			GTCGame.snd.SwitchBmg(GTCGame.SenceDefine[sence][13]);
		}
	}
	
	
	/**
	 * Raises power ind's hostility, column 6, capped at 200, and ends any alliance between it and
	 * the role's power in both directions; alliance partners sit in columns 7-9 with their
	 * remaining months in 10-12.
	 */
	public void AddPowerAnimosity(int ind, int val)
	{
		if (ind < 1)
			return;
		
		GTCGame.PowerDef[ind][6] += val;
		if (GTCGame.PowerDef[ind][6] > 200)
			GTCGame.PowerDef[ind][6] = 200;
		
		
		int k = Role.Data[2];
		
		for (int i = 7; i < 10; i++)
		{
			if (GTCGame.PowerDef[ind][i] == k)
			{
				GTCGame.PowerDef[ind][i] = 0;
				GTCGame.PowerDef[ind][i + 3] = 0;
			}
			
			
			if (GTCGame.PowerDef[k][i] == ind)
			{
				GTCGame.PowerDef[k][i] = 0;
				GTCGame.PowerDef[k][i + 3] = 0;
			}
		}
		

	}
	
	/**
	 * Adds soldiers to the pool, merging into an entry of the same id; when the id is new and all
	 * 8 entries are used, the soldiers are dropped.
	 */
	public void AddArmyUnit(int id, int cnt)
	{
		for (int i = 0; i < ArmyCount; i++)
		{
			if (ArmyUnitID[i] == id)
			{
				ArmyUnitCnt[i] += cnt;
				return;
			}
		}
		
		if (ArmyCount < ArmyUnitID.length)
		{
			ArmyUnitID[ArmyCount] = id;
			ArmyUnitCnt[ArmyCount] = cnt;
			ArmyCount += 1;
		}
	}
	
	/**
	 * Removes up to cnt soldiers of id from the pool and returns how many were removed. An entry
	 * that empties is taken out and later ones shift down; e.g. 5 held and 8 asked returns 5 and
	 * removes the entry.
	 */
	public int DecArmyUnit(int id, int cnt)
	{
		int k = -1;
		int re = 0;
		
		for (int i = 0; i < ArmyCount; i++)
		{
			if (ArmyUnitID[i] == id)
			{
				if (ArmyUnitCnt[i] > cnt)
				{
					ArmyUnitCnt[i] -= cnt;
					re = cnt;
					return re;
				}
				else
				{
					re = ArmyUnitCnt[i];
					ArmyUnitCnt[i] = 0;
					k = i;
				}
			}
		}
		
		
		if (k >= 0)
		{
			if (k == ArmyCount - 1)
			{
				ArmyUnitID[k] = 0;
				ArmyCount -= 1;
			}
			else
			{
				ArmyCount -= 1;
				for (int i = k; i < ArmyCount; i++)
				{
					ArmyUnitID[i] = ArmyUnitID[i + 1];
					ArmyUnitCnt[i] = ArmyUnitCnt[i + 1];
				}
			}
		}
		
		
		return re;
	}
	
	/**
	 * Moves pool entry indfrom into man's troop slot indto (0-2, ArmyEasy pair 3+2*indto). Returns
	 * 1 for an empty or out-of-range entry, 2 when an oversized entry cannot be swapped in because
	 * the pool is full, else 0; the slot never ends above ArmyLimit.
	 */
	public int SwitchArmyUnit(GTMMan man, int indto, int indfrom)
	{
		int i = 0;
		int n;

		if (indfrom >= ArmyCount || ArmyUnitID[indfrom] < 1 || ArmyUnitCnt[indfrom] < 1)
			i = 1;
		else
		{
			n = indto * 2 + 3;
			
			if (man.ArmyEasy[n] == ArmyUnitID[indfrom])
			{
				// Same troop type merges; with limit 20, 15 held and 10 in the pool, the slot gets
				// 20 and the pool entry keeps 5.
				man.ArmyEasy[n + 1] += ArmyUnitCnt[indfrom];
				if (man.ArmyEasy[n + 1] > man.ArmyLimit)
				{
					ArmyUnitCnt[indfrom] = man.ArmyEasy[n + 1] - man.ArmyLimit;
					man.ArmyEasy[n + 1] = man.ArmyLimit;
				}
				else
					DecArmyUnit(ArmyUnitID[indfrom], ArmyUnitCnt[indfrom]);
			}
			else
			{
				if (ArmyUnitCnt[indfrom] > man.ArmyLimit && ArmyCount >= ArmyUnitID.length)
					return 2;

				// A filled slot of another type swaps with the pool entry; an empty slot takes the
				// whole entry, which is then removed from the pool.
				if (man.ArmyEasy[n] > 0 && man.ArmyEasy[n + 1] > 0)
				{
					int tmpId = ArmyUnitID[indfrom];
					int tmpCnt = ArmyUnitCnt[indfrom];
					ArmyUnitID[indfrom] = man.ArmyEasy[n];
					ArmyUnitCnt[indfrom] = man.ArmyEasy[n + 1];
					man.ArmyEasy[n] = tmpId; 
					man.ArmyEasy[n + 1] = tmpCnt; 
				}
				else
				{
					man.ArmyEasy[n] = ArmyUnitID[indfrom]; 
					man.ArmyEasy[n + 1] = ArmyUnitCnt[indfrom];
					DecArmyUnit(ArmyUnitID[indfrom], ArmyUnitCnt[indfrom]);
				}
				
				
				// Any excess over the limit goes back to the pool as a new or merged entry.
				if (man.ArmyEasy[n + 1] > man.ArmyLimit)
				{
					AddArmyUnit(man.ArmyEasy[n], man.ArmyEasy[n + 1] - man.ArmyLimit);
					man.ArmyEasy[n + 1] = man.ArmyLimit;
				}
			}
			
			
			// The total in ArmyEasy[0] must match the three slot counts, which SetFormation and
			// WarBegin rely on.
			man.ArmyEasy[0] = man.ArmyEasy[4] + man.ArmyEasy[6] + man.ArmyEasy[8]; 
		}
		
		return i;
	}
	

	/**
	 * Rebuilds the pool in place: entries with id or count below 1 are dropped and repeated ids
	 * are merged, keeping first-seen order.
	 */
	public void TrimArmy()
	{
		int i, k;
		armycnt = ArmyCount;
		
		ArmyCount = 0;
		for (i = 0; i < armycnt; i++)
		{
			armyid[i] = ArmyUnitID[i];
			ArmyUnitID[i] = 0;
			armyc[i] = ArmyUnitCnt[i];
			ArmyUnitCnt[i] = 0;
		}
		
		for (i = 0; i < armycnt; i++)
		{
			if (armyid[i] >= 1 && armyc[i] >= 1)
			{
				boolean n = false;
				for (k = 0; k < ArmyCount; k++)
				{
					if (ArmyUnitID[k] == armyid[i])
					{
						ArmyUnitCnt[k] += armyc[i];
						n = true;
						break;
					}
				}
				
				if (!n)
				{
					ArmyUnitID[ArmyCount] = armyid[i];
					ArmyUnitCnt[ArmyCount] = armyc[i];
					ArmyCount += 1;
				}
			}
		}
	}

    
 
    public int AddMiss(int misid)
    {
    	// Returns 0 after adding, 2 when the mission is already listed, 1 when the list is full.
    	if (MissCnt < MissMax)
        {
           for (int i = 0; i < MissCnt; i++)
            {
                if (MissList[i] == misid)                   
                  return 2;
             }

            MissList[MissCnt] = misid;
            MissCnt += 1;
            return 0;
         }
        else                             
            return 1;
      }



    /**
     * Removes a mission id, shifting later ones down; if listed twice only the last copy goes, and
     * an unknown id changes nothing.
     */
    public void DecMiss(int misid)
    {
        int k = -1;
        for (int i = 0; i < MissCnt; i++)
        {
            if (MissList[i] == misid)
              k = i;
         }

        if (k != -1)
        {
            if (k == (MissCnt - 1))
            {
                MissList[k] = 0;
                MissCnt -= 1;
            }
            else
            {
                MissCnt -= 1;
                for (int i = k; i < MissCnt; i++)
                {
                    MissList[i] = MissList[i + 1];
                 }
             }
         }
      }


    /**
     * Names of active missions in list order.
     */
    public String[] GetMissNameList()
    {
        String[] name = new String[MissCnt];

        for (int i = 0; i < MissCnt; i++)
            name[i] = GTCGame.MissName[MissList[i]];

        return name;
    }

	/**
	 * Updates active missions of one type after a game event: 1 sets collected counts from the
	 * package, 2 talking to sid val, 4 winning a duel against id val, 5 entering scene val, 0
	 * counting kills of id val. Data column 7 holds the required count and column 8 the current
	 * one.
	 */
	public void ChkMiss(int type,int val)
	{
		int i,j,k;
		for(i=0;i<MissCnt;i++)
		{
			k=MissList[i];
			if(MissSys.GetMissType(k)!=type) continue;
			switch(type)
			{
			case 1:
				j=MissSys.GetMissObject(k);
				j=Package.GetItemCnt(j);
				MissSys.SetMissCompleteCnt(k,j);
				// Collection missions can go back from complete to accepted when items leave the
				// package.
				if(MissSys.Data[k][8]>=MissSys.Data[k][7])
					MissSys.MisComplete(k);
				else
					MissSys.MisAccept(k);
				break;
			case 2:
				j=MissSys.GetMissObject(k);
				if(j==val)
				{
					MissSys.SetMissCompleteCnt(k,1);
					MissSys.MisComplete(k);
				}
				break;
			case 4:
				j=MissSys.GetMissObject(k);
				if(j==val)
				{
					MissSys.SetMissCompleteCnt(k,1);
					MissSys.MisComplete(k);
				}
				break;
			case 5:
				j=MissSys.GetMissObject(k);
				if(j==val)
				{
					MissSys.SetMissCompleteCnt(k,1);
					MissSys.MisComplete(k);
				}
				break;
			case 0:
				if(MissSys.GetMissObject(k)==val)
					MissSys.AddMissCompleteCnt(k,1);
				if(MissSys.Data[k][8]>=MissSys.Data[k][7])
					MissSys.MisComplete(k);
				break;
			}
		}
	}
	/**
	 * Pays mission id's rewards to man: experience in column 9, money in 10, item and count in 11
	 * and 12, and a follow-up mission in 13. Collection missions also take back column 7 copies of
	 * the column 6 item. Ids above MissSys.Cnt or below 0 are ignored.
	 */
	public void MisRewards(int id,GTMMan man)
	{
		if(id>MissSys.Cnt||id<0) return;
		if(MissSys.Data[id][9]>0)   //Exp
		{
			AddExp(man,MissSys.Data[id][9]);
			GG.TipString(GTCGame.strGetExp+MissSys.Data[id][9]);
		}
		if(MissSys.Data[id][10]>0)   //Gold
		{
			AddMoney(MissSys.Data[id][10]);
			GG.TipString(GTCGame.strGetGold+MissSys.Data[id][10]);
		}
		if(MissSys.Data[id][11]>0)   //Item
		{
			Package.AddItem(MissSys.Data[id][11],MissSys.Data[id][12]);
			gm.ShowGetItem(MissSys.Data[id][11]);
			GG.TipString(GTCGame.strGetItem+GTCGame.ItemName[MissSys.Data[id][11]]);
		}
		if(MissSys.Data[id][13]>0)   //Follow-up mission
		{
			MissSys.MisActive(MissSys.Data[id][13]);
		}
		if(MissSys.GetMissType(id)==1)
			Package.DecItem(MissSys.Data[id][6],MissSys.Data[id][7]);
		GTCGame.SaveHead.fGame[8]+=10;

	}
	/**
	 * Per-frame world step. The camera moves first, then the script runs and its return code
	 * chooses the rest: 1 sets game state 2 and continues into the normal update, 8-12 start wars
	 * against EvtNpcSid, 19 runs the story event.
	 */
	public void Update()
	{
		int n=0,i=0,j=0;
		if(Script.SptViewF>0)
		{
			// Script pans move the camera 8 pixels per frame on each axis and snap when within 8,
			// then end the pan.
			if(Script.SptViewX>OX) OX+=8;
			else if(Script.SptViewX<OX) OX-=8;
			if(Script.SptViewY>OY) OY+=8;
			else if(Script.SptViewY<OY) OY-=8;
			if(GG.GtsAbs(Script.SptViewX-OX)<8) OX=Script.SptViewX;
			if(GG.GtsAbs(Script.SptViewY-OY)<8) OY=Script.SptViewY;
			if(OX==Script.SptViewX&&OY==Script.SptViewY) Script.SptViewF=0;
		}
		else
		if(Script.fViewNpc>0)
			SetScreen(Script.fViewNpc);
		else
			SetScreen();
		if(GTCGame.SptActiveBuff>0) GTCGame.SptActiveBuff--;
		n=Script.RunScript(this);
		switch(n)
		{
		case 1:
			gm.SetGameState((short)2);
			// falls through to the regular update
		default: 
			if(Role.Info[3]==SenceNow) UpdateRole();		
			// Hero counts per power (column 15) and the role's hero tallies are cleared and
			// recounted by the loop below each frame.
			for(i=1;i<GTCGame.PowerDef.length;i++)
				GTCGame.PowerDef[i][15]=0;
			GTCGame.CntHaveHero=0;
			GTCGame.CntWife=0;
			for(i=1;i<NpcCnt;i++)
			{
				if(Man[i]==null) continue;
				// Absent NPCs only advance their revival counter.
				if(Man[i].Info[13]==0)    //刷新
				{
					RelifeNpc(Man[i]);
					continue;
				}
				if(Man[i].Info[23]==0||Man[i]==Role) continue;
				// Used-up gather spots count Info[8] up to 9000 frames, then become usable again.
				if((Man[i].Info[4]==4||Man[i].Info[4]==5)&&Man[i].Info[7]==1)
				{
					if(Man[i].Info[8]<9000)
						Man[i].Info[8]++;
					else
					{
						Man[i].Info[7]=0;
						Man[i].Info[8]=0;
						Man[i].npcAnimObj.StartAction(0);
					}
				}
				if(Man[i].Info[16]==3)
					GTCGame.PowerDef[Man[i].Data[2]][15]++;
				// Only NPCs in the shown scene move; NPCs elsewhere are counted but not stepped.
				if(Man[i].Info[3]==SenceNow)
				switch(Man[i].Info[16])
				{
				case 1:
				case 2:	
				case 3:
					UpdateNpc(Man[i]);
					if(Man[i].Data[2]==Role.Data[2])
					{
						if(Man[i].Info[19]==2)
							GTCGame.CntWife++;
						else
							GTCGame.CntHaveHero++;
					}
					// Relationship Info[21] and loyalty Info[24] are kept within 0 to 100.
					if(Man[i].Info[21]>100) Man[i].Info[21]=100;
					if(Man[i].Info[21]<0) Man[i].Info[21]=0;
					if(Man[i].Info[24]>100) Man[i].Info[24]=100;
					if(Man[i].Info[24]<0) Man[i].Info[24]=0;
					break;
				case 7:
					if(Man[i].Info[7]!=Man[i].npcAnimObj.getAnimation())
						Man[i].npcAnimObj.StartAction(Man[i].Info[7]);
					Man[i].npcAnimObj.RunActionLoop();
					break;
				default:					
					Man[i].npcAnimObj.RunActionLoop();
					break;
				}
			}
			// Time and timed scripts advance only while no script is running.
			if(!Script.IsRun())
			{	
				GTCGame.ScritpTck++;
				// Timed scripts are checked every 100 frames.
				if(GTCGame.ScritpTck>=100)
				{
					n=Script.GetSptByTime(this);
					if(n>0)   //启动事件
					{
						Role.Info[14]=0;
						Role.Info[15]=0;
						Script.ActiveScript(this,n);
					}
					GTCGame.ScritpTck=0;
				}
				i=GTime.Month;
				n=GTime.Day;
				j=GTime.Year;
				// The clock runs four times faster on the world map, scene 1: 8 ticks a frame
				// against 2.
				if(SenceNow==1)
					GTime.goTick(8);
				else
					GTime.goTick(2);
				if(GTime.Month!=i)
				{
					DoPreMonth();
					if(GTime.Month<10)
					{
					    // Date scripts are keyed by year*10+month and checked only for months 1-9;
					    // year 185 month 3 gives 1853.
					    i=Script.GetSptByDate(this,GTime.Year*10+GTime.Month);
						if(i>0)   //启动事件
						{
							Role.Info[14]=0;
							Role.Info[15]=0;
							Script.ActiveScript(this,i);
						}
					}
				}
				if(GTime.Day!=n) 
				{
					DoPreDay();
					n=Script.GetSptByTime(this);
					if(n>0)  //启动事件
					{
						Role.Info[14]=0;
						Role.Info[15]=0;
						Script.ActiveScript(this,n);
					}
				}
				ChkMiss(1,0);
			}
			break;	
		case 8:
			WarIsStart(Role,Man[EvtNpcSid],3,0);
			break;
		case 9:
			WarIsStart(Role,Man[EvtNpcSid],1,0);
			break;
		case 10:
			WarIsStart(Role,Man[EvtNpcSid],2,0);
			break;
		case 11:
			WarIsStart(Role,Man[EvtNpcSid],4,EvtNpcSid);
			break;
		case 12:
			WarIsStart(Role,Man[EvtNpcSid],5,EvtNpcSid);
			break;
		case 18:
			break;
		case 19:
			SiMaYiStory();
			break;
		}
	}
	/**
	 * Dissolves power pow: marks it dead, frees its cities, and sends each of its heroes to scene
	 * 0 with status 2, no power, no loyalty and Info[25] 0, where DoPreMonth later brings them
	 * back elsewhere.
	 */
	private void PowerClear(int pow)
	{
		int i;
		GTCGame.PowerDef[pow][4]=0;
		for(i=1;i<GTCGame.SenceDefine.length;i++)
		{
			if(GTCGame.SenceDefine[i][1]==1)
			if(GTCGame.SenceDefine[i][2]==pow)
				GTCGame.SenceDefine[i][2]=0;
		}
		for(i=1;i<NpcCnt;i++)
		{
			if(Man[i]==null) continue;
			if(Man[i].Info[16]==3)
			if(Man[i].Data[2]==pow)
			{
				Man[i].Info[13]=2;
				Man[i].Data[2]=0;
				Man[i].Info[25]=0;
				Man[i].Info[24]=0;
				MoveMan(Man[i],0,1,1);
			}
		}
		GG.MsgString(GTCGame.PowerName[pow]+"\u52bf\u529b\u706d\u4ea1\u4e86\uff01");
	}
	/**
	 * Merges power SrcId into DestId: the source dies, the destination's hostility is cleared,
	 * cities of type 1 change owner, and heroes from sid 80 on join with status 1 and loyalty 60.
	 */
	public void  PowerChange(int SrcId,int DestId)
	{
		int i;
		GTCGame.PowerDef[SrcId][4]=0;
		GTCGame.PowerDef[DestId][6]=0;
		for(i=1;i<GTCGame.SenceDefine.length;i++)      //城池归入新势力
		{
			if(GTCGame.SenceDefine[i][1]==1)
			if(GTCGame.SenceDefine[i][2]==SrcId)
				GTCGame.SenceDefine[i][2]=DestId;
		}
		for(i=80;i<GTCGame.NpcDefine.length;i++)      //武将归入新势力
		{
			if(Man[i].Info[16]!=3) continue;
			if(Man[i].Data[2]==SrcId)
			{
				Man[i].Data[2]=DestId;  
				Man[i].Info[18]=DestId;
				Man[i].Info[25]=1;
				Man[i].Info[24]=60;
			}
		} 
	}
	/**
	 * Monthly attack by power pow: gathers up to 8 neighbouring cities (columns 17-20) of its own
	 * cities held by others, then picks the one whose owner has the lowest strength, column 18.
	 * Attacks on the role's power start a defence battle; others are settled by comparing
	 * strengths. Returns 1 when an attack happened.
	 */
	private int PowerAttCity(int pow)
	{
		int j,k,m,n;
		int obj=0;
		int[] attobj=new int[8];
		int cnt=0;
		n=0;

		for(m=2;m<GTCGame.SenceDefine.length;m++)           //指定被攻击城池到列表
		{
			if(GTCGame.SenceDefine[m][1]!=1) continue;
			if(GTCGame.SenceDefine[m][2]!=pow) continue;
			if(GTCGame.SenceDefine[m][7]==pow) continue;
			if(GTCGame.SenceDefine[m][8]==pow) continue;
			if(GTCGame.SenceDefine[m][9]==pow) continue;
			for(j=17;j<21;j++)
			{
				k=GTCGame.SenceDefine[m][j];
				if(k>0)
				if(GTCGame.SenceDefine[k][2]!=pow)
				{
					attobj[cnt]=k;
					cnt++;
				}
				if(cnt==8) break;
			}
			if(cnt==8) break;
		}
		if(cnt==0) return 0;
		n=99999;
		for(m=0;m<cnt;m++)      //查找攻击对面的最弱城市
		{
			k=attobj[m];
			k=GTCGame.SenceDefine[k][2];
			// A city listed twice is simply compared twice; ties keep the first listed.
			j=GTCGame.PowerDef[k][18];
			if(j<n)
			{
				n=j;
				obj=m;
			}
		}
		obj=attobj[obj];
		// Needs a hero of pow to lead; without one, no attack happens and strength is kept.
		if(GTCGame.SenceDefine[obj][2]==Role.Data[2])
		{
			GTCGame.AttCityObj=obj;
			GTCGame.AttCityHero=GetHeroByPower(pow);
			if(GTCGame.AttCityHero>0)
			{
				GTCGame.PowerDef[pow][18]=0;
				GG.strTemp=GTCGame.PowerName[pow]+"\u52bf\u529b\u5bf9\u4f60\u7684\u57ce\u5e02\u3010"+GTCGame.SenceName[obj]+"\u3011\u53d1\u8d77\u4e86\u8fdb\u653b\uff01\u8bf7\u8fdb\u884c\u9632\u5b88\u6218\uff01";
				
				gm.SetGameState((short)40);
				return 1;
			}
			else
				return 0;
		}
		m=0;
		// The attack wins when pow's strength is at least the defender's; either way pow's
		// strength resets to 0.
		if(GTCGame.PowerDef[pow][18]>=n)
		{
			SetCityOwner(obj,pow);
			GTCGame.PowerDef[pow][18]=0;
			GG.MsgString(GTCGame.PowerName[pow]+"\u519b\u5bf9"+GTCGame.SenceName[obj]+"\u53d1\u52a8\u653b\u51fb!   \u5e76\u8d62\u5f97\u4e86\u80dc\u5229");
			GTCGame.TipEffect(9,obj);
			m=1;
		}
		else
		{
			GTCGame.PowerDef[pow][18]=0;
			GG.MsgString(GTCGame.PowerName[pow]+"\u519b\u5bf9"+GTCGame.SenceName[obj]+"\u53d1\u52a8\u653b\u51fb!   \u4f46\u5931\u8d25\u4e86\uff01");
			GTCGame.TipEffect(10,obj);
			m=1;
		}
		return m;
	}
	/**
	 * First present hero by sid between 80 and 199 in power pow, or 0.
	 */
	private int GetHeroByPower(int pow)
	{
		int i,j;		
		j=0;
		for(i=80;i<200;i++)
		{
			if(Man[i].Info[13]==0) continue;
			if(Man[i].Data[2]==pow)
			{
				j=i;
				break;
			}
		}
		return j;
	}
	/**
	 * Ends the game for winning power pow: up to 25 of its heroes are lined up in scene 76 on a
	 * 5x5 grid, a leader chosen by power stands at (7,5), script flags are set, the ending text is
	 * built, and the role moves to scene 76.
	 */
	private void GameIsOver(int pow)
	{
		int i,k;
		int[][] pos={
			{3,9},{5,9},{7,9},{9,9},{11,9},   {3,11},{5,11},{7,11},{9,11},{11,11},
			{3,13},{5,13},{7,13},{9,13},{11,13},  {3,15},{5,15},{7,15},{9,15},{11,15},
			{3,17},{5,17},{7,17},{9,17},{11,17},
		};
		k=0;
		for(i=80;i<GTCGame.NpcDefine.length;i++)
		{
			if(Man[i].Data[2]==pow&&Man[i].Info[16]!=0)
			{
				if(k>=pos.length) break;
				Man[i].Info[8]=3;
				MoveMan(Man[i],76,pos[k][0],pos[k][1]);
				Man[i].Info[5]=0;
				Man[i].Info[14]=0;
				Man[i].npcAnimObj.StartAction(ActInd[Man[i].Info[14]][Man[i].Info[5]]);
				k++;
			}
		}
		// Leader sid by power: 80 for power 1, 170 for power 14, 92 otherwise.
		k=92;
		if(pow==13)
			k=92;
		else if(pow==1)
			k=80;
		else if(pow==14)
			k=170;
		Man[k].Info[8]=3;
		Man[k].Info[5]=1;
		Man[k].Info[14]=0;
		MoveMan(Man[k],76,7,5);
		if(pow==1)
		{
			Script.SptList[66][1]=2;
			Script.SptList[84][1]=2;
			Script.SptList[85][1]=0;
			strOver="\u4f60\u4e00\u5f00\u59cb\u4f5c\u4e3a\u72ec\u7acb\u52bf\u529b\u767b\u573a\uff0c\u7136\u540e\u8f85\u52a9\u5218\u5907\u52bf\u529b\u7edf\u4e00\u4e86\u5168\u56fd\uff0c\u5176\u95f4\u5386\u7ecf"+
			String.valueOf(GTime.Year-182+1)+"\u5e74\uff0c\u5927\u5c0f\u6218\u5f79"+String.valueOf(GTCGame.CntWarWin+GTCGame.CntWarLost)+
			"\u6b21\uff0c\u5e76\u8d62\u5f97\u5176\u4e2d\u7684"+String.valueOf(GTCGame.CntWarWin)+
			"\u6b21\u6218\u6597\uff0c\u4eb2\u624b\u65a9\u6740\u654c\u4eba"+String.valueOf(GTCGame.CntKillDR)+
			"\u4eba\uff0c\u6bd4\u6b66\u80dc\u5229"+String.valueOf(GTCGame.CntPKWin)+
			"\u6b21\uff0c\u5e7f\u62db\u5929\u4e0b\u82f1\u96c4"+String.valueOf(GTCGame.PowerDef[pow][15])+
			"\u4eba\uff0c\u62db\u52df\u58eb\u5175\u7d2f\u8ba1"+String.valueOf(GTCGame.CntBuyArmy)+
			"\u4eba\uff0c\u4f60\u7684\u529f\u7ee9\u65e0\u4eba\u80fd\u53ca\uff0c\u4f60\u5c31\u662f\u8700\u56fd\u7b2c\u4e00\u540d\u5c06\uff01& &\u793a\u4f8b\u5de5\u4f5c\u5ba4\u5236\u4f5c\u5f00\u53d1&\u7b56\u5212\uff1a\u5f20\u4e09&\u7f8e\u672f\uff1a\u674e\u56db&\u7a0b\u5e8f\uff1a\u738b\u4e94&2014\u5e747\u6708&www.studio.example";
		}
		else if(pow==14)
		{
			Script.SptList[66][1]=0;
			Script.SptList[84][1]=2;
			Script.SptList[85][1]=2;
			strOver="\u4f60\u4e00\u5f00\u59cb\u4f5c\u4e3a\u72ec\u7acb\u52bf\u529b\u767b\u573a\uff0c\u4f46\u5728\u4e00\u6b21\u5076\u7136\u7684\u673a\u4f1a\u91cc\u5f97\u5230\u4e86\u4f0a\u9a6c\u65af\u7684\u6b66\u5668\uff0c\u60f3\u8981\u8d70\u6377\u5f84\u83b7\u5f97\u6210\u529f\u7684\u4f60\uff0c\u6700\u7ec8\u5931\u53bb\u7684\u5374\u662f\u6574\u4e2a\u6c5f\u5c71\uff01\u4f60\u5386\u7ecf"+
			String.valueOf(GTime.Year-182+1)+"\u5e74\uff0c\u5927\u5c0f\u6218\u5f79"+String.valueOf(GTCGame.CntWarWin+GTCGame.CntWarLost)+
			"\u6b21\uff0c\u5e76\u8d62\u5f97\u5176\u4e2d\u7684"+String.valueOf(GTCGame.CntWarWin)+
			"\u6b21\u6218\u6597\uff0c\u4eb2\u624b\u65a9\u6740\u654c\u4eba"+String.valueOf(GTCGame.CntKillDR)+
			"\u4eba\uff0c\u6bd4\u6b66\u80dc\u5229"+String.valueOf(GTCGame.CntPKWin)+
			"\u6b21\uff0c\u5e7f\u62db\u5929\u4e0b\u82f1\u96c4"+String.valueOf(GTCGame.PowerDef[pow][15])+
			"\u4eba\uff0c\u62db\u52df\u58eb\u5175\u7d2f\u8ba1"+String.valueOf(GTCGame.CntBuyArmy)+
			"\u4eba...\u5c31\u7b97\u5982\u6b64\uff0c\u4f60\u8fd8\u662f\u5931\u8d25\u4e86\uff0c\u4f46\u4f60\u7684\u7075\u9b42\u6df1\u5904\u4e00\u4e2a\u4e0d\u5c48\u7684\u58f0\u97f3\u5728\u53eb\u558a---\u6211\u8fd8\u4f1a\u56de\u6765\u7684\uff01\uff01\uff01& &\u793a\u4f8b\u5de5\u4f5c\u5ba4\u5236\u4f5c\u5f00\u53d1&\u7b56\u5212\uff1a\u5f20\u4e09&\u7f8e\u672f\uff1a\u674e\u56db&\u7a0b\u5e8f\uff1a\u738b\u4e94&2014\u5e747\u6708&www.studio.example";
		}
		else
		{
			Script.SptList[66][1]=2;
			Script.SptList[84][1]=0;
			Script.SptList[85][1]=2;
			strOver="\u4f60\u4ece\u4e00\u4e2a\u897f\u5357\u504f\u8fdc\u7684\u5c0f\u5be8\u5b50\u5f00\u59cb\uff0c\u52b1\u7cbe\u56fe\u6cbb\uff0c\u653b\u57ce\u7565\u5730\uff0c\u7528\u81ea\u5df1\u7684\u5b9e\u529b\u8d62\u5f97\u4e86\u5929\u4e0b\uff0c\u5176\u95f4\u5386\u7ecf"+
			String.valueOf(GTime.Year-182+1)+"\u5e74\uff0c\u5927\u5c0f\u6218\u5f79"+String.valueOf(GTCGame.CntWarWin+GTCGame.CntWarLost)+
			"\u6b21\uff0c\u5e76\u8d62\u5f97\u5176\u4e2d\u7684"+String.valueOf(GTCGame.CntWarWin)+
			"\u6b21\u6218\u6597\uff0c\u4eb2\u624b\u65a9\u6740\u654c\u4eba"+String.valueOf(GTCGame.CntKillDR)+
			"\u4eba\uff0c\u6bd4\u6b66\u80dc\u5229"+String.valueOf(GTCGame.CntPKWin)+
			"\u6b21\uff0c\u5e7f\u62db\u5929\u4e0b\u82f1\u96c4"+String.valueOf(GTCGame.PowerDef[pow][15])+
			"\u4eba\uff0c\u62db\u52df\u58eb\u5175\u7d2f\u8ba1"+String.valueOf(GTCGame.CntBuyArmy)+
			"\u4eba\uff0c\u4f60\u7684\u529f\u7ee9\u524d\u65e0\u53e4\u4eba\uff0c\u4f60\u7684\u82f1\u540d\u5c06\u6d41\u82b3\u767e\u4e16\uff0c\u4f60\uff01\u5c31\u662f\u4e09\u56fd\u7b2c\u4e00\u4eba\uff01& &\u793a\u4f8b\u5de5\u4f5c\u5ba4\u5236\u4f5c\u5f00\u53d1&\u7b56\u5212\uff1a\u5f20\u4e09&\u7f8e\u672f\uff1a\u674e\u56db&\u7a0b\u5e8f\uff1a\u738b\u4e94&2014\u5e747\u6708&www.studio.example";
		}
		SwitchSence(0,76,6,18);
	}

	/**
	 * Story event for power 14: it becomes active, takes scene 11 and every city of type 1 with no
	 * governor, and each present hero of the role's power outside the role's party moves to a
	 * random city.
	 */
	private void SiMaYiStory() {// 司马懿势力的剧情

		GTCGame.PowerDef[14][4] = 1;// 复活
		GTCGame.SenceDefine[11][2] = 14;
		GG.MsgString(GTCGame.SenceName[11] + "被伊马斯攻占！");

		int i;
		for (i = 1; i < GTCGame.SenceDefine.length; i++) {// 所有没有太守的县城
			if (GTCGame.SenceDefine[i][1] == 1
					&& GTCGame.SenceDefine[i][4] == 0) {
				GTCGame.SenceDefine[i][2] = 14;// 把城市送给司马懿
				GG.MsgString(GTCGame.SenceName[i] + "被伊马斯攻占！");
			}
		}
		for (i = 94; i < GTCGame.NpcDefine.length; i++) {// 与主角同势力且不在队中的人物出现在随机一个城市!
			// CountPartner compares sids, and i is a sid here.
			if (Man[i].Data[2] == Role.Data[2]// 在我的势力里
					&& Man[i].Info[13] != 0
					&& CountPartner(Role, i) <= 0)// 不是玩家的随队
			{
				Man[i].Info[8] = 0;// 找回行动权,能独立行动
				this.MoveManToCity(Man[i], GG.GtsRandom(2, 48), 0);// 随机放到一个城市
			}
		}
		this.SwitchSence(0, 83, 16, 14);
	}

	/**
	 * Daily update: recounts cities per power in column 13, advances city projects, checks the
	 * 48-city victory conditions and dissolves powers other than the role's that hold no cities.
	 */
	private void DoPreDay() {// 日常的脚本
		int i;
		int last = 16;
		for (i = 1; i < last; i++) {// 重新统计各势力的城市数
			GTCGame.PowerDef[i][13] = 0;
		}
		// Power 13's hostility is reset every day.
		GTCGame.PowerDef[13][6] = 0;
		for (i = 1; i < GTCGame.SenceDefine.length; i++) {
			if (GTCGame.SenceDefine[i][1] == 1) { // 是县城
				GTCGame.PowerDef[GTCGame.SenceDefine[i][2]][13]++;
			}
			// City project: column 24 names the target column, 25 counts days, 26 is the length
			// and 27 the gain, capped at 100. With 24 = 8, 26 = 5 and 27 = 10, column 8 gains 10
			// after five days and the governor earns 100 experience.
			if (GTCGame.SenceDefine[i][24] != 0) {
				GTCGame.SenceDefine[i][25]++;
				if (GTCGame.SenceDefine[i][25] >= GTCGame.SenceDefine[i][26]) {
					GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] += GTCGame.SenceDefine[i][27];
					if (GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] > 100) {
						GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] = 100;
					}
					GG.MsgString(GTCGame.SenceName[i] + "城的内政完成！"
							+ strSenItemName[GTCGame.SenceDefine[i][24]]
							+ "增加了"
							+ String.valueOf(GTCGame.SenceDefine[i][27]));
					this.AddExp(Man[GTCGame.SenceDefine[i][4]], 100);
					GTCGame.SenceDefine[i][24] = 0;// 内政完成
					GTCGame.SenceDefine[i][25] = 0;

				}
			}
		}
		// Holding 48 cities ends the game; power 1 wins only when it is the role's power.
		if (GTCGame.PowerDef[13][13] >= 48) {// 势力13占领全部城市
			this.GameIsOver(13);
		}
		if (GTCGame.PowerDef[1][13] >= 48 && Role.Data[2] == 1) {// 势力1占领全部城市
			this.GameIsOver(1);
		}
		if (GTCGame.PowerDef[14][13] >= 48) {// 司马懿占领全部城市
			this.GameIsOver(14);
		}

		for (i = 1; i < last; i++) {// 势力灭亡检查
			if (i != Role.Data[2]) {// 不是我的势力.
				if (GTCGame.PowerDef[i][4] != 0 && GTCGame.PowerDef[i][13] == 0) {// 没有城市了
					this.PowerClear(i);
					GG.TipString(GTCGame.PowerName[i] + "势力灭亡了！");
					GG.MsgString(GTCGame.PowerName[i] + "势力灭亡了！");
				}
			}
		}
	}

	/**
	 * Monthly update: autosave flag, shop restock, a wandering NPC, city refills and events, tax,
	 * hero movement and growth, governors, appearances, then alliance countdowns and power
	 * attacks. It returns early after the first power attack.
	 */
	public void DoPreMonth() {// 每月执行的事件
		int i;
		int k;
		int money = 0;
		GTCGame.SaveToAuto = 1;// 自动存储
		TradeFlash();
		k = GG.GtsRandom(2, 48);
		// The NPC at sid 17 moves into a random city every month.
		MoveManToCity(Man[17], k, 1);// 每月随机出现在一个城市
		for (i = 2; i < GTCGame.SenceDefine.length; i++) {
			// Recruitable soldiers refill to twice the city's column 7.
			GTCGame.SenceDefine[i][29] = GTCGame.SenceDefine[i][7] * 2;
			GTCGame.SenceDefine[i][28] = GTCGame.SenceDefine[i][29];
			int k1;
			if (GTCGame.SenceDefine[i][1] == 1) {// 是县城
				if (GTCGame.SenceDefine[i][2] == Role.Data[2]) {// 我的城
					// The role's cities are skipped entirely, revolts included, unless the role's
					// status is 5.
					if (Role.Info[25] != 5) {// 我不在守城时跳过本城
						continue;
					}
					// Tax is five times prosperity: 60 gives 300.
					money += GTCGame.SenceDefine[i][8] * 5;// 收税
					// Sabotage roll: below 5 lowers order by 3, below 8 defence by 4, below 10 the
					// governor's loyalty by 5, each only when it stays at 0 or above.
					k = GG.GtsRandom(100);
					if (k < 5) {
						GG.MsgString(GTCGame.SenceName[i]
								+ "城里有人在散步谣言！治安下降了！");
						if (GTCGame.SenceDefine[i][12] >= 3) {
							GTCGame.SenceDefine[i][12] -= 3;
						}
					} else if (k < 8) {
						GG.MsgString(GTCGame.SenceName[i]
								+ "城里有人在搞破坏！城防下降了！");
						if (GTCGame.SenceDefine[i][10] >= 4) {
							GTCGame.SenceDefine[i][10] -= 4;
						}
					} else if (k < 10 && GTCGame.SenceDefine[i][4] > 0) {
						GG.MsgString(GTCGame.SenceName[i] + "城里有人在离间太守！");
						k = GTCGame.SenceDefine[i][4];
						if (Man[k].Info[24] >= 5) {
							Man[k].Info[24] -= 5;
						}
					}
				} else // 不是我的城,随机一项城市数值上涨！
				{
					// Cities below 49 held by others raise one of columns 7-9 by 1, at most 100.
					if (i < 49) {
						k1 = GG.GtsRandom(3) + 7;
						if (GTCGame.SenceDefine[i][k1] < 100) {
							GTCGame.SenceDefine[i][k1]++;
						}
					}
				}

				if (GTCGame.SenceDefine[i][2] > 0) {// 有主人的城
					// 治安过低时百姓可能反叛
					if (GTCGame.SenceDefine[i][12] < 30
							&& GG.GtsRandom(32) > GTCGame.SenceDefine[i][12]) {
						GG.MsgString(GTCGame.SenceName[i] + "城的百姓不满"
								+ GTCGame.PowerName[GTCGame.SenceDefine[i][2]]
								+ "势力的统治揭竿而起，独立了！");
						GTCGame.SenceDefine[i][2] = 0;// 城市独立
						k = GTCGame.SenceDefine[i][4];
						if (k > 0) {
							Man[k].Info[25] = 1;
							this.MoveManToCity(Man[k], i, 0);
						}
						GTCGame.SenceDefine[i][4] = 0;
						GTCGame.SenceDefine[i][12] = 70;// 治安回到70
					}
				}
			} // end 县城
		} // end for

		RoleMoney += money;
		if (money > 0) {
			GG.TipString("获得城市收入" + String.valueOf(money));
			GTCGame.snd.PlaySnd(32);// 铃声
		}

		int pow;
		for (i = 80; i < GTCGame.NpcDefine.length; i++) {
			// From year 194, powerless heroes who have appeared join the power in Data[10] one
			// time in 8, if it is alive and not the role's.
			if (Man[i].Data[2] == 0 && Man[i].Info[3] != 0
					&& GTime.Year > 193) {// 无势力且已出现的人才
				pow = Man[i].Data[10];
				if (pow == Role.Data[2]) { // 可能加入我方的人才不自动加入
					continue;
				}
				if (GTCGame.PowerDef[pow][4] == 1 && GG.GtsRandom(8) == 2) {
					NpcJoinPower(Man[i], pow);
				}
			} // end if

			// Heroes outside the role's power and not destined for it gain a level one time in 10.
			if (Man[i].Data[2] != Role.Data[2]// 不能是我势力的人才
					&& Man[i].Data[10] != Role.Data[2]// 不能是我势力可能的人才
					&& Man[i].Info[13] != 0) {
				if (GG.GtsRandom(10) == 2) {
					this.HeroAutoLevUp(Man[i]);
				}
			}
		} // 势力人才随机成长for

		// Escorts on both sides grow too, with slightly different odds.
		for (k = 1; k < FJNpc[0].length; k++) {
			if (GG.GtsRandom(15) == 2) {
				this.HeroAutoLevUp(FJNpc[0][k]);
			}
			if (GG.GtsRandom(14) == 2) {
				this.HeroAutoLevUp(FJNpc[1][k]);
			}
		}

		AutoSetCityLeader();

		// Appearances happen only before October: heroes reach their first city when the date
		// Data[26] passes, and scattered heroes (status 2) return fully reset in a random city.
		if (GTime.Month < 10) {
			for (i = 80; i < GTCGame.NpcDefine.length; i++) {
				if (Man[i].Info[3] <= 0 && Man[i].Info[13] != 0) {// 没有出现

					if (Man[i].Info[13] == 1 && Man[i].Data[26] > 0
							&& GTime.GetTimeInt() >= Man[i].Data[26]) {// 第一次动态出现
						if (Man[i].Data[27] > 1) {
							k = Man[i].Data[27];
						} else {
							k = GG.GtsRandom(2, 50);// 随机出现
						}
						if (Man[i].Data[0] == 9) {
							this.MoveManToCity(Man[i], k, 1);
						} else {
							this.MoveManToCity(Man[i], k, 0);
						}
						GG.MsgString("一个名叫" + GTCGame.NpcName[i] + "的人出现在"
								+ GTCGame.SenceName[k] + "附近");
					}

					if (Man[i].Info[13] == 2) {
						k = GG.GtsRandom(2, 50);// 随机出现
						this.HeroResetData(Man[i]);
						this.MoveManToCity(Man[i], k, 0);
					}
				}
			} // end for
		} // 10月前才会出现

		if (GTime.Year > 193) {// 194年起，处理同盟期限与势力人口
			for (i = 1; i < GTCGame.PowerDef.length; i++) {
				// Alliance months in columns 10-12 count down; at 0 the partner slot 3 columns
				// earlier is cleared.
				for (k = 10; k < 13; k++) {// 一个势力最多同时跟三方势力结盟!
					if (GTCGame.PowerDef[i][k] > 0) {
						GTCGame.PowerDef[i][k]--;
						if (GTCGame.PowerDef[i][k] == 0) {
							if (GTCGame.PowerDef[i][k - 3] == Role.Data[2]) {// 与我的结盟期限到了
								GG.MsgString("与" + GTCGame.PowerName[i]
										+ "势力的同盟到期了！");
							}
							GTCGame.PowerDef[i][k - 3] = 0;// 结盟期限到了,解除
						}
					}
				}

				// Column 19 is reset to 8 for every power each month.
				GTCGame.PowerDef[i][19] = 8;
				// 势力人口增加
				if (i != Role.Data[2]) {// 不是我的势力才进行
					// Strength grows by column 17 plus the hero count; past 900 the power attacks,
					// e.g. 880 plus 30 gives 910.
					GTCGame.PowerDef[i][18] += GTCGame.PowerDef[i][17]
							+ GTCGame.PowerDef[i][15];
					if (GTCGame.PowerDef[i][18] > 900) {// 满人口900
						if (PowerAttCity(i) > 0) {// 攻城
							return;
						}
					}
				}

			} // end for
		}
	}

	private void DoPreYear() {// 年度脚本

	}

	/**
	 * Reassigns governors of cities not held by the role: clears them, then gives each present
	 * hero of another power the first ungoverned city of that power and moves him inside. Heroes
	 * with status 4 are skipped; leaders (status 5) keep their status.
	 */
	public void AutoSetCityLeader() {// 每月执行！将非玩家城市的掌权人清除,重新分配掌权人
		int i;
		int k;
		int pow;

		for (i = 2; i < GTCGame.SenceDefine.length; i++) {// 清空城市掌权人
			if (GTCGame.SenceDefine[i][1] == 1
					&& GTCGame.SenceDefine[i][2] != Role.Data[2]) {
				GTCGame.SenceDefine[i][4] = 0;
			}
		}

		for (i = 80; i < GTCGame.NpcDefine.length; i++) {
			if (Man[i].Info[13] != 0 && Man[i].Info[3] != 0) {// 出现的势力人物
				pow = Man[i].Data[2];
				if (pow != Role.Data[2] && pow != 0) {// 不是玩家的势力
					if (Man[i].Info[25] != 4) {
						if (Man[i].Info[25] != 5)
						{
							Man[i].Info[25] = 1;
						}
					} else {
						continue;
					}

					for (k = 2; k < GTCGame.SenceDefine.length; k++) {
						if (GTCGame.SenceDefine[k][1] == 1
								&& GTCGame.SenceDefine[k][2] == pow
								&& GTCGame.SenceDefine[k][4] <= 0) {
							GTCGame.SenceDefine[k][4] = i;
							if (Man[i].Info[25] != 5)
							{
								Man[i].Info[25] = 3;
							}

							this.MoveManToCity(Man[i], k, 1);
							break;// 成为掌权人,改变状态
						}
					}
				}
			}
		}

	}

	/**
	 * Grows a non-role hero: one level up to 65, a skill point spent and class-based stat gains
	 * below 65, new gear scaled to the level clamped to 1..30, fame, recomputed stats, and troop
	 * slots refilled to the new limit.
	 */
	private void HeroAutoLevUp(GTMMan man) {
		System.out.printf("武将自动提升[%d]\n", man.Info[4]);
		man.Data[36]++;
		if (man.Data[36] > 65) {// 最高等级
			man.Data[36] = 65;
		}

		if (man.Data[36] < 65) {
			man.Data[43] = 1;// 刷新一次技能
			this.NpcSkillUpdate(man);
			if (man.Data[25] == 2) {
				man.Data[19]++;
				man.Data[21]++;
			} else if (man.Data[25] == 3) {
				man.Data[19]++;
				man.Data[22]++;
			} else if (man.Data[25] == 4) {
				man.Data[20]++;
				man.Data[22]++;
			} else if (man.Data[25] == 5) {
				man.Data[20]++;
				man.Data[21]++;
			} else {
				man.Data[19]++;
				man.Data[20]++;
			}

			if (GG.GtsRandom(3) == 1) {
				man.Data[19]++; // 额外多加一个加成
			}
		}
		int i;

		// 装备等级取1到30
		i = man.Data[36];
		if (i < 1) {
			i = 1;
		}
		if (i > 30) {
			i = 30;
		}

		// Slot 2 gets the favourite Data[6], slot 10 the favourite Data[5], slot 7 a random item
		// from 71 to 75.
		this.SetEquipItemToNpc(man, 2, Package.NewItem(man.Data[6], i, i));
		this.SetEquipItemToNpc(man, 10, Package.NewItem(man.Data[5], i, i));

		this.SetEquipItemToNpc(man, 7,
				Package.NewItem(GG.GtsRandom(71, 75), i, i));

		AddFame(man, GG.GtsRandom(100, 300));
		this.SetFinalValue(man);// 重新定制全局显示值

		if (man.ArmyEasy[3] > 0) {
			man.ArmyEasy[4] = man.ArmyLimit;
		}
		if (man.ArmyEasy[5] > 0) {
			man.ArmyEasy[6] = man.ArmyLimit;
		}
		if (man.ArmyEasy[7] > 0) {
			man.ArmyEasy[8] = man.ArmyLimit;
		}
	}

	/**
	 * Per-frame role update: waits while a script runs unless the role is itself scripted, walks
	 * any scripted path, applies movement, then reads the direction keys, first match in up, down,
	 * left, right order.
	 */
	public void UpdateRole() {
		if (Role.ScriptF[0] == 0 && Script.IsRun()) {
			return;
		}
		RunScript(Role);
		FrameStartRole();
		if (Script.IsRun() || Role.AutoWalk == 1) {
			return;
		}
		// States 4 and 5 only let the current action animation finish.
		if (Role.Info[14] == 4 || Role.Info[14] == 5)
		{
			FrameEnd(Role);
			return;
		}

		if (GTCGame.KeyU == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 0);
		} else if (GTCGame.KeyD == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 1);
		} else if (GTCGame.KeyL == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 2);
		} else if (GTCGame.KeyR == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 3);
		} else {
			DoIdle(Role);
		}
		FrameEnd(Role);
	}

	/**
	 * Per-frame NPC update: scripted walk, party refill for leaders, one step of movement with
	 * collision, then a new idle or walking choice once the step animation has ended.
	 */
	private void UpdateNpc(GTMMan man) {
		int n;
		if (man.ScriptF[0] == 0 && Script.IsRun()) {
			return;
		}
		RunScript(man);
		// Leaders with Data[1] 3 keep trying to add the escort sids 30-35 and 68; AddPartner
		// ignores those already present or over the limit.
		if (man != Role && man.PartnerCnt < man.PartnerLimit
				&& man.Data[1] == 3) { // 不是主角
			this.AddPartner(man, 30);
			this.AddPartner(man, 31);
			this.AddPartner(man, 32);
			this.AddPartner(man, 33);
			this.AddPartner(man, 34);
			this.AddPartner(man, 35);
			this.AddPartner(man, 68);
		}
		int Spd = man.Data[53];
		int w = MapWidth;
		int h = MapHeight;

		int ox = man.Info[11];
		int oy = man.Info[12];
		man.npcAnimObj.RunAction();

		if (man.Info[14] == 1) {
			if (man.npcAnimObj.RunFlag) {
				switch (man.Info[5]) {
				case 0:
					ox = man.Info[11];
					oy = man.Info[12] - Spd;
					break;
				case 1:
					ox = man.Info[11];
					oy = man.Info[12] + Spd;
					break;
				case 2:
					ox = man.Info[11] - Spd;
					oy = man.Info[12];
					break;
				case 3:
					ox = man.Info[11] + Spd;
					oy = man.Info[12];
					break;
				}
				if (ox < 0 || ox >= w || oy < 0 || oy >= h) {
					man.npcAnimObj.RunFlag = false;
				} else {
					int ux = (ox / UnitWSize);
					int uy = (oy / UnitHSize);
					// A blocked step stops the NPC, unless it walks into the role while its power
					// is hostile or its relationship is below 0, which starts a field war instead.
					if ((MapNpc[uy][ux] != 0 && MapNpc[uy][ux] != man.Info[0])// 格子被占用
							|| Map[4][uy][ux] != 0) {
						if (Role.Info[1] == ux && Role.Info[2] == uy
								&& (GTCGame.PowerDef[man.Data[2]][6] > 0 || man.Info[21] < 0)) { // 撞上主角，开战
							WarIsStart(Role, man, 3, 0);
						} else {
							man.npcAnimObj.RunFlag = false;
						}
					} else {// 格子空闲，移动过去
						man.Info[11] = ox;
						man.Info[12] = oy;
						man.npcAnimObj.SetXY(ox, oy);
						// Occupancy moves with the NPC; the old cell is cleared only if it still
						// holds this sid.
						if (this.MapNpc[man.Info[2]][man.Info[1]] == man.Info[0]) {
							this.MapNpc[man.Info[2]][man.Info[1]] = 0;
						}
						this.MapNpc[uy][ux] = man.Info[0];
						man.Info[1] = ux;
						man.Info[2] = uy;
						man.Info[11] = ox;
						man.Info[12] = oy;
					}
				}
			}

		}
		if (!Script.IsRun() && !man.npcAnimObj.RunFlag) { // 用于一般站立和行走

			// Heroes of a hostile power turn toward the role when within 140 pixels by Manhattan
			// distance.
			if (man.Info[16] == 3 && GTCGame.PowerDef[man.Data[2]][6] > 0
					&& GetDisMan(man, Role) < 140) {// 主动攻击
				n = GetTowardEasy(man.Info[1], man.Info[2], Role.Info[1],
						Role.Info[2]);
				man.Info[5] = n;
				man.Info[14] = 1;
				man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
				man.Info[15] = man.Data[53];// 向目标先行一点点。
			} else {
				// Behaviour Info[8]: 1 steps left or right, 2 up or down, 3 stands still, anything
				// else wanders in any direction. In modes 1 and 2 a roll of 2 means stand; in the
				// default mode rolls above 3 mean stand facing the same way.
				switch (man.Info[8]) {
				case 1:// 随机左右动作

					n = GG.GtsRandom(5);
					if (n == 2) {
						man.Info[14] = 0;// 站立
					} else if (n < 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 2;
					} else if (n > 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 3;
					}
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
					break;
				case 2:// 随机上下动作

					n = GG.GtsRandom(5);
					if (n == 2) {
						man.Info[14] = 0;// 站立
					} else if (n < 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 0;
					} else if (n > 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 1;
					}
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
					break;
				case 3:// 原地不动
					man.Info[14] = 0;// 站立
					man.Info[15] = 0;
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
					break;
				default:// 在四周随机游动
					n = GG.GtsRandom(8);
					if (n > 3) {
						man.Info[14] = 0; // 保持当前方向站立
					} else
					{
						man.Info[14] = 1; // 移动
						man.Info[5] = n;
					}
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);

					break;
				}
			}
		}
	}

	// 求两个单位的距离
	public int GetDisMan(GTMMan man1, GTMMan man2)
	{
		// Manhattan distance in pixels between the two characters' positions.
		int m1 = GG.GtsAbs(man1.Info[11] - man2.Info[11]);
		int m2 = GG.GtsAbs(man1.Info[12] - man2.Info[12]);
		return m1 + m2;
	}

	/**
	 * Monthly restock: each regular shop is cleared, filled with generated items, then given fixed
	 * items and counts.
	 */
	public void TradeFlash() {// 商品刷新;
		ShopWeapon.ClearAll();
		ShopWeapon.CreateItems(3, 0, 8, 15);
		ShopWeapon.CreateItems(4, 0, 9, 15);

		ShopWeapon.AddItem(21, 30);
		ShopWeapon.AddItem(23, 1);

		ShopMedic.ClearAll();
		ShopMedic.CreateItems(2, 3, 10, 50);
		ShopMedic.AddItem(20, 30);
		ShopMedic.AddItem(22, 1);

		ShopOther.ClearAll();
		ShopOther.CreateItems(2, 1, 10, 50);
		ShopOther.CreateItems(2, 2, 2, 10);
		ShopOther.AddItem(21, 30);
		ShopOther.AddItem(20, 30);
		ShopOther.AddItem(23, 1);
		ShopOther.AddItem(22, 1);

		ShopBlack.ClearAll();
		ShopBlack.AddItem(GG.GtsRandom(76, 82), 1);
		ShopBlack.AddItem(GG.GtsRandom(76, 82), 1);
		ShopBlack.AddItem(GG.GtsRandom(76, 82), 1);

	}

	/**
	 * Opens shop ty (1 weapons, 2 medicine, 3 general, 99 black market) against the package and
	 * current money, then shows the note for the shop's first item.
	 */
	public void TradeStart(int ty) {
		GTCGame.TradeType = ty;
		switch (ty) {
		case 1:// 武器
			trade.CreateBuy(ShopWeapon, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		case 2:// 药品
			trade.CreateBuy(ShopMedic, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		case 3:// 其它
			trade.CreateBuy(ShopOther, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		case 99:// 黑市
			trade.CreateBuy(ShopBlack, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		}
		gm.GetItemNote(trade.Item[0].Data[0]);
	}

// 战斗部分
    // 选择好要战斗的英雄后 设置开始战斗
    public void WarIsStart(GTMMan manL, GTMMan manR, int warmode, int city) {
        // Sets up a war between manL and manR in mode warmode: resets result counters, fills the
        // hero, alive and count tables for each side, and switches state. Mode 1 is a duel that
        // goes straight to WarBegin; modes 3-5 go to state 27 first.
        WarType = warmode;

        // WarHeroCnt per side holds heroes taking part, heroes alive, and the slot now fighting.
        WarHeroCnt = new int[2][3];
        WarHeroLive = new int[2][10];
        WarHero = new GTMMan[2][10];
        WarGetMoney = 0;
        WarGetExp = new int[10];
        for (int i = 0; i < 10; i++) {
            // Every slot starts with 20 experience and WarBegin adds 20 more per round.
            WarGetExp[i] = 20;
        }
        WarGetFame = new int[10];
        if (manR != null) {
            WarObj = manR.Info[4];
        } else {
            WarObj = 71;
        }

        switch (WarType) {
            // Duels reset the opponent to full strength and fight one on one, without troops.
            case 1: {// PK主将
                HeroResetData(manR);

                GTCGame.WarObjId = manR.Info[4];
                GTCGame.WarObjIndex = manR.Info[0];

                WarHeroCnt[0][0] = 1;
                WarHeroCnt[0][1] = 1;
                WarHeroCnt[0][2] = 0;
                WarHeroCnt[1][0] = 1;
                WarHeroCnt[1][1] = 1;
                WarHeroCnt[1][2] = 0;
                WarHeroLive[0][0] = 1;
                WarHeroLive[1][0] = 1;

                WarHero[0][0] = manL;
                WarHero[1][0] = manR;

                WarBegin(WarHero[0][0], WarHero[1][0], false);

                gm.SetGameState((short) 16);
                GTCGame.snd.SwitchBmg(10);
                return;
            }

            // Field battle: both leaders get escorts, then each party member is listed and counted
            // alive when life is at least 1. Opponents are reset to full strength, the player's
            // side is not.
            case 3: { // 攻防|守
                FJSet(manR, 1);         // 为双方主将配置随行将领
                FJSet(manL, 0);

                GTCGame.WarObjId = manR.Info[4];
                GTCGame.WarObjIndex = manR.Info[0];

                WarHeroCnt[0][0] = manL.PartnerCnt;
                WarHeroCnt[0][1] = 0;
                WarHeroCnt[0][2] = 0;

                WarHeroCnt[1][0] = manR.PartnerCnt;
                WarHeroCnt[1][1] = 0;
                WarHeroCnt[1][2] = 0;

                for (int i = 0; i < 10; i++) {
                    if (i < manL.PartnerCnt) {
                        WarHero[0][i] = manL.Partner[i];
                        if (manL.Partner[i].Data[34] < 1) {
                            WarHeroLive[0][i] = 0;
                        } else {
                            WarHeroLive[0][i] = 1;
                            WarHeroCnt[0][1]++;
                        }
                    }

                    if (i < manR.PartnerCnt) {
                        HeroResetData(manR.Partner[i]);
                        WarHero[1][i] = manR.Partner[i];
                        if (manR.Partner[i].Data[34] < 1) {
                            WarHeroLive[1][i] = 0;
                        } else {
                            WarHeroLive[1][i] = 1;
                            WarHeroCnt[1][1]++;
                        }
                    }
                }

                break;
            }

            // Siege by manL on city: the wall's life comes from city defence times 1000 and its
            // troops from the city level, column 7. With a governor, his party defends and the
            // wall joins as the last slot; without one, the wall is the only defender.
            case 4: {// 攻防|守 对方
                FJSet(manL, 0);
                GTCGame.WarObjId = 0;
                GTCGame.WarObjIndex = 0;

                CityAtt = city;
                NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;
                WallResetData(GTCGame.SenceDefine[city][7]);

                WarHeroCnt[0][0] = manL.PartnerCnt;
                WarHeroCnt[0][1] = 0;
                WarHeroCnt[0][2] = 0;
                GTMMan man = null;
                int i = GTCGame.SenceDefine[city][4];
                if (i > 0) {
                    man = Man[i];
                    FJSet(man, 1);
                    WarHeroCnt[1][0] = man.PartnerCnt + 1;
                    WarHeroCnt[1][1] = 0;
                    WarHeroCnt[1][2] = 0;

                    for (i = 0; i < man.PartnerCnt; i++) {
                        HeroResetData(man.Partner[i]);
                    }
                } else {
                    man = NpcWall;
                    WarHeroCnt[1][0] = 1;
                    WarHeroCnt[1][1] = 0;
                    WarHeroCnt[1][2] = 0;
                }
                for (i = 0; i < 10; i++) {

                    if (i < manL.PartnerCnt) {
                        WarHero[0][i] = manL.Partner[i];
                        if (manL.Partner[i].Data[34] < 1) {
                            WarHeroLive[0][i] = 0;
                        } else {
                            WarHeroLive[0][i] = 1;
                            WarHeroCnt[0][1]++;
                        }
                    }

                    if (i < man.PartnerCnt) {
                        WarHero[1][i] = man.Partner[i];
                        if (man.Partner[i].Data[34] < 1) {
                            WarHeroLive[1][i] = 0;
                        } else {
                            WarHeroLive[1][i] = 1;
                            WarHeroCnt[1][1]++;
                        }
                    }
                }
                if (GTCGame.SenceDefine[city][4] > 0) {
                    i = man.PartnerCnt;
                    WarHero[1][i] = NpcWall;
                    WarHeroLive[1][i] = 1;
                    WarHeroCnt[1][1]++;
                }


                break;
            }

            // Defence of city against manR, mirror of mode 4: the governor's party or the wall
            // stands on the left side and manR's reset party on the right.
            case 5: {// 攻防|守 防|守方
                FJSet(manR, 1);
                GTCGame.WarObjId = 0;
                GTCGame.WarObjIndex = 0;

                CityAtt = city;
                NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;
                WallResetData(GTCGame.SenceDefine[city][7]);

                WarHeroCnt[1][0] = manR.PartnerCnt;
                WarHeroCnt[1][1] = 0;
                WarHeroCnt[1][2] = 0;

                GTMMan man = null;
                int i = GTCGame.SenceDefine[city][4];
                if (i > 0) {
                    man = Man[i];
                    FJSet(man, 0);
                    WarHeroCnt[0][0] = man.PartnerCnt + 1;
                    WarHeroCnt[0][1] = 0;
                    WarHeroCnt[0][2] = 0;
                } else {
                    man = NpcWall;
                    WarHeroCnt[0][0] = 1;
                    WarHeroCnt[0][1] = 0;
                    WarHeroCnt[0][2] = 0;
                }

                for (i = 0; i < 10; i++) {

                    if (i < man.PartnerCnt) {
                        WarHero[0][i] = man.Partner[i];
                        if (man.Partner[i].Data[34] < 1) {
                            WarHeroLive[0][i] = 0;
                        } else {
                            WarHeroLive[0][i] = 1;
                            WarHeroCnt[0][1]++;
                        }
                    }

                    if (i < manR.PartnerCnt) {
                        HeroResetData(manR.Partner[i]);
                        WarHero[1][i] = manR.Partner[i];
                        if (manR.Partner[i].Data[34] < 1) {
                            WarHeroLive[1][i] = 0;
                        } else {
                            WarHeroLive[1][i] = 1;
                            WarHeroCnt[1][1]++;
                        }
                    }
                }
                if (GTCGame.SenceDefine[city][4] > 0) {
                    i = man.PartnerCnt;
                    WarHero[0][i] = NpcWall;
                    WarHeroLive[0][i] = 1;
                    WarHeroCnt[0][1]++;
                }

                break;

            }
        }
        gm.SetGameState((short) 27);
        GTCGame.snd.SwitchBmg(10);
    }

    /**
     * Starts one round between manL and manR: raises the per-slot experience, builds each side's
     * soldiers from its troop slots and lays them out (the right side mirrored), then creates the
     * battle scene, marking the wall if one side is NpcWall.
     */
    public void WarBegin(GTMMan manL, GTMMan manR, boolean autoplay)       // GTMSence 战斗部分
    {
        GTCGame.snd.PauseBmg();
        for (int i = 0; i < 10; i++) {
            WarGetExp[i] += 20;
        }

        // Types 1 and 2 fight without soldiers, so ArmyPos is built only for the others.
        if ((WarType != 1) && (WarType != 2)) {
            manL.ArmyPos = new int[150][4];
            manL.ArmyCnt = 0;
            if ((manL.ArmyEasy[3] > 0) && (manL.ArmyEasy[4] > 0)) {
                AddArmy(manL, manL.ArmyEasy[3], manL.ArmyEasy[4], 1);    // 1号位兵种 和数量
            }
            if ((manL.ArmyEasy[5] > 0) && (manL.ArmyEasy[6] > 0)) {
                AddArmy(manL, manL.ArmyEasy[5], manL.ArmyEasy[6], 2);
            }
            if ((manL.ArmyEasy[7] > 0) && (manL.ArmyEasy[8] > 0)) {
                AddArmy(manL, manL.ArmyEasy[7], manL.ArmyEasy[8], 3);
            }
            SetFormation(manL, 0);

            manR.ArmyPos = new int[150][4];
            manR.ArmyCnt = 0;
            if ((manR.ArmyEasy[3] > 0) && (manR.ArmyEasy[4] > 0)) {
                AddArmy(manR, manR.ArmyEasy[3], manR.ArmyEasy[4], 1);
            }
            if ((manR.ArmyEasy[5] > 0) && (manR.ArmyEasy[6] > 0)) {
                AddArmy(manR, manR.ArmyEasy[5], manR.ArmyEasy[6], 2);
            }
            if ((manR.ArmyEasy[7] > 0) && (manR.ArmyEasy[8] > 0)) {
                AddArmy(manR, manR.ArmyEasy[7], manR.ArmyEasy[8], 3);
            }
            SetFormation(manR, 1);
        }


        War = new GTMSenceWarA(this, GTCGame.SenceDefine[SenceNow][22]);
        War.CreateMan(WarType, manL, manR);
        if (manL == NpcWall) {
            War.SetCityWarNpc(manL, 0);
        } else if (manR == NpcWall) {
            War.SetCityWarNpc(manR, 1);
        }
        War.CreateSence();
        War.AutoPlay = autoplay;

        // Sets the tutorial timer when tech flag 18 is off, no timer runs and no script plays.
        if ((GTCGame.TechFlag[18] == 0) &&
                (gm.TechTime == 0) && (!Script.IsRun())) {
            gm.TechTime = 300;
        }
    }

    /**
     * Gives package item it to NPC sid: relationship rises by the item's column 18, doubled for
     * either favourite item, e.g. 10 becomes 20. Members of the role's power gain the same amount
     * of loyalty.
     */
    public void SendGiftToNpc(int sid, int it) {
        int pnt = Package.Data[it][18];
        int itemid = Package.Data[it][0];

        if ((Man[sid].Data[5] == itemid) || (Man[sid].Data[6] == itemid)) {
            pnt *= 2;
        }

        Man[sid].Info[21] += pnt;
        Package.DecItemByIndex(it, 1);

        if (Man[sid].Data[2] == Role.Data[2]) {
            Man[sid].Info[24] += pnt;
            GG.TipString("关系和忠诚提高" + String.valueOf(pnt) + "点！");
        } else {
            GG.TipString("关系提高" + String.valueOf(pnt) + "点！");
        }
    }

    /**
     * Zeroes every column of equipment slot pos.
     */
    public void ClearEquipItem(GTMMan man, int pos)
    {
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            man.EquipItem.Data[pos][i] = 0;
        }

    }

    /**
     * Copies item definition id into slot pos; callers run SetFinalValue to apply it.
     */
    public void AddEquipItemToNpc(GTMMan man, int id, int pos)
    {
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            man.EquipItem.Data[pos][i] = GTCGame.ItemDef[id][i];
        }
    }

    /**
     * Copies a full item row, such as one from Package.NewItem, into slot pos.
     */
    public void SetEquipItemToNpc(GTMMan man, int pos, int[] da) {
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            man.EquipItem.Data[pos][i] = da[i];
        }
    }

    // 从背包装备到指定位置，成功返回 1
    public int EquipItemToNpc(GTMMan man, int ind, int pos)
    {
        // Swaps package item ind into slot pos, returning the old item to the package; returns 1,
        // or 0 when refused.
        int res = 0;
        int[] it = new int[GTCGame.ItemLen];
        int k = 0;

        // Equipping a type 42 or 43 weapon in slot 10 also removes the off-hand item in slot 11,
        // which needs a free package slot.
        if ((pos == 10) && (man.EquipItem.Data[11][0] > 0) &&
                ((Package.Data[ind][1] == 42) || (Package.Data[ind][1] == 43))) {
            k = 1;
            if (Package.IsFull()) {
                GG.TipString("背包已满！需要空位来装载卸下的武器！");
                return res;
            }
        }

        // Slot 11 stays empty while slot 10 holds type 42 or 43.
        if ((pos == 11) && (man.EquipItem.Data[10][0] > 0) &&
                ((man.EquipItem.Data[10][1] == 42) || (man.EquipItem.Data[10][1] == 43))) {
            GG.TipString("主武器为长武器或弓时，不能装备副手武器！");
            return res;
        }


        for (int i = 0; i < GTCGame.ItemLen; i++) {
            it[i] = man.EquipItem.Data[pos][i];
            man.EquipItem.Data[pos][i] = Package.Data[ind][i];
        }
        // The item leaves the package before the old one returns, so a full package still has room
        // for it.
        Package.DecItemByIndex(ind, 1);
        if (it[0] > 0) {
            Package.AddItem(it);
        }

        if (k == 1) {
            Package.AddItem(man.EquipItem.Data[11]);
            man.EquipItem.Data[11][0] = 0;
        }
        res = 1;

        return res;
    }

    /**
     * Picks the first living enemy slot as the next fighter.
     */
    private void AutoSetHero() {
        for (int p = 0; p < WarHeroCnt[1][0]; p++) {
            if (WarHeroLive[1][p] == 1) {
                WarHeroCnt[1][2] = p;
                break;
            }
        }
    }

    /**
     * Brings a hero back to full strength: present, full life and energy, and troop ids from
     * definition columns 31-33 filled to ArmyLimit. Null is ignored.
     */
    public void HeroResetData(GTMMan man)
    {
        if (man != null) {
            int id = man.Info[4];

            man.Info[13] = 1;
            man.Data[34] = man.Data[44];
            man.Data[35] = man.Data[45];

            man.ArmyEasy[3] = GTCGame.NpcDefine[id][31];                    // 1号位兵种
            man.ArmyEasy[5] = GTCGame.NpcDefine[id][32];                  // 2号位兵种
            man.ArmyEasy[7] = GTCGame.NpcDefine[id][33];                  // 3号位兵种

            if (man.ArmyEasy[3] > 0) {
                man.ArmyEasy[4] = man.ArmyLimit;
            } else {
                man.ArmyEasy[4] = 0;
            }
            if (man.ArmyEasy[5] > 0) {
                man.ArmyEasy[6] = man.ArmyLimit;
            } else {
                man.ArmyEasy[6] = 0;
            }
            if (man.ArmyEasy[7] > 0) {
                man.ArmyEasy[8] = man.ArmyLimit;
            } else {
                man.ArmyEasy[8] = 0;
            }
            man.ArmyEasy[0] = man.ArmyEasy[4] + man.ArmyEasy[6] + man.ArmyEasy[8];
        }
    }

    // 按城池等级重置城墙数据
    public void WallResetData(int lev) {
        // Resets the wall: present, full life from its Data[44], no energy, and troops from the
        // wallarmy row chosen by lev/10 clamped to 0..10.
        GTMMan man = NpcWall;
        man.Info[13] = 1;
        man.Data[34] = man.Data[44];
        man.Data[35] = 0;

        int i = lev / 10;
        if (i < 0) {
            i = 0;
        }
        if (i > 10) {
            i = 10;
        }
        man.ArmyLimit = wallarmy[i][0];
        man.ArmyEasy[3] = wallarmy[i][1];                    // 1号位兵种
        man.ArmyEasy[5] = wallarmy[i][2];                  // 2号位兵种
        man.ArmyEasy[7] = wallarmy[i][3];                  // 3号位兵种
        if (man.ArmyEasy[3] > 0) {
            man.ArmyEasy[4] = man.ArmyLimit;
        } else {
            man.ArmyEasy[4] = 0;
        }
        if (man.ArmyEasy[5] > 0) {
            man.ArmyEasy[6] = man.ArmyLimit;
        } else {
            man.ArmyEasy[6] = 0;
        }
        if (man.ArmyEasy[7] > 0) {
            man.ArmyEasy[8] = man.ArmyLimit;
        } else {
            man.ArmyEasy[8] = 0;
        }
        man.ArmyEasy[0] = man.ArmyEasy[4] + man.ArmyEasy[6] + man.ArmyEasy[8];

    }

    /**
     * Gives a leader the escorts of one side, filling Partner slots 1 to PartnerLimit-1;
     * PartnerCnt is not changed here. The role and null are skipped.
     */
    private void FJSet(GTMMan man, int side) {
        GTMMan partner = null;

        if ((man == null) || (man == Role)) {
            return;
        }

        for (int i = 1; i < man.PartnerLimit; i++) {
            partner = FJNpc[side][i];
            HeroResetData(partner);

            man.Partner[i] = partner;
        }
    }
	
	/**
	 * Resolves the round that just ended. WarFlg 20 means the enemy fighter died and pays its loot
	 * to our fighter's slot; 30 means our fighter died. When a side has nobody alive, the outcome
	 * is handled per war type; otherwise the next enemy fighter is chosen and state 27 returns.
	 */
	public void WarEnd()
	{
		int i,k;
		i=WarHeroCnt[0][2];			//第一攻击武将
		k=WarHeroCnt[1][2];

		War.ResetWarHeroData();
		
		if (GTCGame.WarFlg==20)										//杀死NPC
		{
			WarHeroLive[1][k]=0;
			WarHeroCnt[1][1]--;
			WarGetMoney+=War.WarMoney;
			WarGetExp[i]+=War.WarPnt;
			WarGetFame[i]+=War.WarFame;
		}else
		if (GTCGame.WarFlg==30)										//亲自被杀，需决定出手顺序
		{
			WarHeroLive[0][i]=0;
			WarHeroCnt[0][1]--;
		}
		if (WarHeroCnt[1][1]<1)										//战斗胜利
		{			
			if (Script.IsRun())
				Script.EndScript(0);								//终结当前脚本
				
			// A won duel gives 10 experience, checks duel missions and runs the duel-result
			// script.
			if (WarType==1)											//PK
			{
				GTCGame.CntPKWin ++;
				
				AddExp(WarHero[0][0],10);
				
				ChkMiss(4,WarHero[1][0].Info[4]);
				Script.ActiveScript(this,Script.GetSptByPK(this,GTCGame.WarObjIndex));
				gm.SetGameState((short)15);
				WarIsOver();
				GTCGame.SaveToAuto =1;
			}else													//一般武将战斗	
			if (WarType==3)
			{
				GTCGame.CntWarWin++;
				AddMoney(WarGetMoney);
				for (i=0;i<WarHeroCnt[0][0];i++)
				{
					AddExp(WarHero[0][i],WarGetExp[i]);
					AddFame(WarHero[0][i],WarGetFame[i]);
				}
				// The loot is the enemy leader's Data[23] item, or a random box item when it has
				// none; nothing when the package is full.
				if (!Package.IsFull())
				{
					if (WarHero[1][0].Data[23]>0)
					{
						WarGetItem=WarHero[1][0].Data[23];
					}else
					{
						WarGetItem=GTCGame.RandomBoxItem[GG.GtsRandom(GTCGame.RandomBoxItem.length)];
					}
				}else
				{
					WarGetItem=0;
				}
				WarLoseHero=WarHero[1][0].Info[0];
				gm.SetGameState((short)78);

				if (WarGetItem>0)
				{
					Package.AddItem(WarGetItem, 1);
					gm.ShowGetItem(WarGetItem);
				}
				WarIsOver();
			}else													//攻城战
			if (WarType==4)
			{
				GTCGame.CntWarWin++;
				AddMoney(WarGetMoney);
				for (i=0;i<WarHeroCnt[0][0];i++)
				{
					AddExp(WarHero[0][i],WarGetExp[i]);
					AddFame(WarHero[0][i],WarGetFame[i]);
				}
				// A won siege gives the city to the attacker's power at half its stats.
				SetCityOwner(CityAtt,WarHero[0][0].Data[2]);
				GG.TipString("你攻下了"+GTCGame.SenceName[CityAtt]);
				GG.MsgString(GTCGame.PowerName[WarHero[0][0].Data[2]]+"势力攻下了"+GTCGame.SenceName[CityAtt]);
				
				GTCGame.TipEffect(4,CityAtt);
				if (WarHero[1][0]!=NpcWall)
				{
					WarLoseHero=WarHero[1][0].Info[0];

					if (!Package.IsFull()&&WarHero[1][0].Data[23]>0)
					{
						WarGetItem=WarHero[1][0].Data[23];	
					}else
					{
						WarGetItem=0;
					}
					if (WarGetItem>0)
					{
						Package.AddItem(WarGetItem, 1);
						gm.ShowGetItem(WarGetItem);
					}

					gm.SetGameState((short)78);
				}else
				{
					gm.SetGameState((short)15);				
				}
				WarIsOver();
			}else													//守城战,PK之外的战斗必杀
			if (WarType==5)
			{
				gm.SetGameState((short)15);				
				GTCGame.SaveToAuto =1;
				WarIsOver();
			}
		}else
		if (WarHeroCnt[0][1]<1)										//战斗失败
		{
			if (WarType==1)											//PK
			{
				// A lost duel leaves the role with 10 life.
				WarHero[0][0].Data[34]=10;							//双方心情变化
				Script.ActiveScript(this,Script.GetSptByPK(this,GTCGame.WarObjIndex));
				gm.SetGameState((short)15);
				WarIsOver();
			}else													//一般武将战斗
			if (WarType==3||WarType==4)
			{
				GTCGame.CntWarLost++;
				// A lost field battle or siege either runs a rescue script or sends the role home
				// with full life and a higher generation count.
				i=Script.GetSptByWar(this,GTCGame.WarObjIndex);
				if (i>0)
				{
					WarHero[0][0].Data[34]=WarHero[0][0].Data[44];
					WarHero[0][0].Data[35]=WarHero[0][0].Data[45];
					Script.ActiveScript(this,i);
					gm.SetGameState((short)15);			
				}else
				{
					WarHero[0][0].Data[34]=WarHero[0][0].Data[44];
					WarHero[0][0].Data[35]=WarHero[0][0].Data[45];
					WarHero[0][0].Info[18]++;
					GoHome();
					gm.SetGameState((short)42);
				}
				WarIsOver();
			}else													//守城战
			if (WarType==5)
			{
				// A lost defence gives the city away; a governor with Data[0] below 2 joins the
				// enemy, others become wanderers with no power and halved relationship.
				SetCityOwner(CityAtt,WarHero[1][0].Data[2]);
				if (WarHero[0][0]==NpcWall)
				{
					GG.TipString("你的城市"+GTCGame.SenceName[CityAtt]+"被攻下了") ;
					GG.MsgString(GTCGame.PowerName[WarHero[1][0].Data[2]]+"势力攻下了"+GTCGame.SenceName[CityAtt]);
				}else
				if (WarHero[0][0].Data[0]<2)
				{
					WarHero[0][0].Data[2]=WarHero[1][0].Data[2];
					MoveMan(WarHero[0][0],0,1,1);
					GG.TipString("你的城市"+GTCGame.SenceName[CityAtt]+"被攻下了，太守"+GTCGame.NpcName[WarHero[0][0].Info[4]]+"被招降了！") ;
					GG.MsgString("你的城市"+GTCGame.SenceName[CityAtt]+"被攻下了，太守"+GTCGame.NpcName[WarHero[0][0].Info[4]]+"被招降了！") ;
				}else
				{
					WarHero[0][0].Data[2]=0;
					WarHero[0][0].Info[24]=0;
					WarHero[0][0].Info[21]=WarHero[0][0].Info[21]/2;
					MoveMan(WarHero[0][0],0,1,1);
					GG.TipString("你的城市"+GTCGame.SenceName[CityAtt]+"被攻下了，太守"+GTCGame.NpcName[WarHero[0][0].Info[4]]+"成了流浪武将！") ;
					GG.MsgString("你的城市"+GTCGame.SenceName[CityAtt]+"被攻下了，太守"+GTCGame.NpcName[WarHero[0][0].Info[4]]+"成了流浪武将！") ;
				}
				gm.SetGameState((short)15);
				WarIsOver();
			}
		}else
		{
			AutoSetHero();
			gm.SetGameState((short)27);
			GTCGame.snd.SwitchBmg(10);
		}
	}
	
	/**
	 * Final bookkeeping: a win adds 2 hostility to the loser's power, counts a kill mission and
	 * raises the kill counter; a loss adds 1. Then the battle scene is released and scene music
	 * resumes.
	 */
	public void WarIsOver()
	{
		if (WarHeroCnt[1][1]<1)
		{
			if (WarType!=1)
				AddPowerAnimosity(WarHero[1][0].Data[2],2);
			ChkMiss(0,WarHero[1][0].Info[4]);
			GTCGame.SaveHead.fGame[8] ++;									//击杀队长数
			// A win led by the role raises Info[6] of every other party member.
			if (WarHero[0][0]==Role)
				for (int i=1;i<Role.PartnerCnt;i++)
					Role.Partner[i].Info[6] ++;								//同归于离数
		}else
		if (WarHeroCnt[0][1]<1)
		{
			if (WarType!=1)
				AddPowerAnimosity(WarHero[1][0].Data[2],1);
		}
			
		War.Dr.DataWar = null;
		War.Role.DataWar = null;
		War.ManWar = null;
		War.AnimFree();
		War = null ;
		System.gc();
		
		GTCGame.snd.SwitchBmg(GTCGame.SenceDefine[SenceNow][13]);
	}
	
	/**
	 * New owner pow, no governor, columns 7-10 halved (defence 81 becomes 40), no recruitable
	 * soldiers.
	 */
	private void SetCityOwner(int city,int pow)
	{
		GTCGame.SenceDefine[city][ 2]=pow;
		GTCGame.SenceDefine[city][ 4]=0;
		GTCGame.SenceDefine[city][ 7]=GTCGame.SenceDefine[city][ 7]/2;
		GTCGame.SenceDefine[city][ 8]=GTCGame.SenceDefine[city][ 8]/2;
		GTCGame.SenceDefine[city][ 9]=GTCGame.SenceDefine[city][ 9]/2;
		GTCGame.SenceDefine[city][10]=GTCGame.SenceDefine[city][10]/2;
		GTCGame.SenceDefine[city][28]=0;
	}
	
	/**
	 * Copies the camera to the drawing offset and computes the visible cell range, rounding the
	 * end up for a partly visible cell. SX 100 with width 240 gives columns 2 to 8.
	 */
	public void MoveView()
	{
		GTCGame.SX=OX;
		GTCGame.SY=OY;
		CanvUnit[0]=GTCGame.SX/UnitWSize;
		if (CanvUnit[0]<0)CanvUnit[0]=0;
		CanvUnit[1]=GTCGame.SY/UnitHSize;
		if (CanvUnit[1]<0)CanvUnit[1]=0;
		CanvUnit[2]=(GTCGame.SX+View[2])/UnitWSize;if (((GTCGame.SX+View[2])%UnitWSize)!=0)CanvUnit[2]++;
		if (CanvUnit[2]>MapMaxUnitW)CanvUnit[2]=MapMaxUnitW;
		CanvUnit[3]=(GTCGame.SY+View[3])/UnitHSize;if (((GTCGame.SY+View[3])%UnitHSize)!=0)CanvUnit[3]++;
		if (CanvUnit[3]>MapMaxUnitH)CanvUnit[3]=MapMaxUnitH;
	}
	
	/**
	 * Centres the camera on (ox,oy) and clamps it to the map. A map narrower than the view ends
	 * with a negative OX that is halved to centre it: width 192 and view 240 give -48, then -24.
	 */
	public void SetScreen(int ox,int oy)
	{
		OX=ox-(View[2]>>1);
		OY=oy-(View[3]>>1);
		if (OX<View[0])OX=View[0];
		if (OX+View[2]>MapWidth)OX=MapWidth-View[2];
		if (OY<View[1])OY=View[1];
		if (OY+View[3]>MapHeight)OY=MapHeight-View[3];
		
		if (OX<0)
			OX/=2;						
	}
	
	/**
	 * Centres on the NPC with sid sid.
	 */
	public void SetScreen(int sid)
	{
		SetScreen(Man[sid].Info[11],Man[sid].Info[12]);
	}
	
	/**
	 * Centres on the role.
	 */
	public void SetScreen()
	{
		SetScreen(Role.Info[11],Role.Info[12]);
	}
	
	/**
	 * Draws the scene, then the date bar, the weather, script text and the scene-switch
	 * transition; exceptions are printed, not thrown.
	 */
	public void Draw()
	{
		try{
		int i,y;
		
		DrawSence();
		
		i=GG.scWidth-166;
		y=0;
		GG.DrawRegion(GG.ImgUtils,196,62,166,24,i,y);
		GG.DrawNumber(0,i+ 7,6,GTime.Year,0);
		// One-digit month and day are drawn 15 pixels further right to stay aligned with two-digit
		// values.
		if (GTime.Month>9) GG.DrawNumber(0,i+ 70,6,GTime.Month,0);
		else			   GG.DrawNumber(0,i+ 85,6,GTime.Month,0);
		if (GTime.Day>9)   GG.DrawNumber(0,i+116,6,GTime.Day,0);
		else				 GG.DrawNumber(0,i+131,6,GTime.Day,0);

		// Weather shows for scene types 99 or below 3, unless the scene music is 6.
		if ((GTCGame.SenceDefine[SenceNow][1]==99 ||GTCGame.SenceDefine[SenceNow][1]<3)&&GTCGame.SenceDefine[SenceNow][13]!=6)
			gm.Weather.Draw();
		if (Script.IsRun())
			Script.Draw(gm.ui);
			
		// The transition counter runs from 1 to 20, one step per frame, then stops at 0.
		if (GTCGame.ScrSwhCnt>0)
		{
			GG.DrawSwitchSence(GTCGame.ScrSwhCnt );
			GTCGame.ScrSwhCnt ++;
			if (GTCGame.ScrSwhCnt >20) GTCGame.ScrSwhCnt =0;
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
		
	/**
	 * Draws the current scene: background clear, tile layers, NPCs row by row with shadows and
	 * names, top layers, the title bar, city labels on the world map and the scene-name banner.
	 */
	public void DrawSence()
	{
		try{
		int i,k,x,y;
		int a,b;
		
		MoveView();

		// Column 7 values 1, 2 and 3 pick the clear colour; other values leave the screen
		// uncleared.
		if (GTCGame.SenceDefine[SenceNow][7]==1)		GG.CleanScreen(0);
		else										
		if (GTCGame.SenceDefine[SenceNow][7]==2)		GG.CleanScreen(7);
		else
		if (GTCGame.SenceDefine[SenceNow][7]==3)		GG.CleanScreen(2);

		// Screen shake: the counter in ScrRock[0][0] indexes the offset for this frame and counts
		// down to 0.
		if (GG.ScrRock[0][0]>0)									//屏幕震动
		{																						
			k=GG.ScrRock[0][0];
			GTCGame.SX +=GG.ScrRock[k][0];
			GTCGame.SY +=GG.ScrRock[k][1];
			GG.ScrRock[0][0]--;
		}
									
		// While a flash counts down, the screen is filled with its colour instead of the map
		// tiles.
		if (GG.ScrFlash[0]<=0)
		{
			for (y=CanvUnit[1];y<CanvUnit[3];y++)									//drawBottom layer
			{
				b=y*UnitHSize-GTCGame.SY;
				for (x=CanvUnit[0];x<CanvUnit[2];x++)
				{
					a=x*UnitWSize-GTCGame.SX;
					i=Map[0][y][x]&0xff;
					if(i>0)	
					{
						// The bottom layer is drawn four times shifted 4 pixels diagonally before
						// the normal copy, spreading each tile past its cell edge.
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a-4,b-4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a-4,b+4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a+4,b+4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a+4,b-4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a,b);
					}
				}
			}
			for (y=CanvUnit[1];y<CanvUnit[3];y++)									//drawMiddle layers
			{
				b=y*UnitHSize-GTCGame.SY;
				for (x=CanvUnit[0];x<CanvUnit[2];x++)
				{
					a=x*UnitWSize-GTCGame.SX;
					
					i=Map[0][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a,b);
					i=Map[1][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a,b);
					// Layers 2 and 3 are drawn under NPCs only on cells whose layer 4 is non-zero.
					i=Map[4][y][x]&0xff;	
						if((i)!=0)
						{
							i=Map[2][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a,b);
							i=Map[3][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a,b);
						}
				}
			}
		}else
		{
			i=GG.ScrFlash[0];
			GG.CleanScreen(GG.ScrFlash[i]);
			GG.ScrFlash[0]--;
		}

		// NPCs draw in row order, so those lower on screen cover those above.
		for (y = CanvUnit[1]; y < CanvUnit[3]; y++)
			{
			for (x = CanvUnit[0]; x < CanvUnit[2]; x++)									
			{
				i = MapNpc[y][x]; 
				if (i >= 1)																							
				{
					if (Man[i].Info[13] != 0 && Man[i].Info[23] != 0)			//此处Info[23] 表示武将地图形象
					{
						if (GTMSence.IsMan(Man[i]))
						{
							int dy = 3;
							if (Man[i].Data[0] == 9)
								dy = -6;
							GG.DrawRegion(GG.ImgUtils, 396, 256, 34, 10, Man[i].npcAnimObj.spx - GTCGame.SX,
									Man[i].npcAnimObj.spy - GTCGame.SY + dy, 1);
						}
						Man[i].npcAnimObj.draw(GG.batch, GTCGame.SX, GTCGame.SY);
						if (GTMSence.IsMan(Man[i]) && Man[i].Info[17] == 1)
						{
							// Name colour: 1 by default, 7 for heroes, 2 when the NPC's power is
							// hostile; each name gets a shadow copy 1 pixel offset.
							int col = 1;
							if (3 == Man[i].Info[16])
								col = 7;

							if (GTCGame.PowerDef[Man[i].Data[2]][6] > 0)
								col = 2;

							GG.DrawStr(GTCGame.NpcName[Man[i].Info[4]], Man[i].Info[11] - GG.FontWidth - GTCGame.SX + 1, Man[i].Info[12] - 112 - GTCGame.SY + 1, 0);
							GG.DrawStr(GTCGame.NpcName[Man[i].Info[4]], Man[i].Info[11] - GG.FontWidth - GTCGame.SX, Man[i].Info[12] - 112 - GTCGame.SY, col);
						}
					}
				}
			}
		}

			// Layers 2 and 3 redraw over NPCs on every cell whose layer 4 is not 1.
			for (y=CanvUnit[1];y<CanvUnit[3];y++)									//drawTop layers
			{
				b=y*UnitHSize-GTCGame.SY;
				for (x=CanvUnit[0];x<CanvUnit[2];x++)
				{
					a=x*UnitWSize-GTCGame.SX;
					i=Map[4][y][x]&0xff;
					if(i!=1)
					{
						i=Map[2][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a,b);
						i=Map[3][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],UnitWSize,UnitHSize,a,b);
					}
				}
			}
			
			if(!Script.IsRun())
			{
				GG.DrawRegion(GG.ImgDlgBG,0,0,GG.scWidth,GG.FontHeight,0,0);
				GG.DrawStr(GTCGame.strMainLine, 80, 0, 1,1.0f);
			} 
			
			// On the world map, cities of type 2 or less that have been visited, column 21, get
			// labels one row above their cell.
			if (SenceNow==1)
				for (i=2;i<GTCGame.SenceDefine.length;i++)
				if (GTCGame.SenceDefine[i][1]<=2&&GTCGame.SenceDefine[i][21]!=0)
				{
					x=GTCGame.SenceDefine[i][5];
					y=GTCGame.SenceDefine[i][6];			
					
					a=x*UnitWSize-GTCGame.SX+2;					
					b=y*UnitHSize-GTCGame.SY-12;
					
					if (GTCGame.SenceDefine[i][1]==1)
						GG.DrawStr(GTCGame.SenceName[i],a,b,0,0.8f);
					else
					{
						GG.DrawStr(GTCGame.SenceName[i],a+1,b+1,0);
						GG.DrawStr(GTCGame.SenceName[i],a  ,b  ,1);
					}
				}

			// The banner shows the scene name for the frames left in ShowSName.
			if (ShowSName>0)
			{
				ShowSName--;
				x=(GG.scWidth-120)/2;
				GG.DrawView(x,10,120,32);
				i=GG.StringWidth(GTCGame.SenceName[SenceNow]);
				x=(GG.scWidth-i)/2;
				GG.DrawStr(GTCGame.SenceName[SenceNow],x, 14, 3);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
