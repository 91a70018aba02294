/*
 * Runs scripted story scenes. Script definitions load into SptList, and the GetSpt* finders test
 * trigger rows with CheckSptCondition to pick a script id. ActiveScript or ActiveScriptChat then
 * loads that script's command table (SPT) and dialogue strings (strCont) and resets the display
 * flags. RunScript is called repeatedly to carry out commands, while DoPoint and Draw read the
 * same flags to take input and render the scene. RunScript pauses on fWaitInput, fMoveManCnt,
 * fSelect, SptViewF, running animations or fPauseTime. EndScript records the script's final state
 * and sets SptID to 0, which stops all three.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GD;
import calvitec.sdk.GG;

//
//剧本脚本读取对话
//

class GTCScript
{
	/**
	 * Position used by command 6 mode 9: the NPC moveSID is moved to scene moveSence at (moveXM,
	 * moveYN).
	 */
	public static int moveSence=0,moveSID=0,moveXM=0,moveYN=0;
	/**
	 * ActiveScript joins these parts into file paths, for example id 12 gives "/script/12.spt" for
	 * commands and "/script/12.dlg" for dialogue text.
	 */
	public static String strSptDir="/script/",strDlgFileTail=".dlg",strSptFileTail=".spt";

	/**
	 * Id of the running script, or 0 when none runs; IsRun, RunScript, DoPoint and Draw all test
	 * it, and ActiveScript refuses to start while it is above 0.
	 */
	private int SptID=0;
	public String[] strCont;
	public String name;
	/**
	 * One row per command: column 0 is the opcode, columns 1 to 5 are arguments, and column 6 is
	 * an index into strCont for the text to show.
	 */
	public int [][] SPT;	//脚本指令表
	/**
	 * Indexed by script id. Column 1 is the state (anything above 0 blocks triggering), 2 the
	 * trigger kind, 3 its key, 4 the condition kind, 5 and 6 its parameters, 7 a predecessor
	 * script, 8 the initial fill-screen flag, 10 a result value, 11 a scene, and 12 to 16 NPC ids.
	 */
	public int [][] SptList;
	/**
	 * Line is the next SPT row to run. Tick counts RunScript calls since the last text command and
	 * drives the face delay and the scrolling in Draw. The f* fields are the flags that RunScript,
	 * DoPoint and Draw share.
	 */
	public int Line=0
	,NowDlg,Tick=0,ManInd,SideFace=0,DnyNpcId,DnyNpcFace //动态插入NPC名字
	,fPauseTime=0,fWaitInput=0,fShowDlg=0,fShowNote=0,fShowBGWord=0,fMoveManCnt=0,fFeel=0,fAnim=0,fViewNpc=0,fMissID=0,fSelect=0
	,fFillScreen=0,SptViewX,SptViewY,SptViewF,fInfoBK=0,fHaveBG=0
	;
	/**
	 * Row 0 holds the waiting flag and the option count. Rows 1 and up each hold the SPT line to
	 * jump to and the strCont index of the option text, filled by command 10.
	 */
	public int[][] 	Selector={ new int[2],new int[2],new int[2],new int[2],new int[2],new int[2],new int[2],new int[2],new int[2]};
	public String [] strDynamic=new String[50];
	public GAnimObj [] animSptObj;
	public GAnim [] animSpt;
	/**
	 * Val is the scratch variable bank for commands 31 to 35, with slots 0 to 64. DnyFace maps an
	 * index to an image file for command 26.
	 */
	public int [] DnyFace=new int[20],Val=new int[64+1];
	public GActor actBG,actMan[];
	
	/**
	 * Must run before any finder or ActiveScript call, because all of them index SptList.
	 */
	public void Create()
	{
		SptList=GD.CreateList("/db/ScriptDef.dat");
		
		SptID=0;
		actBG=new GActor();
	}

	/**
	 * Accepts an explicitly requested id only when it is nonzero, its state column is exactly 0
	 * and its condition passes; any other case returns 0.
	 */
	public int GetSpt(GTMSence sm,int sptid)//剧本序号
	{
		if( sptid==0 || SptList[sptid][1]!=0 ){ sptid=0; }
		else{ if( CheckSptCondition(sm,sptid)!=1 ){ sptid=0; } }
		return sptid;
	}
	/**
	 * Scans the rows from 1 upward and returns the first script whose state is 0 or less, whose
	 * trigger kind is 0 and whose key equals the current scene. Its condition must also pass.
	 * Returns 0 if none matches.
	 */
	public int GetSptAuto(GTMSence sm)//进场自动触发
	{
		int sptid;
		// The id is read from column 0 and then used by CheckSptCondition as a row index, so the
		// row a script is found in and the row its state is checked in come from different
		// columns.
		for(int k=1; k<SptList.length; k++)
		{
			if( SptList[k][1]<=0 )
			if( SptList[k][2]==0 ) //自动触发
			if( SptList[k][3]==sm.SenceNow )
			{
				sptid=SptList[k][0];
				if( CheckSptCondition(sm,sptid)==1 ){ return sptid; }
			}
		}
		return 0;
	}
	/**
	 * Same scan as GetSptAuto, but for trigger kind 1 with the key compared against the caller's
	 * flag.
	 */
	public int GetSptBedone(GTMSence sm,int flag)//内部触发，有所作为
	{
		int sptid;
		for(int k=1; k<SptList.length; k++)
		{
			if( SptList[k][1]<=0 )
			if( SptList[k][2]==1 ) //有所作为
			if( SptList[k][3]==flag )
			{
				sptid=SptList[k][0];
				if( CheckSptCondition(sm,sptid)==1 ){ return sptid; }
			}
		}
		return 0;
	}
	/**
	 * Same scan for trigger kind 2, keyed by the NPC id passed in.
	 */
	public int GetSptByNpc(GTMSence sm,int npcid)//接近NPC
	{
		int sptid;
		for(int k=1; k<SptList.length; k++)
		{
			if( SptList[k][1]<=0 )
			if( SptList[k][2]==2 ) //接近NPC
			if( SptList[k][3]==npcid )
			{
				sptid=SptList[k][0];
				if( CheckSptCondition(sm,sptid)==1 ){ return sptid; }
			}
		}
		return 0;
	}
	/**
	 * Same scan for trigger kind 3, keyed by the date value passed in.
	 */
	public int GetSptByDate(GTMSence sm,int date)//日程
	{
		int sptid;
		for(int k=1; k<SptList.length; k++)
		{
			if( SptList[k][1]<=0 )
			if( SptList[k][2]==3 ) //日程
			if( SptList[k][3]==date )
			{
				sptid=SptList[k][0];
				if( CheckSptCondition(sm,sptid)==1 ){ return sptid; }
			}
		}
		return 0;
	}
	/**
	 * Trigger kind 4 has no key, so the first such script whose condition passes is returned.
	 */
	public int GetSptByTime(GTMSence sm)//计时器触发
	{
		int sptid;
		for(int k=1; k<SptList.length; k++)
		{
			if( SptList[k][1]<=0 )
			if( SptList[k][2]==4 ) //计时器触发
			{
				sptid=SptList[k][0];
				if( CheckSptCondition(sm,sptid)==1 ){ return sptid; }
			}
		}
		return 0;
	}
	/**
	 * Same scan for trigger kind 5, keyed by the NPC number passed in.
	 */
	public int GetSptByPK(GTMSence sm,int npc)//传入被PK NPC的序号
	{
		int sptid;
		for(int k=1; k<SptList.length; k++)
		{
			if( SptList[k][1]<=0 )
			if( SptList[k][2]==5 ) //PK
			if( SptList[k][3]==npc )
			{
				sptid=SptList[k][0];
				if( CheckSptCondition(sm,sptid)==1 ){ return sptid; }
			}
		}
		return 0;
	}
	/**
	 * Same scan for trigger kind 6, keyed by the value passed in.
	 */
	public int GetSptByWar(GTMSence sm,int npc)//传入各种胜负点
	{
		int sptid;
		for(int k=1; k<SptList.length; k++)
		{
			if( SptList[k][1]<=0 )
			if( SptList[k][2]==6 ) //胜负点
			if( SptList[k][3]==npc )
			{
				sptid=SptList[k][0];
				if( CheckSptCondition(sm,sptid)==1 ){ return sptid; }
			}
		}
		return 0;
	}

	/**
	 * Returns 1 when script id may start and 0 otherwise. The checks run in this order: state,
	 * predecessor, extra checks when Role.Info[25] is 5, required living NPCs, then the condition
	 * kind in column 4.
	 */
	public int CheckSptCondition(GTMSence sm,int id)
	{
		int ret=1;if( SptList[id][1]>0 )return 0;
		// A predecessor must have reached state 2 or more. For example, predecessor state 1 blocks
		// the script and state 2 allows it.
		int n=SptList[id][7];//检查该剧本序列的前继剧本
		if(n>0)
		{
			if( SptList[n][1]<2 ){ return 0; } 
		}
		// Extra checks when Role.Info[25] is 5. They reject the script if the role is already in
		// the area listed in column 11, or if any listed NPC is dead or shares the role's Data[2].
		if( sm.Role.Info[25]==5 )
		{
			if( SptList[id][11]>0 ) //新区域首次进场
			{	
				n=SptList[id][11];
				if( GTCGame.SenceDefine[n][2] == sm.Role.Data[2] ){ return 0; }
			}
			for(int k=12; k<17; k++) //新NPC首次进场
			{
				if( SptList[id][k]>=1 )
				{
					n=SptList[id][k];
					if( sm.Man[n].Data[2]==sm.Role.Data[2] || sm.Man[n].Info[13]==0 ){ return 0; }
				}
			}
		}
		
		// Runs whatever Role.Info[25] is: any NPC listed in columns 12 to 16 with Info[13] equal
		// to 0 blocks the script.
		for(int k=12; k<17; k++) //必须存活NPC
		{
			if( SptList[id][k]>=1 )
			{
				n=SptList[id][k];
				if( sm.Man[n].Info[13]==0 ){ return 0; } //NPC已死亡
			}
		}
		
		switch(SptList[id][4])
		{
		case 0://无条件
			return ret;
		case 1://玩家在什么场景
			if( SptList[id][5]!=sm.SenceNow ){ ret=0; }
			return ret;
		// Each nonzero reference in columns 5 and 6 names a script whose state must be exactly 2;
		// a 0 reference counts as met.
		case 2://NPC在场
			n=SptList[id][5];
			boolean b1=true,b2=true;
			if(n>0){ if( SptList[n][1]!=2 ){ b1=false; } }
			n=SptList[id][6];
			if(n>0){ if( SptList[n][1]!=2 ){ b2=false; } }
			if( b1==true && b2==true ){ return 1; }else{ return 0; }
		case 3: //背包中有某道具
			// Fails when the bag holds fewer than column 6 of item column 5. For example, holding
			// 2 against a need of 3 fails.
			if( sm.Package.GetItemCnt(SptList[id][5]) < SptList[id][6] ){ ret=0; }
			return ret;
		case 4: //完成任务
			b1=true; b2=true;
			n=SptList[id][5];
			if( n>0 )
				if( sm.MissSys.HadOver(n)==false ){ b1=false; }
			n=SptList[id][6];
			if( n>0 )
				if( sm.MissSys.HadOver(n)==false ){ b2=false; }
			if( b1==true && b2==true ){ return 1; }else{ return 0; }
		// Each nonzero NPC id in columns 5 and 6 must match Info[0] of some partner in the role's
		// first PartnerCnt slots.
		case 5: //指定同伴在场
			b1=true; b2=true;
			n=SptList[id][5];
			if( n>0 ){ b1=false; 
					for(int k=0; k<sm.Role.PartnerCnt; k++)
					{
						if(sm.Role.Partner[k].Info[0]==n){ b1=true;break; }
					}
			}
			n=SptList[id][6];
			if( n>0 ){ b2=false;
					for(int k=0; k<sm.Role.PartnerCnt; k++)
					{
						if(sm.Role.Partner[k].Info[0]==n){ b2=true;break; }
					}
			}
			if( b1==true && b2==true ){ return 1; }else{ return 0; }
		case 6: //技艺达到X点
			if( sm.Role.SKLev[SptList[id][5]]>=SptList[id][6] ){ return 1; } else{ return 0; }
		case 7: //没接受任务
			if(sm.MissSys.HadActive(SptList[id][5])==false){ return 1; }else{ return 0; }
		// Passes only when a partner with id column 5 has Info[6] of at least column 6. Otherwise
		// control breaks out of the switch and the final return 0 applies.
		case 8: //某首领属性达到X值
			if( SptList[id][5]>0 ){
				for(int k=0; k<sm.Role.PartnerCnt; k++)
				{
					if(sm.Role.Partner[k].Info[0]==SptList[id][5])
					if(sm.Role.Partner[k].Info[6]>=SptList[id][6]){ return 1;  }
				}
			}
			break;
		case 9: //任务可接受
			b1=true; b2=true;
			n=SptList[id][5];
			if( n>0 )
				if( sm.MissSys.HadGetNoOver(n)==true ){ b1=false; }
			n=SptList[id][6];
			if( n>0 )
				if( sm.MissSys.HadGetNoOver(n)==true ){ b2=false; }
			if( b1==true && b2==true ){ return 1; }else{ return 0; }
		// Column 5 set to 0 passes always. Value 1 needs WarFlg 20 and value 2 needs WarFlg 30.
		case 10://战斗结果
			//0无,1获胜,2失败
			b1=false;
			if( SptList[id][5]==0 ){ b1=true; }
			else{
				if( GTCGame.WarFlg==20 ){ if( SptList[id][5]==1 ){ b1=true; } }
				if( GTCGame.WarFlg==30 ){ if( SptList[id][5]==2 ){ b1=true; } }
			}
			if( b1==true ){ return 1; }else{ return 0; }
		// Passes when the state of script column 5 equals column 6 exactly.
		case 11://完成剧本
			n=SptList[id][5];
			if( SptList[n][1]==SptList[id][6] ){ return 1; }else{ return 0; }
		// Compares the NPC's Info[13] with column 6, so the same kind can test for alive or dead;
		// an id below 1 always fails.
		case 12://NPC存活
			n=SptList[id][5];
			if( n<1 ){ return 0; }
			if( sm.Man[n].Info[13]==SptList[id][6] ){ return 1; }else{ return 0; }
		// Any unlisted condition kind falls through to return 0, so the script never starts.
		default:
			break;
		}
		return 0;
	}
	
	public boolean IsRun(){ return SptID>0; }

	public int ActiveScript(GTMSence sm,int ind)//序号,NPC,label
	{
		int j;
		String str1;
		
		if( ind<1 ){ return 0; }
		if( SptList[ind][1]>0 ){ return 0; }
		
		if( SptID>0 ){ return 0; }
		
		str1=strSptDir+String.valueOf(ind)+strSptFileTail;
		SPT=GD.CreateList(str1);
		// Setting SptID here is what makes IsRun, RunScript, DoPoint and Draw treat the script as
		// active.
		SptID=ind;
		Line=0; //行号重设
		
		GG.LoadStrFromFile(strSptDir+String.valueOf(ind)+strDlgFileTail);
		// Dialogue lines are split into strCont, and SPT column 6 and Selector entries index into
		// this array.
		strCont=GG.Str2Array(GG.strFile);
		
		DnyNpcId=0;//动态插入NPC名字
		
		fPauseTime=0;fWaitInput=0;fShowDlg=0;fShowNote=0;fShowBGWord=0;fMoveManCnt=0;fFeel=0;
		fAnim=0;fViewNpc=0;fMissID=0;fSelect=0;
		NowDlg=0;
		// The fill-screen flag starts from column 8 of the script's definition row, and commands
		// 13 and 30 can change it later.
		fFillScreen=SptList[ind][8];
		SptViewX=0;SptViewY=0;
		fHaveBG=0;
		
		for(j=0; j<Selector.length; j++) //清空选项表
		{
			Selector[j][0]=0;
			Selector[j][1]=0;
		}
		
		System.out.print("\n Script Run: ");
		System.out.print(ind);
		System.out.print(" ==============================\n");
		
		return 1;
	}
	
	/**
	 * Picks a random chat index from 1 to TalkCnt and loads it like ActiveScript, but from the
	 * /chat/ folder. It still checks state and fill screen in SptList at that same index.
	 */
	public int ActiveScriptChat(GTMSence sm)//聊天剧本
	{	
		int j,ind;
		String str1;
		ind=GG.GtsRandom(1,GTCGame.TalkCnt);
		if( ind<1 ){ return 0; }
		if( SptList[ind][1]>0 ){ return 0; }
		
		if( SptID>0 ){ return 0; }
		
		str1="/chat/"+String.valueOf(ind)+strSptFileTail;
		SPT=GD.CreateList(str1);
		SptID=ind;
		Line=0; //行号重设
		
		GG.LoadStrFromFile("/chat/"+String.valueOf(ind)+strDlgFileTail);
		strCont=GG.Str2Array(GG.strFile);
		
		DnyNpcId=0;//动态插入NPC名字
		
		fPauseTime=0;fWaitInput=0;fShowDlg=0;fShowNote=0;fShowBGWord=0;fMoveManCnt=0;fFeel=0;
		fAnim=0;fViewNpc=0;fMissID=0;fSelect=0;
		NowDlg=0;
		fFillScreen=SptList[ind][8];
		SptViewX=0;SptViewY=0;
		fHaveBG=0;
		
		for(j=0; j<Selector.length; j++) //清空选项表
		{
			Selector[j][0]=0;
			Selector[j][1]=0;
		}
		
		System.out.print("\n Chat Script Run: ");
		System.out.print(ind);
		System.out.print(" ==============================\n");
		
		return 1;
	}
	
	/**
	 * Each array gets count+1 slots so scripts can use slots 1 to count directly. A count of 0
	 * leaves the array null, and command 28 then cannot start anything.
	 */
	private void InitAnimPic(int pcnt,int acnt,int aobjcnt)
	{
		animSpt=null;animSptObj=null;actMan=null;
		if( pcnt>0 ){ actMan=new GActor[pcnt+1]; }
		if( acnt>0 ){ animSpt=new GAnim[acnt+1]; }
		if( aobjcnt>0 ){ animSptObj=new GAnimObj[aobjcnt+1]; }
	}
	/**
	 * Slot man must be inside an actMan array already made by command 25.
	 */
	private void LoadManPic(int man,int file)
	{
		actMan[man]=new GActor();
		actMan[man].CreateSpriteActor("/res/"+String.valueOf(file)+GTCGame.strTail);
	}
	/**
	 * The image is loaded before the .anu data, and the object built on the loaded anim goes into
	 * slot animObj.
	 */
	private void LoadAnim(int anim,int animObj,int file)
	{
		animSpt[anim]=new GAnim();
		animSpt[anim].LoadAnimImg(0,GG.readImgFormFile("/res/"+String.valueOf(file)+GTCGame.strTail));
		animSpt[anim].LoadAnimData("/res/"+String.valueOf(file)+".anu");
		animSptObj[animObj]=new GAnimObj(animSpt[anim]);
	}
	/**
	 * Clears the entries but keeps the arrays, so lengths stay valid for the loops in RunScript
	 * and Draw.
	 */
	private void FreeAllAnim()
	{
		if(animSptObj!=null){ for(int i=0; i<animSptObj.length; i++){ animSptObj[i]=null; } }
		if(animSpt!=null){ for(int i=0; i<animSpt.length; i++){ animSpt[i]=null; } }
	}
	
	/**
	 * Called repeatedly. Returns 0 while idle or after a normal step, and returns the end code of
	 * command 1 (1, 8 to 12, 17 to 19) when the script ends that way. Reaching the end of SPT
	 * clears SptID without a state change.
	 */
	public int RunScript(GTMSence sm) //内部指令
	{
		int i,j,n1,n2,ind;
		int ret=1;
		if(SptID<1){ return 0; }
		if(Line>=SPT.length)
		{
			SptID=0;
			Line=1;
			return 0;
		}
		
		// Tick grows on every call, even while waiting, so Draw can time the subtitle scroll and
		// the face delay.
		Tick++;
		if( fWaitInput>0 ){ return 0; } //之前处于等待输入状态,干脆不用更新下一条指令
		if( fMoveManCnt>0 ){ return 0; } //之前处于移动状态,干脆不用更新下一条指令
		if( fSelect>0 ){ return 0; } //之前处于等待选项或输入状态,干脆不用更新下一条指令
		
		if(SptViewF>0){ return 0; }//移动地图中 
		// Advances every running animation object one step per call and holds back the next
		// command while at least one still runs.
		if( fAnim>0 && animSptObj!=null )
		{
			j=0;
			for(i=0; i<animSptObj.length; i++)
			{
				if( animSptObj[i]!=null )
				if( animSptObj[i].RunFlag )
				{
					animSptObj[i].RunAction();
					j++;
				}
			}
			if( j>0 ){ return 0; }
		}
		
		// Counts down a pause. For example, narration's default of 40 makes 40 calls return at
		// once before the next command runs.
		if( fPauseTime>0 ){ fPauseTime--; return 0; }
		
		// Only one command runs per call. Command 6 mode 2 sets loop so the next command also runs
		// in the same call.
		boolean loop=true;
		while(true)
		{
		System.out.print(Line);
		System.out.print("  ");
		System.out.print(SPT[Line][0]);
		System.out.print("  ");
		System.out.print(SPT[Line][1]);
		System.out.print("  ");
		System.out.print(SPT[Line][2]);
		System.out.print("  ");
		System.out.print(SPT[Line][3]);
		System.out.print("  ");
		System.out.print(SPT[Line][4]);
		System.out.print("  ");
		System.out.print(SPT[Line][5]);
		System.out.print("\n");
		loop=false;
		
		// Values 8888 and 9999 in columns 1 to 5 are replaced in place by the role's Info[0] and
		// by EvtNpcSid. The SPT row keeps the substituted number if it is run again.
		for( i=1; i<6; i++ )
		{
			if( SPT[Line][i]==8888 )
			{
				SPT[Line][i]=sm.Role.Info[0];
			}
			if(SPT[Line][i]==9999)
			{
				SPT[Line][i]=sm.EvtNpcSid;
			}
		}
		
		switch( SPT[Line][0] )
		{
		// Ends the script with state column 1. Column 2 set to 1 returns 1 at once, and 2 saves
		// first. Otherwise column 3 picks a follow-up, and the return code tells the caller what
		// to start.
		case 1: //结束剧本命令
			EndScript(SPT[Line][1]); //结束状态
			if( SPT[Line][2]==1 ){ return ret; }
			if( SPT[Line][2]==2 ){ sm.gm.gmSaveHead(); return ret; } //存储游戏
			switch( SPT[Line][3] ) //结束动作
			{
			// Trading breaks out instead of returning, so this path ends with return 0 while SptID
			// is already 0.
			case 1: //进入交易
				sm.TradeStart(SPT[Line][4]); break;
			case 8: 
				if(SPT[Line][4]>0)
					sm.EvtNpcSid=SPT[Line][4];
				return 8;
			case 9: 
				if(SPT[Line][4]>0)
					sm.EvtNpcSid=SPT[Line][4];
				return 9;
			case 10: 
				if(SPT[Line][4]>0)
					sm.EvtNpcSid=SPT[Line][4];
				return 10;
			case 11: 
				if(SPT[Line][4]>0)
					sm.EvtNpcSid=SPT[Line][4];
				return 11;
			case 12: 
				if(SPT[Line][4]>0)
					sm.EvtNpcSid=SPT[Line][4];
				return 12;
			case 17:
				return 17;
			case 18:
				sm.PowerChange(SPT[Line][4],SPT[Line][5]);
				return 18;
			case 19:
				return 19;
			}
			break;
			
		// Narration with no input wait: it shows strCont[column 6] for column 1 calls, or 40 if
		// column 1 is 0. Column 3 set to 1 switches to scrolling background text, and Tick is
		// reset so the scroll starts at the bottom.
		case 2: //旁白
			fShowNote=1;
			fShowDlg=0;
			fSelect=0;
			fPauseTime=40;
			n1=SPT[Line][6];
			if( SPT[Line][1]>0 ){ fPauseTime=SPT[Line][1]; }
			fInfoBK=SPT[Line][2];
			fShowBGWord=SPT[Line][3];
			if(fShowBGWord==1){ fShowNote=0; }
			NowDlg=n1;
			Tick=0;
			
			// Column 4 set to 1 overwrites the dialogue line with sm.strOver before it is shown.
			if( SPT[Line][4]==1 )
			{
				n1=SPT[Line][6];
				strCont[n1]=sm.strOver;
			}
			break;
		// Speech box that waits for input: RunScript stops until DoPoint clears fWaitInput. Column
		// 1 names the speaker through NpcName[Man.Info[4]] (0 gives no name), column 2 picks the
		// face slot and column 3 the side.
		case 3: //NPC对话
			fShowDlg=1;
			fShowBGWord=0;
			fShowNote=0;
			fSelect=0;
			fWaitInput=1;
			n1=SPT[Line][6];
			NowDlg=n1;
			n2=SPT[Line][1];
			if( n2==0 ){ name=null; }else{ name=GTCGame.NpcName[sm.Man[n2].Info[4]]; }
			ManInd=SPT[Line][2];
			SideFace=SPT[Line][3];
			Tick=0;
			break;
		// Like command 3, except that a 0 speaker or face falls back to DnyNpcId and DnyNpcFace,
		// and a non-null strDynamic entry replaces the text first.
		case 4: //动态NPC对话用
			fShowDlg=1;
			fShowBGWord=0;
			fShowNote=0;
			fSelect=0;
			fWaitInput=1;
			n1=SPT[Line][6];
			NowDlg=n1;
			n2=SPT[Line][1];
			if( n2==0 )
			{ 
				n2=DnyNpcId;
			}
			if( n2==0 ){ name=null; }else{ name=GTCGame.NpcName[sm.Man[n2].Info[4]]; }
			ManInd=SPT[Line][2];
			if( ManInd==0 ){ ManInd=DnyNpcFace;} //没指定获取动态插入的NPC头像
			SideFace=SPT[Line][3];
			n1=SPT[Line][6];
			if(strDynamic[n1]!=null){ strCont[n1]=strDynamic[n1]; }
			break;
		case 5: //伤者治疗
			n1=SPT[Line][1];
			if( SPT[Line][2] > 0 ){ sm.Cure(sm.Man[n1],1); }
			else{ sm.Cure(sm.Man[n1],0); }
			break;
		// Column 5 picks the mode. Mode 0 moves the NPC at once; modes 1 and 2 give the NPC a
		// scripted walk, and RunScript stays paused while fMoveManCnt is above 0. Mode 9 uses the
		// static move fields.
		case 6: //移动NPC
			if( SPT[Line][5]==0 )
			{ sm.MoveMan(sm.Man[SPT[Line][1]],SPT[Line][2],SPT[Line][3],SPT[Line][4]); }
			if( SPT[Line][5]==1 || SPT[Line][5]==2 )
			{
				n1=SPT[Line][1]; //NPC接收移动命令
				if( n1!=0 )
				{
					sm.Man[n1].ScriptF[0]=8;
					sm.Man[n1].ScriptF[2]=SPT[Line][3];
					sm.Man[n1].ScriptF[3]=SPT[Line][4];
					sm.Man[n1].Path=null;
					fMoveManCnt++; //移动事件数量+1
					if( SPT[Line][5]==2 ){ loop=true; } //继续执行下一条指令
				}
			}
			if(SPT[Line][5]==9 )
			{
				sm.MoveMan(sm.Man[moveSID],moveSence,moveXM,moveYN);
			}
			break;
		// Starts action column 2 on a map NPC's own animation object. A missing NPC or animation
		// is skipped.
		case 7: //NPC动作
			n1=SPT[Line][1];
			if( n1>=1 ) //地图上NPC
			{
				if(sm.Man[n1]!=null)
					if(sm.Man[n1].npcAnimObj!=null)
					{
						sm.Man[n1].npcAnimObj.StartAction(SPT[Line][2]);
					}
			}
			break;
		// Column 2 picks the target, column 3 the index, column 4 the operation and column 5 the
		// amount. The command needs a valid NPC in column 1 even when the target is global, such
		// as money or game flags.
		case 8: //设置NPC整数参数值
			//0指定,1增加,2降低
			n1=SPT[Line][1];
			if( n1>=1 )
			{
			  if( sm.Man[n1]!=null )
			  {
				n2=SPT[Line][3];
				switch(SPT[Line][2])
				{
				case 1://Info()
					if( SPT[Line][4]==0 ){ sm.Man[n1].Info[n2]=SPT[Line][5]; }
					if( SPT[Line][4]==1 ){ sm.Man[n1].Info[n2]+=SPT[Line][5]; }
					if( SPT[Line][4]==2 ){ sm.Man[n1].Info[n2]-=SPT[Line][5]; }
					break;
				case 2://Data()
					if(SPT[Line][4]==0){ sm.Man[n1].Data[n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].Data[n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].Data[n2]-=SPT[Line][5]; }
					break;
				case 5://技艺
					// The amount is cast to byte first. For example, an amount of 300 becomes 44,
					// and the byte field wraps on overflow.
					if(SPT[Line][4]==0){ sm.Man[n1].SKLev[n2]=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].SKLev[n2]+=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].SKLev[n2]-=(byte)SPT[Line][5]; }
					break;
				case 7://金钱
					if(SPT[Line][4]==0){ sm.RoleMoney=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.RoleMoney+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.RoleMoney-=SPT[Line][5]; }
					break;
				case 8://上阵单位KZ
					if(SPT[Line][4]==0){ sm.Man[n1].PartnerLimit=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].PartnerLimit+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].PartnerLimit-=SPT[Line][5]; }
					break;
				case 9://上阵兵营KZ
					if(SPT[Line][4]==0){ sm.Man[n1].ArmyLimit=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].ArmyLimit+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].ArmyLimit-=SPT[Line][5]; }
					break;
				case 10://游戏状态
					if(SPT[Line][4]==0){ GTCGame.SaveHead.fGame[n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.SaveHead.fGame[n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.SaveHead.fGame[n2]-=SPT[Line][5]; }
					break;
				case 11://阵法
					if(SPT[Line][4]==0){ GTCGame.FormationList[n2][1]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.FormationList[n2][1]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.FormationList[n2][1]-=SPT[Line][5]; }
					break;
				case 12://科技状态
					if(SPT[Line][4]==0){ GTCGame.TechFlag[n2]=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.TechFlag[n2]+=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.TechFlag[n2]-=(byte)SPT[Line][5]; }
					break;
				case 13://区域状态
					if(SPT[Line][4]==0){ GTCGame.SenceDefine[n1][n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.SenceDefine[n1][n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.SenceDefine[n1][n2]-=SPT[Line][5]; }
					break;
				case 14://军抖属性
					if(SPT[Line][4]==0){ GTCGame.PowerDef[n1][n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.PowerDef[n1][n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.PowerDef[n1][n2]-=SPT[Line][5]; }
					break;
				case 16://主角福缘
					if(SPT[Line][4]==0){ sm.RoleFunSeed=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.RoleFunSeed+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.RoleFunSeed-=SPT[Line][5]; }
					break;
				default:break;
				}
			  }
			}
			break;
		// Days, hours and ticks are each advanced only when their column is positive.
		case 9: //时间过
			if(SPT[Line][1]>0)GTime.goDay(SPT[Line][1]); //加天数
			if(SPT[Line][2]>0)GTime.goHour(SPT[Line][2]); //加小时
			if(SPT[Line][3]>0)GTime.goTick(SPT[Line][3]); //加tick
			break;
		case 10:  //选项开关:(选项数,选项)Label
			fSelect=1;
			fShowNote=0;
			fShowDlg=0;
			
			Selector[0][0]=1; //等待命令
			Selector[0][1]=SPT[Line][1]; //选项数量
			n1=SPT[Line][6];
			NowDlg=n1;//显示对话
			
			for( i=1; i<=Selector[0][1]; i++ )
			{
				Line++;
				Selector[i][0]=SPT[Line][1]; //选项标签
				Selector[i][1]=SPT[Line][6]; //选项显示内容
			}
			break;
		case 12: //跳转
			Line=SPT[Line][1]-1;
			break;
		// Each column acts on its own: 1 flashes the screen, 2 shakes it, 3 sets (1) or clears (2)
		// fill screen, 4 pauses, and 5 hides all text, choices and animation.
		case 13: //效果指令
			if( SPT[Line][1]==1 ) //闪屏
			{
				GG.ScreenFlash();
			}
			if( SPT[Line][2]==1 ) //震屏
			{
				GG.ScreenRock();
			}
			if( SPT[Line][3]==1 ){ fFillScreen=1; }
			if( SPT[Line][3]==2 ){ fFillScreen=0; }
			if( SPT[Line][4]>0 ){ fPauseTime=SPT[Line][4]; }
			if( SPT[Line][5]>0 )
			{
				fShowNote=0;
				fShowDlg=0;
				fAnim=0;
				fSelect=0;
				fShowBGWord=0;
			}
			break;
		// Column 1 removes and column 2 adds the column 4 quantity of item column 3, and both can
		// happen on the same line.
		case 14: //事件道具
			n1=SPT[Line][1];
			n2=SPT[Line][2];
			if( n1>0 ){ sm.Package.DecItem(SPT[Line][3],SPT[Line][4]); }
			if( n2>0 ){ sm.Package.AddItem(SPT[Line][3],SPT[Line][4]); }
			break;
		// Ends the script with state column 4, then moves the role to (column 2, column 3) only
		// when both are positive, and builds scene column 1.
		case 15: //切换场景
			EndScript(SPT[Line][4]); //结束状态
			n1=SPT[Line][1];
			if( SPT[Line][2] > 0 && SPT[Line][3] > 0 )
			{			
				sm.MoveMan(sm.Role,n1,SPT[Line][2],SPT[Line][3]);
			}
			GTCGame.ScrSwhCnt=1;
			sm.CreateSence(n1);
			break;
		// A mission in column 3 gets state column 4. Script column 1 gets result column 5 written
		// to definition column 10 when that is positive; otherwise its state becomes column 2.
		case 16: //设置任务状态,(剧本,状态,任务,状态,任务,剧本)
			if(SPT[Line][3]>0) //任务ID
			{
				sm.MissSys.SetMissState(SPT[Line][3],SPT[Line][4]);
			}
			if( SPT[Line][1]>0 ) //前继剧本
			{
				if( SPT[Line][5]>0 ) //N剧本
				{
					SptList[SPT[Line][1]][10]=SPT[Line][5];
				}
				else{ SptList[SPT[Line][1]][1]=SPT[Line][2]; }
			}
			break;
			
		// Column 1 accepts a mission, recording it only when AddMiss returns 0. Column 2 pays the
		// rewards, removes the mission, marks it over and shows a tip. Column 3 marks a mission
		// complete.
		case 17: //接任务,交任务,杀任务
			n1=SPT[Line][1];
			if( n1>0 ){ i=sm.AddMiss(n1); if( i==0 ){ sm.MissSys.MisAccept(n1); } }
			
			n1=SPT[Line][2];
			if( n1>0 )
			{
				sm.MisRewards(n1,sm.Role); //给主角
				sm.DecMiss(n1);
				sm.MissSys.MisOver(n1);
				GTCGame.TipEffect(3,n1);
			}
			n1=SPT[Line][3];
			if( n1>0 ){ sm.MissSys.MisComplete(n1); }
			break;
		// Column 1 set to 0 follows NPC column 2. Otherwise column 5 set to 1 resets the view, and
		// any other value aims the view at tile (column 3, column 4) and sets SptViewF, which
		// keeps RunScript paused.
		case 18: //视角移动
			if(SPT[Line][1]==0)
			{
				fViewNpc=SPT[Line][2];
			}
			else
			{
				if( SPT[Line][5] == 1 )
				{
					SptViewX=0;SptViewY=0; SptViewF=0;
				}else{
				SptViewF=1;
				// Centres the tile in the view and clamps to the map. For example, with UnitWSize
				// 32 and view width 480, tile 10 gives 320 - 240 = 80.
				SptViewX=SPT[Line][3]*GTMSence.UnitWSize; SptViewY=SPT[Line][4]*GTMSence.UnitHSize;
				SptViewX=SptViewX-(sm.View[2]>>1);
				SptViewY=SptViewY-(sm.View[3]>>1);
				if( SptViewX<sm.View[0] ){ SptViewX=sm.View[0]; }
				if( SptViewX+sm.View[2] > sm.MapWidth ){ SptViewX=sm.MapWidth - sm.View[2]; }
				if( SptViewY<sm.View[1] ){ SptViewY=sm.View[1]; }
				if( SptViewY+sm.View[3] > sm.MapHeight ){ SptViewY=sm.MapHeight - sm.View[3]; }}
			}
			break;
		// Column 1 set to 1 adds and set to 2 removes. Partners of type column 2 belong to NPC
		// column 5, or to the role when column 5 is 0. Army units of type column 3 are added in
		// count column 4 at once but removed one at a time.
		case 19: //增加、减少部下、兵营NPC
			i=SPT[Line][1];
			if( SPT[Line][5] > 0 ){ n1=SPT[Line][5]; } //指定NPC
			else{ n1=sm.Role.Info[0]; }
			if( SPT[Line][2] > 0 )
			{
				if( i==1 ){ sm.AddPartner(sm.Man[n1],SPT[Line][2]); }
				if( i==2 ){ sm.DelPartner(sm.Man[n1],SPT[Line][2]); }
			}
			if( SPT[Line][3] > 0 )
			{
				if( i==1 )
				{ sm.AddArmyUnit(SPT[Line][3],SPT[Line][4]); }
				if( i==2 )
				{
					for(i=0; i<SPT[Line][4]; i++)
					{
						sm.DecArmyUnit(SPT[Line][3],1);
					}
				}
			}
			break;
		// Compares NPC column 1's Info[column 2] with column 4 using operator column 3 (0 equal, 1
		// greater, 2 less, 3 not equal). On a match it jumps to line column 5. A 0 NPC is replaced
		// by EvtNpcSid in the row itself.
		case 20: //NPC Info与数值比较
			if(SPT[Line][1]==0){ SPT[Line][1]=sm.EvtNpcSid; }
			if( SPT[Line][3]==0 ){ if(sm.Man[SPT[Line][1]].Info[SPT[Line][2]]==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==1 ){ if(sm.Man[SPT[Line][1]].Info[SPT[Line][2]]>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==2 ){ if(sm.Man[SPT[Line][1]].Info[SPT[Line][2]]<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==3 ){ if(sm.Man[SPT[Line][1]].Info[SPT[Line][2]]!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			break;
		// Same compare and jump as command 20, on Data.
		case 21: //data
			if(SPT[Line][1]==0){ SPT[Line][1]=sm.EvtNpcSid; }
			if( SPT[Line][3]==0 ){ if(sm.Man[SPT[Line][1]].Data[SPT[Line][2]]==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==1 ){ if(sm.Man[SPT[Line][1]].Data[SPT[Line][2]]>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==2 ){ if(sm.Man[SPT[Line][1]].Data[SPT[Line][2]]<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==3 ){ if(sm.Man[SPT[Line][1]].Data[SPT[Line][2]]!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			break;
		// Same compare and jump as command 20, on skill levels.
		case 22: //技艺
			if(SPT[Line][1]==0){ SPT[Line][1]=sm.EvtNpcSid; }
			if( SPT[Line][3]==0 ){ if(sm.Man[SPT[Line][1]].SKLev[SPT[Line][2]]==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==1 ){ if(sm.Man[SPT[Line][1]].SKLev[SPT[Line][2]]>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==2 ){ if(sm.Man[SPT[Line][1]].SKLev[SPT[Line][2]]<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==3 ){ if(sm.Man[SPT[Line][1]].SKLev[SPT[Line][2]]!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			break;
		// Same compare and jump, on the bag count of item column 2.
		case 23: //某道具数量
			if( SPT[Line][3]==0 ){ if( sm.Package.GetItemCnt(SPT[Line][2])==SPT[Line][4] ){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==1 ){ if( sm.Package.GetItemCnt(SPT[Line][2])>SPT[Line][4] ){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==2 ){ if( sm.Package.GetItemCnt(SPT[Line][2])<SPT[Line][4] ){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==3 ){ if( sm.Package.GetItemCnt(SPT[Line][2])!=SPT[Line][4] ){ Line=SPT[Line][5]-1; } }
			break;
		// Column 1 picks the value to compare with column 4, using the operator in column 3 and
		// the jump target in column 5. Kinds 7, 11 and 13 ignore the operator and jump when
		// partners, the bag or the army are full.
		case 24: //任务默认资料，剧本状态
			n1=SPT[Line][1];
			if( n1==1 ) //任务
			{
				if( SPT[Line][3]==0 ){ if(sm.MissSys.Data[SPT[Line][2]][3]==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(sm.MissSys.Data[SPT[Line][2]][3]>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(sm.MissSys.Data[SPT[Line][2]][3]<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(sm.MissSys.Data[SPT[Line][2]][3]!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==2 ) //剧本
			{
				if( SPT[Line][3]==0 ){ if(sm.Script.SptList[SPT[Line][2]][1]==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(sm.Script.SptList[SPT[Line][2]][1]>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(sm.Script.SptList[SPT[Line][2]][1]<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(sm.Script.SptList[SPT[Line][2]][1]!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==3 ) //游戏状态
			{
				if( SPT[Line][3]==0 ){ if(GTCGame.SaveHead.fGame[SPT[Line][2]]==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(GTCGame.SaveHead.fGame[SPT[Line][2]]>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(GTCGame.SaveHead.fGame[SPT[Line][2]]<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(GTCGame.SaveHead.fGame[SPT[Line][2]]!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==4 )
			{
				n2=sm.CountPartner(sm.Role,SPT[Line][2]);
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==5 )
			{
				n2=sm.Role.ArmyEasy[0];
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==6 )
			{
				n2=sm.RoleMoney;
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==7 )
			{
				if( sm.Role.PartnerCnt>=sm.Role.PartnerLimit ){ Line=SPT[Line][5]-1; }
			}
			if( n1==8 )
			{
				// Compares the partner count minus one. For example, PartnerCnt 3 is tested as 2.
				n2=sm.Role.PartnerCnt - 1;
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==9 )
			{
				n2=sm.CountNpc(sm.Role,SPT[Line][2]);
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==10 ) //科技状态
			{
				n2=GTCGame.TechFlag[SPT[Line][2]];
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==11 )
			{
				if( sm.Package.IsFull() ){ Line=SPT[Line][5]-1; }
			}
			if( n1==12 )
			{
				n2=sm.RoleFunSeed;
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==13 )
			{
				if( sm.Role.ArmyCnt>=sm.Role.ArmyLimit ){ Line=SPT[Line][5]-1; }
			}
			if( n1==14 )
			{
				n2=GTime.Year;
				if( SPT[Line][3]==0 ){ if(n2==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(n2>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(n2<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(n2!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==15 ) //剧本执行结果
			{
				if( SPT[Line][3]==0 ){ if(sm.Script.SptList[SPT[Line][2]][10]==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(sm.Script.SptList[SPT[Line][2]][10]>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(sm.Script.SptList[SPT[Line][2]][10]<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(sm.Script.SptList[SPT[Line][2]][10]!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			if( n1==16 ) //是否为该区域
			{
				if( SPT[Line][3]==0 ){ if(sm.SenceNow==SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==1 ){ if(sm.SenceNow>SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==2 ){ if(sm.SenceNow<SPT[Line][4]){ Line=SPT[Line][5]-1; } }
				else if( SPT[Line][3]==3 ){ if(sm.SenceNow!=SPT[Line][4]){ Line=SPT[Line][5]-1; } }
			}
			break;
		// Recreates the actor, animation and object arrays from the counts in columns 1 to 3,
		// which drops anything loaded before.
		case 25: //动画管理
			InitAnimPic(SPT[Line][1],SPT[Line][2],SPT[Line][3]);
			break;
		// Column 1 above 0 loads the face of NPC column 2 (its Info[4] file) into actor slot
		// column 1. Otherwise a column 3 above 0 loads DnyFace[column 4] into that slot.
		case 26: //加载动画用图
			if( SPT[Line][1] > 0 ) //图在NPCFACE里
			{
				n2=SPT[Line][2];
				n2=sm.Man[n2].Info[4];
				LoadManPic(SPT[Line][1],n2);
				break;
			}
			if( SPT[Line][3] > 0 ) //动态指定种族
			{
				n2=DnyFace[ SPT[Line][4] ];
				LoadManPic(SPT[Line][3],n2);
			}
			break;
		case 27:
			LoadAnim(SPT[Line][1],SPT[Line][2],SPT[Line][3]);
			break;
		// Starts object slot column 1 with action column 2 at (column 3, column 4), where 0 means
		// the screen centre. fAnim then keeps RunScript paused until every object stops.
		case 28:
			if( SPT[Line][1]>0 && SPT[Line][1]<animSptObj.length )
			{
				fAnim=SPT[Line][1];
				n1=SPT[Line][3];
				if( n1==0 ){ n1=GG.scWidth/2; }else{ n1=SPT[Line][3]; }
				n2=SPT[Line][4];
				if( n2==0 ){ n2=GG.scHeight/2; }else{ n2=SPT[Line][4]; }
				animSptObj[fAnim].SetXY(n1,n2);
				animSptObj[fAnim].StartAction(SPT[Line][2]);
			}
			break;
		// Sets NPC column 4 alive, then sends it home if its Data[0] is 9 and to its office
		// otherwise.
		case 29:
			if( SPT[Line][4]>0 )
			{
				sm.Man[SPT[Line][4]].Info[13]=1; //NPC设定为活
				if( sm.Man[SPT[Line][4]].Data[0] != 9 )
				{
					sm.MoveManToOffice(sm.Man[SPT[Line][4]]); //移动到办公室
				}else{ sm.MoveManToHome(sm.Man[SPT[Line][4]]); }
			}
			break;
		// Column 1 loads a full-screen event background, column 2 switches music, and column 6
		// copies a dialogue line into GTCGame.strMainLine.
		case 30:
			if( SPT[Line][1] > 0 )
			{
				actBG.CreateSpriteActor("res/evt"+String.valueOf(SPT[Line][1])+GTCGame.strTail);
				fHaveBG=1;
				fFillScreen=1;
			}
			if( SPT[Line][2] > 0 ){ GTCGame.snd.SwitchBmg( SPT[Line][2]); }
			if( SPT[Line][6] > 0 ){ GTCGame.strMainLine=strCont[SPT[Line][6]]; }
			break;
		// Copies the value chosen by column 2 (same codes as command 8) into Val[column 4]; slot 0
		// is never written. It still needs a valid NPC in column 1.
		case 31:
			n1=SPT[Line][1];
			if(n1>=1)
			if(sm.Man[n1]!=null)
			{
				n2=SPT[Line][3];
				ind=SPT[Line][4];
				if( ind>=1 )
				switch(SPT[Line][2])
				{
				case 1:
					Val[ind]=sm.Man[n1].Info[n2];
					;break;
				case 2:
					Val[ind]=sm.Man[n1].Data[n2];
					;break;
				case 5:
					Val[ind]=sm.Man[n1].SKLev[n2];
					;break;
				case 7:
					Val[ind]=sm.RoleMoney;
					;break;
				case 8:
					Val[ind]=sm.Man[n1].PartnerLimit;
					;break;
				case 9:
					Val[ind]=sm.Man[n1].ArmyLimit;
					;break;
				case 10:
					Val[ind]=sm.gm.SaveHead.fGame[n2];
					;break;
				case 13:
					Val[ind]=GTCGame.SenceDefine[n1][n2];
					;break;
				case 14:
					Val[ind]=GTCGame.PowerDef[n1][n2];
					;break;
				case 16:
					Val[ind]=sm.RoleFunSeed;
					break;
				}
			}
			break;
		// Stores the literal column 1 into Val[column 2].
		case 32:
			ind=SPT[Line][2];
			if( ind>=1 )
			{
				Val[ind]=SPT[Line][1];
			}
			break;
		// Val[column 4] = Val[column 1] op Val[column 3], where op is chosen by column 2. For
		// example, 7 and 3 with op 5 give 7 % 3 = 1.
		case 33:
			n1=SPT[Line][1];
			n2=SPT[Line][3];
			ind=SPT[Line][4];
			switch(SPT[Line][2])
			{
			case 1:
				Val[ind]=Val[n1]+Val[n2];
				;break;
			case 2:
				Val[ind]=Val[n1]-Val[n2];
				;break;
			case 3:
				Val[ind]=Val[n1]*Val[n2];
				;break;
			case 4:
				Val[ind]=Val[n1]/Val[n2];
				;break;
			case 5:
				Val[ind]=Val[n1]%Val[n2];
				;break;
			}
			break;
		// Compares Val[column 2] with the literal column 4 when column 1 is 1, or with Val[column
		// 4] otherwise, using the same operator and jump columns as command 20.
		case 34:
			n1=SPT[Line][2];
			if( SPT[Line][1]==1 ){ n2=SPT[Line][4]; }
			else{ n2=Val[SPT[Line][4]]; };
			if( SPT[Line][3]==0 ){ if(Val[n1]==n2){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==1 ){ if(Val[n1]>n2){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==2 ){ if(Val[n1]<n2){ Line=SPT[Line][5]-1; } }
			else if( SPT[Line][3]==3 ){ if(Val[n1]!=n2){ Line=SPT[Line][5]-1; } }
			break;
		// Like command 8, but the amount comes from a Val slot.
		case 35:
			n1=SPT[Line][1];
			if(n1>=1)
			if(sm.Man[n1]!=null)
			{
				n2=SPT[Line][3];
				// Column 5 is a Val slot. Its value stands in the loaded row while the command runs,
				// and the slot number is put back afterwards for a later pass.
				ind=SPT[Line][5];
				SPT[Line][5]=Val[ ind ];
				switch(SPT[Line][2])
				{
				case 1://Info()
					if(SPT[Line][4]==0){ sm.Man[n1].Info[n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].Info[n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].Info[n2]-=SPT[Line][5]; }
					;break;
				case 2://Data()
					if(SPT[Line][4]==0){ sm.Man[n1].Data[n2]=SPT[Line][5]; }
					else if(SPT[Line][4]==1){ sm.Man[n1].Data[n2]+=SPT[Line][5]; }
					else if(SPT[Line][4]==2){ sm.Man[n1].Data[n2]-=SPT[Line][5]; }
					// After a Data change the NPC's army summary is recomputed through
					// SetArmyEasy.
					sm.SetArmyEasy(sm.Man[n1]);
					;break;
				case 5://技艺
					if(SPT[Line][4]==0){ sm.Man[n1].SKLev[n2]=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].SKLev[n2]+=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].SKLev[n2]-=(byte)SPT[Line][5]; }
					;break;
				case 7://金钱
					if(SPT[Line][4]==0){ sm.RoleMoney=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.RoleMoney+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.RoleMoney-=SPT[Line][5]; }
					;break;
				case 8://上阵单位KZ
					if(SPT[Line][4]==0){ sm.Man[n1].PartnerLimit=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].PartnerLimit+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].PartnerLimit-=SPT[Line][5]; }
					;break;
				case 9://上阵兵营KZ
					if(SPT[Line][4]==0){ sm.Man[n1].ArmyLimit=SPT[Line][5]; }
					if(SPT[Line][4]==1){ sm.Man[n1].ArmyLimit+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ sm.Man[n1].ArmyLimit-=SPT[Line][5]; }
					;break;
				case 10://游戏状态
					if(SPT[Line][4]==0){ GTCGame.SaveHead.fGame[n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.SaveHead.fGame[n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.SaveHead.fGame[n2]-=SPT[Line][5]; }
					;break;
				case 11://阵法
					if(SPT[Line][4]==0){ GTCGame.FormationList[n2][1]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.FormationList[n2][1]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.FormationList[n2][1]-=SPT[Line][5]; }
					;break;
				case 12://科技状态
					if(SPT[Line][4]==0){ GTCGame.TechFlag[n2]=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.TechFlag[n2]+=(byte)SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.TechFlag[n2]-=(byte)SPT[Line][5]; }
					;break;
				case 13://区域状态
					if(SPT[Line][4]==0){ GTCGame.SenceDefine[n1][n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.SenceDefine[n1][n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.SenceDefine[n1][n2]-=SPT[Line][5]; }
					;break;
				case 14://军抖属性
					if(SPT[Line][4]==0){ GTCGame.PowerDef[n1][n2]=SPT[Line][5]; }
					if(SPT[Line][4]==1){ GTCGame.PowerDef[n1][n2]+=SPT[Line][5]; }
					if(SPT[Line][4]==2){ GTCGame.PowerDef[n1][n2]-=SPT[Line][5]; }
					;break;
				default:break;
				}
				SPT[Line][5]=ind;
			}
			break;
		default:break;
		}
		
		// Moves on to the next row; jump commands set Line one short so this lands on their
		// target.
		Line++;
		if(!loop){ break; }
		}
		
		return 0;
	}
	
	/**
	 * Stores the final state in the script's definition row and sets SptActiveBuff to 8. It then
	 * hides all dialogue, choices and animations, frees them and clears SptID, so a new script can
	 * start.
	 */
	public void EndScript(int state){ GTCGame.SptActiveBuff=8;SptList[SptID][1]=state;fShowNote=0;fShowDlg=0;fAnim=0;fSelect=0;fShowBGWord=0;fViewNpc=0;FreeAllAnim();fAnim=0;SptID=0; }

	//滑鼠点
	public int DoPoint(GTCUI ui,int x,int y)
	{
		int ret=0,kid,n;
		if( SptID>=1 )
		{
			// Clears the speech wait only when GG.DialogKeyOK reports 1.
			if( fWaitInput>0 ){ if( GG.DialogKeyOK()==1 ){ fWaitInput=0; } }
			
			if( fSelect > 0 ) //有选项
			{
				n=Selector[0][1]; //选项数
				// Option count picks the UI layout screen: 2 gives 30, 3 gives 31, 4 gives 32 and
				// any other count gives 33. Hit index kid maps to Selector row kid+1.
				if( n==2 ){ kid=ui.PointScreen(30,x,y); }
				else if( n==3 ){ kid=ui.PointScreen(31,x,y); }
				else if( n==4 ){ kid=ui.PointScreen(32,x,y); }
				else{  kid=ui.PointScreen(33,x,y); }
				if( kid>=0 )
				{
					fSelect=0;
					// The stored label is used as Line directly, with no minus one, because
					// RunScript runs that line next.
					Line=Selector[kid+1][0]; //跳转行号
				}
			}
			
			return 1;
		}
		return ret;
	}
	/**
	 * Draws in layers: the full-screen cover, then narration, scrolling text or the speech box,
	 * then the choice panel or running animations.
	 */
	public void Draw(GTCUI ui)
	{
		int w,h,x,y,i,n;
		int[][] pos;
		if( SptID>=1 )
		{
			// Fill screen shows the event background if command 30 loaded one, and a black cover
			// otherwise.
			if( fFillScreen==1 )
			{
				if( fHaveBG==1 )
				{
					actBG.SetSize(GG.scWidth,GG.scHeight);
					actBG.draw(GG.batch,0,0);
				}
				else{
					GG.DrawView(GG.ImgBlack,0,0,GG.scWidth,GG.scHeight); //黑幕
				}
			}
			//主对话框系统
			if(fShowNote>0) 
			{
				// Narration is centred vertically by its line count, and fInfoBK 1 picks box style
				// 2 instead of 0.
				w=GG.scWidth-30;
				n=NowDlg;
				h=GG.GetStrColCnt(strCont[n]);
				x=10; y=(GG.scHeight-h)/2;
				if(fInfoBK==1) { GG.drawCutString(strCont[n],x,y,w,h,2,1);}
				else { GG.drawCutString(strCont[n],x,y,w,h,0,1);}
			}
			else
			{
				
				if( fShowBGWord>0 )
				{
					w=GG.scWidth-40;
					h=GG.scHeight;
					// The text rises 2 pixels per tick and stops at 100. For example, with a
					// height of 480 and Tick 50, y is 380.
					y=GG.scHeight-Tick*2; //字幕
					if( y<100 ){ y=100; }
					GG.drawCutString(strCont[NowDlg],25,y+5,w,h,0,1);
				}
				
				
				if( fShowDlg>0 ) //对话框+对话
				{
					if( ManInd>0 )
					if( actMan[ManInd]!=null )
					if( Tick>5 )
					{
						w=actMan[ManInd].W; h=actMan[ManInd].H;
						if(SideFace==1)
						{ 
							actMan[ManInd].SetXY(0,GG.scHeight-h-120);
							actMan[ManInd].draw(GG.batch,0,0); 
						}
						else{ 
							actMan[ManInd].SetXY(GG.scWidth-w,GG.scHeight-h-120);
							actMan[ManInd].draw(GG.batch,0,0);
						}
					}
					
					GG.DrawDialog(name,strCont[NowDlg],120);
				
				}
				else
				{
					if( fSelect>0 )
					{
						// Panel height grows with every two options. For example, 3 options give
						// ((3+1)/2+1)*60+35 = 215.
						h=((Selector[0][1]+1)/2+1)*60+35;
						GG.DrawView(0,GG.scHeight-h,GG.scWidth,h);
						i=Selector[0][1];
						if( i==2 ){ pos=ui.uiInfo[30].ShowArea; ui.animUiLev[1].StartAction(30); }
						else if( i==3 ){ pos=ui.uiInfo[31].ShowArea; ui.animUiLev[1].StartAction(31); }
						else if( i==4 ){ pos=ui.uiInfo[32].ShowArea; ui.animUiLev[1].StartAction(32); }
						else{  pos=ui.uiInfo[33].ShowArea; ui.animUiLev[1].StartAction(33); }
						
						ui.animUiLev[1].SetXY(GG.scWidth/2,GG.scHeight/2);
						ui.animUiLev[1].RunAction();
						ui.animUiLev[1].draw(GG.batch,0,0);
						
						for( i=1; i<=Selector[0][1]; i++ )
						{
							// Each option's text is placed at the matching ShowArea point of the
							// chosen layout.
							GG.DrawStr(strCont[Selector[i][1]],pos[i-1][0],pos[i-1][1]+9,1,1);
						}
						x=20; y=GG.scHeight-h+2; n=NowDlg;
						GG.DrawStr(strCont[n],x,y,1,1);
						// Returning here leaves out the animation drawing below while a choice is
						// open.
						return; //会盖一切动画
					}
					if( fWaitInput>0 )
					{
					
					}
					
					if(fAnim>0 && animSptObj!=null)
					{ 
						for(i=0; i<animSptObj.length; i++)
						{
						  if( animSptObj[i]!=null )
						  if( animSptObj[i].RunFlag )
						  {
							// Animations are drawn with the GTCGame.SX/SY offset.
							animSptObj[i].draw(GG.batch,GTCGame.SX,GTCGame.SY);
						  }

						}
					}
				}
			}
		}
		
	}
}
