/*
 * Holds the mission table loaded from db/MissDef.dat, one row per mission, and moves each mission
 * through the state in column 3: MisActive sets 1, MisAccept 2, MisComplete 3, and MisOver 4, or 1
 * again for repeatable missions. The ViewMis methods fill the inherited View with a filtered
 * selection and reset ViewPnt, which ViewNextMis and ViewLastMis step through before LoadWord
 * reads the texts of the current entry. IsMisComplete checks progress against targets, and
 * MisRewards pays out through GTMSence.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GD;
import calvitec.sdk.GG;
import calvitec.sdk.GTable;

class GTMMiss extends GTable{
	public static String strMisTable = "db/MissDef.dat";
	public String strMisTitle;           //任务标题
	public String strMisWrod;            //任务描述
	public String strObject;             //获得条件
	public String strSward;              //任务奖励
	public int ViewPnt;                  //查看指针
//载入任务定义列表
	public void Create(){
		TCreate(strMisTable,1);
	}
	public int GetMissNpc(int misid)
	{//起始任务NPC
		return Data[misid][1];
	}
	public int GetMissResultNpc(int misid)
	{//返回任务NPC
		return Data[misid][2];
	}
	public void SetMissState(int ind, int sta)
	{//设置任务状态
		if (ind < 0 || ind > Cnt)return;
		Data[ind][3] = sta;
	}
	public void ViewMisActived()
	{//查看已激活任务 
		TSelectView(3,1,0);
		ViewPnt = 0;
	}
	public void ViewMisAccepted()
	{//查看已接受任务 
		TSelectView(3,2,0);
		ViewPnt = 0;
	}
	public void ViewMisDone()
	{//查看完成任务
		TSelectView(3,3,0);
		ViewPnt = 0;
	}
	public void ViewMisCompleted()
	{//查看完成任务
		TSelectView(3,4,0);
		ViewPnt = 0;
	}
	public void ViewMisBeginByNpc(int npcid)
	{//查看任务，根据NPC
		TSelectView(1,npcid,0,3,1,0,1);
		ViewPnt = 0;
	}
	public void ViewMisEndByNpc(int npcid)
	{//查看任务，根据NPC
		TSelectView(2,npcid,0,3,2,0,1);
		ViewPnt = 0;
	}
	/**
	 * Stepping past either end wraps: with three entries, next from 2 goes to 0 and last from 0
	 * goes to 2.
	 */
	public void ViewNextMis()
	{//查看下一个任务
		if(ViewCnt < 1)return;
		if (++ViewPnt >= ViewCnt)ViewPnt = 0;
		LoadWord();
	}
	public void ViewLastMis()
	{//查看上一个任务
		if(ViewCnt < 1)return;
		if (--ViewPnt < 0) ViewPnt = ViewCnt-1;
		LoadWord();
	}
	/**
	 * Rebuilds View from this NPC's starting missions, which also resets ViewPnt, then filters
	 * those rows on column 16 against lev; returns 0 when none match, otherwise column 0 of a
	 * random row.
	 */
	public int GetRandomMiss(int npcid, int lev)
	{//从该NPC的任务中按等级随机选一个
		int da[][],id;
		ViewMisBeginByNpc(npcid);
		da=GD.TSelect(View,16,lev,2);
		if(da.length < 1)return 0;
		id = GG.GtsRandom(da.length);
		return da[id][0];
	}
	public int GetMissType(int misid)
	{//返回任务类型
		return Data[misid][5];
	}
	public int GetMissObject(int misid)
	{//返回任务目标
		return Data[misid][6];
	}
	public int GetMissObjCnt(int misid)
	{//返回任务数量
		return Data[misid][7];
	}
	public int GetMissCompleteCnt(int misid)
	{//返回已经完成该任务目标的数量
		return Data[misid][8];
	}
	public void SetMissCompleteCnt(int misid, int val)
	{//设置已经完成该任务目标的数量
		Data[misid][8] = val;
	}
	public void AddMissCompleteCnt(int misid, int val)
	{//增加已经完成该任务目标的数量
		Data[misid][8] += val;
	}
	public void LoadWord()
	{//载入该任务介绍文件
		int id;
		// Needs a prior view selection; with an empty view the texts keep their previous values.
		if(ViewCnt < 1)return;
		id = View[ViewPnt][0];
		LoadWord(id);
	}
	public void LoadWord(int id)
	{//载入该任务介绍
		GG.LoadStrFromFile(GTCGame.strMisDir + id);
		// The file's first four entries become title, description, condition and reward.
		String tmp[]=GG.Str2Array(GG.strFile);
		strMisTitle = tmp[0];
		strMisWrod = tmp[1];
		strObject = tmp[2];
		strSward = tmp[3];
	}
	public void MisActive(int misid)
	{//激活任务
		if (misid > Cnt || misid < 0)return;
		Data[misid][3] = 1;
	}
	public void MisAccept(int misid)
	{//接受任务
		if (misid > Cnt || misid < 0)return;
		Data[misid][3] = 2;
	}
	public void MisComplete(int misid)
	{//完成任务
		if (misid > Cnt || misid < 0)return;
		Data[misid][3] = 3;
	}
	public void MisOver(int misid)
	{//完结任务
		if (misid > Cnt || misid < 0)return;
		if (Data[misid][4] == 1){//可以循环，则设置为可以重新接受
			Data[misid][3] = 1;
			//清空完成数量
			Data[misid][8] = 0;
		}else Data[misid][3] = 4;
	}
	public void MisRewards(int misid, GTMSence sm, GTMMan man)
	{//任务奖励
		if (misid > Cnt || misid < 0)return;
		if (Data[misid][9] > 0){//加主角经验
			sm.AddExp(man, Data[misid][9]);
		}
		if (Data[misid][10] > 0){//加金钱
			sm.AddMoney(Data[misid][10]);
		}
		if (Data[misid][11] > 0){//加奖励道具
			sm.Package.AddItem(Data[misid][11], Data[misid][12]);
		}
		if (Data[misid][13] > 0){//后续任务
			MisActive(Data[misid][13]);
		}
		// Item missions (type 1) take the required items, column 6 id and column 7 count, out of
		// the package after the rewards are granted.
		if(GetMissType(misid) == 1){
			sm.Package.DecItem(Data[misid][6],Data[misid][7]);			
		}
	}
	public boolean HadComplete(int misid)
	{//是否完成了该任务
		if (misid > Cnt || misid < 0)return false;
		return Data[misid][3] == 3;
	}
	public boolean HadOver(int misid)
	{//是否结束了该任务
		if (misid > Cnt || misid < 0)return false;
		return Data[misid][3] == 4;
	}
	public boolean HadAccept(int misid)
	{//是否接受了该任务
		if (misid > Cnt || misid < 0)return false;
		return Data[misid][3] == 2;
	}
	public boolean HadActive(int misid)
	{//是否激活了该任务
		if (misid > Cnt || misid < 0)return false;
		// True for states 2 to 4, so a mission that is only activated, state 1, reports false.
		return Data[misid][3] > 1;
	}
	public boolean HadGetNoOver(int misid)
	{//是否已经有该任务
		if (misid > Cnt || misid < 0)return false;
		return Data[misid][3] == 2 || Data[misid][3] == 3;
	}
	public boolean IsMisComplete(GTMSence sm, int misid)
	{//该任务是否完成
		if (misid > Cnt || misid < 0)return false;
		// Only accepted missions (state 2) can count as complete; types without a case fall
		// through to false.
		if (Data[misid][3] != 2)return false;

		switch (Data[misid][5])
		{
			case 0: //计数
				if (Data[misid][6] <= 0)break;
				// Counting missions are done once progress reaches the target: target 5 and
				// progress 3 give -2, not done.
				int i= Data[misid][8] - Data[misid][7];
				if(i >= 0)return true;
				break;
			case 1: //道具
				if (Data[misid][6] <= 0)break;
				// Progress is refreshed from the package's current count before comparing, so
				// dropping items lowers it again.
				Data[misid][8] = sm.Package.GetItemCnt(Data[misid][6]);
				if(Data[misid][8] >= Data[misid][7])return true;
				break;
			case 4: //敌人
				// Done once GTMSence.IsAlive reports false for the Man entry named by column 6.
				if(GTMSence.IsAlive(sm.Man[Data[misid][6]]))break;
				return true;
			case 8: //技能
				// Done when the role's level in the skill named by column 6 reaches column 7.
				if(sm.Role.SKLev[Data[misid][6]]<Data[misid][7])break;
				return true;
		}
		return false;
	}
}
