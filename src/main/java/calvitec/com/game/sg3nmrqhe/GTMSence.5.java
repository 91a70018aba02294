package calvitec.com.game.sg3nmrqhe;
import calvitec.sdk.GG;

class GTMSence
{
	public int SenceNow;
	public GTCScript Script;
	public GTMMan[] Man;
	public GTMMan Role;
	public GTMItem Package;
	public int NpcCnt;
	public int EvtNpcSid; 
	public int OX,OY;
	public GTCGame gm;
	public int[][] ActInd;
	public int[] MissList;
	public int MissCnt;
	public GTMMiss MissSys;
	public String strOver;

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
				// Type 1 recounts the items currently held rather than adding to the count, so
				// losing items can move a completed mission back to accepted.
				j=Package.GetItemCnt(j);
				MissSys.SetMissCompleteCnt(k,j);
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
			// Type 0 adds one per matching event. Completion is checked on every call, even for
			// non-matching events.
			case 0:
				if(MissSys.GetMissObject(k)==val)
					MissSys.AddMissCompleteCnt(k,1);
				if(MissSys.Data[k][8]>=MissSys.Data[k][7])
					MissSys.MisComplete(k);
				break;
			}
		}
	}
	public void MisRewards(int id,GTMMan man)
	{
		// id==Cnt passes this check. It relies on Data having a row at Cnt.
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
		// For type 1 missions the required count (column 7) of the object item (column 6) is
		// removed after rewards are given.
		if(MissSys.GetMissType(id)==1)
			Package.DecItem(MissSys.Data[id][6],MissSys.Data[id][7]);
		GTCGame.SaveHead.fGame[8]+=10;

	}
	public void Update()
	{
		int n=0,i=0,j=0;
		// While SptViewF is set, the view origin pans 8 units per frame toward the script target.
		// It snaps the last step when within 8 units, and the flag clears once both axes match
		// exactly. Example: OX=0, target 20 gives 8, 16, then a snap to 20.
		if(Script.SptViewF>0)
		{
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
		// State 2 is set, and then the same frame still runs the full regular update below.
		case 1:
			gm.SetGameState((short)2);
			// falls through to the regular update
		default: 
			if(Role.Info[3]==SenceNow) UpdateRole();		
			// Column 15 of each power and the hero/wife counters are recounted from zero each
			// frame. Readers must only use them after this loop.
			for(i=1;i<GTCGame.PowerDef.length;i++)
				GTCGame.PowerDef[i][15]=0;
			GTCGame.CntHaveHero=0;
			GTCGame.CntWife=0;
			for(i=1;i<NpcCnt;i++)
			{
				if(Man[i]==null) continue;
				if(Man[i].Info[13]==0)    //刷新
				{
					RelifeNpc(Man[i]);
					continue;
				}
				if(Man[i].Info[23]==0||Man[i]==Role) continue;
				// For types 4 and 5 with Info[7]==1, a counter in Info[8] runs up to 9000 frames.
				// After that the state and counter reset to 0 and the idle action restarts.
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
					// Info[21] and Info[24] are clamped to 0..100 after the NPC update.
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
			if(!Script.IsRun())
			{	
				// The time-based script check runs only every 100 frames while no script is
				// running. The day-change check below runs as well.
				GTCGame.ScritpTck++;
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
				// The date is captured before goTick, so month and day changes can be detected.
				// Scene 1 advances time four times faster (8 vs 2).
				i=GTime.Month;
				n=GTime.Day;
				j=GTime.Year;
				if(SenceNow==1)
					GTime.goTick(8);
				else
					GTime.goTick(2);
				if(GTime.Month!=i)
				{
					DoPreMonth();
					if(GTime.Month<10)
					{
					    // The date key is Year*10+Month, so only months below 10 give a unique
					    // key. For example, 184 year, month 3 gives 1843.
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
		// Heroes of the destroyed power become unowned, with Info[13]=2, and are moved to scene 0
		// at (1,1).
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
		// Every index from 80 up to the NpcDefine length is read without a null check, so Man must
		// be filled for that range. Moved heroes take the new owner in both Data[2] and Info[18],
		// with Info[25]=1 and Info[24]=60.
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
	private int PowerAttCity(int pow)
	{
		int j,k,m,n;
		int obj=0;
		int[] attobj=new int[8];
		int cnt=0;
		n=0;

		// Candidate targets are gathered from the neighbour slots 17..20 of each city pow owns,
		// skipping zero slots and neighbours pow already holds. The list stops at 8 entries, the
		// size of attobj. Cities whose columns 7, 8 or 9 equal pow are skipped.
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
		// n starts above any strength, so the first candidate always wins. After this loop n holds
		// the smallest PowerDef[..][18] among the defending powers. Ties keep the earliest
		// candidate in attobj.
		n=99999;
		for(m=0;m<cnt;m++)      //查找攻击对面的最弱城市
		{
			k=attobj[m];
			k=GTCGame.SenceDefine[k][2];
			j=GTCGame.PowerDef[k][18];
			if(j<n)
			{
				n=j;
				obj=m;
			}
		}
		obj=attobj[obj];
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
		// The attack succeeds when pow's accumulated value in column 18 is at least the weakest
		// defender's. It is reset to 0 on both win and loss, so each attack spends it. The method
		// returns 1 whenever an attack happened, whatever its result.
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
	private int GetHeroByPower(int pow)
	{
		int i,j;		
		j=0;
		// The search is fixed at indices 80..199 and skips entries with Info[13]==0. It returns 0
		// when none is found, and callers treat 0 as no hero.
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
	private void GameIsOver(int pow)
	{
		int i,k;
		int[][] pos={
			{3,9},{5,9},{7,9},{9,9},{11,9},   {3,11},{5,11},{7,11},{9,11},{11,11},
			{3,13},{5,13},{7,13},{9,13},{11,13},  {3,15},{5,15},{7,15},{9,15},{11,15},
			{3,17},{5,17},{7,17},{9,17},{11,17},
		};
		k=0;
		// At most 25 heroes of pow are placed on the grid in scene 76. Any beyond that are left
		// where they are.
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
		// The leader index defaults to 92 for any power other than 1 and 14.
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

}
