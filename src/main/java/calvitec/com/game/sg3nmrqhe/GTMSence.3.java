package calvitec.com.game.sg3nmrqhe;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

class GTMSence{

	public static int SenceHome,SenceOffice;//家乡，官衙	

	//地图背景图片及数据
	public static Texture[] ImgMapBase;
	public Texture ImgMap;  //当前场景的地图背景图
		
	public GTMMap[] MapBase; //基本地图信息
	
	public byte Map[][][];	 
	private int PathMap[][]; //当前地理路径
	public int MapMaxUnitW,MapMaxUnitH,MapWidth,MapHeight;
	public int MapNpc[][];  //NPC站立位置（0为空，其它为npc号）
		
	public GTMItem Package; //随身物品	
	
	public GTCScript Script;  //场景脚本（对话，打斗，交易）
	
	//Npcs
	public GTMMan Role; //主角	
	public GTMMan[] Man = null; //人物列表
	public int NpcCnt; //人物数量
	
	public GAnim[] npcAnim;  //行动动画	
	public int[][] ActInd; //行走动作索引
	
	public int RoleMoney,RoleFunSeed; //金钱
	
	//返回0可使用，否则返回不满足的条件类型
	public int ChkItemCanUse(GTMMan man,int ind)
	{
	  int use=0;
	  // Returns 0 when usable, otherwise the condition type that failed. Unknown types count as
	  // usable.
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
	  Script.strDynamic[1]="Who are u?";
	  Script.strDynamic[2]="我是"+GTCGame.NpcName[Man[ind].Info[4]];
	  Script.strDynamic[3]=GTCGame.strDoing[GG.GtsRandom(GTCGame.strDoing.length)];
	  
	  Script.DnyNpcId=Man[ind].Info[4];
	}
	
	public String GetChatContext()
	{
	  String str="最近没什么传闻";
	  int n,r;		  
	  
	  // Rolls of 8 and 9 keep the default "no news" text.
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
	       // The city numbers come from GtsRandom(2,48).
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
	  // Returns 80 when no counted man has a value above 0. Ties keep the lower index.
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
	  int n=0;
	  // Returns 15 when no active power has a value above 0. Powers with PowerDef[i][4] of 0 are
	  // skipped.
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
	  if(man.ArmyPos==null)
	  	return;
	  
	  // ArmyPos is filled in three blocks: type-1 units from index 0, type-2 from ArmyEasy[4],
	  // type-3 from ArmyEasy[4]+ArmyEasy[6]. Each block takes only as many cells as its count.
	  int lastid=0,lastsp=0,lastwg=0,i,k;
	  int sta1=0;
	  int sta2=man.ArmyEasy[4];
	  int sta3=man.ArmyEasy[4]+man.ArmyEasy[6];
	  int fa=man.ArmyEasy[1];
	  int ind;  
	  
	  // Columns are walked left to right, rows back to front, so earlier units take the back rows
	  // of each column first.
	  for(i=0;i<15;i++)
	  {
	    for(k=14;k>=0;k--)//从后到前排列
	    {
	       ind=GTCGame.Fmt[fa][k][i];
	       if(ind==1 && lastid<man.ArmyEasy[4])
	       {
	       	 man.ArmyPos[sta1+lastid][1]=i;
	       	 // A non-zero toward mirrors the column, so column 2 becomes 12.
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
	
	public GTMMan FindMan(int id)
	{
	  if(id==0)
	    return null;
	  	
	  // Index 0 is never searched, and id 0 always returns null.
	  for(int i=1;i<NpcCnt;i++)
	  {
	  	if(Man[i] != null)
	  	  if(Man[i].Info[4]==id)
	  	    return Man[i];
	 }
	 
	 return null;
	}
	
	public void MoveMan(GTMMan man,int senceobj,int n,int m)
	{
	  if(man==null)
	    return;
	    
	  int sencefrom=man.Info[3];
	    
	  // Clear the old cell only when it still holds this man's number, so another NPC standing
	  // there is not erased.
	  if(MapBase[sencefrom].MapNpc[man.Info[2]][man.Info[1]]==man.Info[0])
	    MapBase[sencefrom].MapNpc[man.Info[2]][man.Info[1]]=0;
	 
	  man.Info[3]=senceobj;	
	  man.Info[1]=n;
	  man.Info[2]=m;
	  // Pixel position is the centre of a 48-pixel tile: column 3 gives 3*48+24 = 168.
	  man.Info[11]=n*48+24;
	  man.Info[12]=m*48+24;
	 
	  MapBase[senceobj].MapNpc[man.Info[2]][man.Info[1]]=man.Info[0];
	  
	  AnimLoad(man);	
	}
	
	public void MoveMan(GTMMan man,int senceobj,int nx,int my,int w,int h,int step)
	{
	  if(man==null)
	    return;
	   
	  int sencefrom=man.Info[3];
	  int n,m;
	  
	  // Cell (7,7) is used when no free cell is found in the searched block.
	  n=7;m=7;  
	  // Searches rows my..my+h-1 and every step-th column from nx for a cell whose MapNpc is 0.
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
	 man.Info[11]=n*48+24;
	 man.Info[12]=m*48+24;
	 
	 MapBase[senceobj].MapNpc[man.Info[2]][man.Info[1]]=man.Info[0];
	 
	 AnimLoad(man);	
	}
	
	public void MoveManToHome(GTMMan man)
	{
	  GG.TipString(GTCGame.NpcName[man.Info[4]]+"回到家里！");
	  MoveMan(man,SenceHome,6,5,7,3,1);	  	
	}
	public void MoveManToOffice(GTMMan man)
	{
	  GG.TipString(GTCGame.NpcName[man.Info[4]]+"回到军营！");
	  // Step 2 checks only every other column, so men in the office stand one tile apart.
	  MoveMan(man,SenceOffice,2,5,14,6,2);	  	
	}
	
	/**
	 * Info[8] is reset even when no free inside cell is found and the man stays where he is.
	 */
	public void MoveManToCity(GTMMan man,int sen,int inside)
	{	
	  man.Info[8]=0;
	  if(inside!=0)
	  {
	    int f;
	    // Scans from row and column 1 for the first cell with layer-4 value 0 and no NPC on it.
	    for(int i=1;i<MapBase[sen].MapMaxUnitH;i++)
	  	  for(int k=1;k<MapBase[sen].MapMaxUnitW;k++)	  	  
	  	  {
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
	  	// Outside placement is on map 1, one row below the city's point from SenceDefine columns 5
	  	// and 6.
	  	int n,m;
	  	n=GTCGame.SenceDefine[sen][5];
	  	m=GTCGame.SenceDefine[sen][6]+1;
        MoveMan(man,1,n,m);
     }
	}
	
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
	  	// When Info[16] is 4 or more, only the head image is loaded.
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
	  if(IsMan(man))
	  {
	    man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
	  }
	  else	  
	    man.npcAnimObj.StartAction(0);
	}
	  
	private Texture GetNpcHDImage(int n)
	{
	  // Image numbers below 1 fall back to image 1. Loaded images are cached for the whole game.
	  if(n<1)
	  	n=1;
	  if(GTCGame.ImgNpcHD[n]==null)
	    GTCGame.ImgNpcHD[n] = GG.readImgFormFile("/man/hd"+String.valueOf(n)+GTCGame.strTail);
	  return GTCGame.ImgNpcHD[n];
	}
		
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
	  // Money is capped at 9999999.
	  if(RoleMoney>9999999)
	    RoleMoney=9999999;
	}
	public int DecMoney(int val)
	{
	  // Returns 0 and leaves the money unchanged when there is not enough. Returns 1 on success.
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
	  if(RoleFunSeed<val)
	    return 0;
	  
	  RoleFunSeed-=val;  
	  return 1;
	}
	
	public static void AddLife(GTMMan man,int val)
	{
	  man.Data[34]+=val;
	  if(man.Data[34]>man.Data[44])
	  {
		  // val is cut to the amount actually healed: life 90, max 100, val 20 gives 110, then val
		  // = 20+(100-110) = 10.
		  val+=man.Data[44]-man.Data[34];
		  man.Data[34]=man.Data[44];
	  }
	  
	  // No tip is shown when nothing was healed.
	  if(val>0)
		  GG.TipString(GTCGame.StrReLife+String.valueOf(val));
	}
	
	public static int DecLife(GTMMan man,int val)
	{
	  // Returns 1 when life reaches 0. Life never stays below 0.
	  man.Data[34]-=val;
	  if(man.Data[34]<=0)
	  {
	    man.Data[34]=0;
	    return 1;
	  }
	  return 0;
	}
	
	public static void AddMagic(GTMMan man,int val)
	{
	  man.Data[35]+=val;
	  if(man.Data[35]>man.Data[45])
	    man.Data[35]=man.Data[45];
	}
	
	public static void DecMagic(GTMMan man,int val)
	{
	  man.Data[35]-=val;
	  if(man.Data[35]<0)
	    man.Data[35]=0;
	}
	
	public static int NextLevExp(GTMMan man)
	{
	  // Exp needed grows with level: level 5 needs 800.
	  return man.Data[36]*160;
	}
		
	public static int NextLevFame(GTMMan man)
	{
	  // Fame needed for the next rank: rank 2 needs 100+2*400 = 900.
	  return 100+man.Data[29]*400;
	}
	
	//返回0没升级，1升级
	public int AddExp(GTMMan man,int val)
	{
	  int i=0,n;
	  
	  // Ids 30 to 35 never gain exp or fame.
	  if(man.Info[4]>29 && man.Info[4]<36) //不会升级
	  	return 0;
	  	
	  if(man.Data[36]>=60)
	  {
	    man.Data[36]=60;
	    i=0;
	    GG.TipString("等级已满！");
	  }
	  else
	  {
	    // At most one level per call, and the leftover exp is kept for the next level.
	    man.Data[37]+=val;
	    n=NextLevExp(man);
	    if(man.Data[37]>=n)
	    {
	      man.Data[36]++;
	      man.Data[37]-=n;
	      
	      man.Data[42]+=2;//属性点
	      man.Data[43]++;//技能点
	      
	      // A level-up refills life and magic to their maximums.
	      man.Data[34]=man.Data[44];//生命
	      man.Data[35]=man.Data[45];//魔法
	      
	      // The effect shows only for men of the player's side, Data[2].
	      if(man.Data[2]==Role.Data[2]) //自家人才显示
	        GTCGame.TipEffect(1,man.Info[4]);	      
	      
	      return 1;
	    }	  
	  }	  
	  return 0;
	}
	
	public int AddFame(GTMMan man,int val)
	{
	  int i=0,n;
	  
	  if(man.Info[4]>29 && man.Info[4]<36) //不会升级
	  	return 0;
	  	  
	  // Rank stops at 6, and fame is not added once it is reached.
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
	  int i=0;
	  if(man.SKLev[id]>=GTCGame.SkillDefine[id][6])
	    i=2;
	  else
	  {
	  	man.SKLev[id]++;
	  }
	  
	  return i;
	}
	
	public void SetSkillTypePnt(GTMMan man)
	{
	  man.SKTypePnt[0]=0;
	  for(int i=1;i<=10;i++)
	    man.SKTypePnt[0]+=man.SKLev[i];
	  man.SKTypePnt[1]=0;
	  for(int i=10;i<=20;i++)
	    man.SKTypePnt[1]+=man.SKLev[i];  
	  man.SKTypePnt[2]=0;
	  for(int i=20;i<=30;i++)
	    man.SKTypePnt[2]+=man.SKLev[i];
	  man.SKTypePnt[3]=0;
	  for(int i=30;i<=40;i++)
	    man.SKTypePnt[3]+=man.SKLev[i];    
	  man.SKTypePnt[4]=0;
	  for(int i=40;i<=50;i++)
	    man.SKTypePnt[4]+=man.SKLev[i];  
	}
	
	//0-OK,1-type points not match,2-pre skill not match,3-max level
	public int ChkSkillLevupCond(GTMMan man,int ty,int ind)
	{
	  int sk;
	  int sklev;
	  int i=0;
	  
	  SetSkillTypePnt(man);
	  
	  // Checks run in order: max level, then type points, then the prerequisite skill. Only the
	  // first failing reason is returned.
	  if(man.SKLev[ind]>=GTCGame.SkillDefine[ind][6])//max level
	    i=3;
	  else if(man.SKTypePnt[ty]<GTCGame.SkillDefine[ind][14])//points not enough
	    i=1;
	  else 
	  {
	    sk=GTCGame.SkillDefine[ind][15];//previous skill
	    sklev=GTCGame.SkillDefine[ind][16];
	    // A prerequisite of 0 means there is none.
	    if(sk!=0 && man.SKLev[sk]<sklev)//previous skill level N match requirements
	      i=2;
	  }
	  
	  return i;
	}
	
	//NPC技能点自动分配更新（按职业分配）
	public void NpcSkillUpdate(GTMMan man)
	{
	  int sta=1,i,k,n;	  
	  
	  // Only men with Data[1] equal to 3 get points spent automatically, and id 92 is skipped.
	  if(man.Info[4]==92 || man.Data[1]!=3)
	  	return;
	  
	  if(man.Data[43]>0)//有技能升级点
	  {
	    // Data[25] picks the skill group to start from: group 2 starts at skill 11, so the scan
	    // runs from 20 down to 1.
	    if(man.Data[25]==2)
	      sta=11;
	    else if(man.Data[25]==3)
	      sta=21;
	    else if(man.Data[25]==4)
	      sta=31;
	    else if(man.Data[25]==5)
	      sta=41;
	    
	    for(i=0;i<man.Data[43];i++)
	    {
	      // Group totals are recomputed each round, because the previous point may have unlocked a
	      // skill that needs type points.
	      SetSkillTypePnt(man);	      
	      for(k=sta+9;k>0;k--)//相反顺序加
	      {
	        // Skill k belongs to group (k-1)/10: skill 15 is in group 1.
	        n=(k-1)/10;
	        if(man.SKLev[k]<GTCGame.SkillDefine[k][6] && man.SKTypePnt[n]>=GTCGame.SkillDefine[k][14] )
	        {
	          man.SKLev[k]++;
	          break;
	        }
	      }
	    }	    
	    // All points are cleared, even ones that found no skill to raise.
	    man.Data[43]=0;	    
	  }
	  
	  //选择3个技能给NPC使用
	  i=0;
	  // The first three learned skills whose SkillDefine type is 1 go into Data[54] to Data[56].
	  // Earlier entries there are not cleared.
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
	
	public int GetWeapRiseVal(GTMMan man,int n)
	{
	  int m=-1,ty,val;
	  
	  // Returns how much the item's bonus differs from the one in the matching equipment slot.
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
	  	// Type 44 maps to slot 11, and types 41 to 43 share slot 10. Other types are compared with
	  	// nothing.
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
	
	private void SwitchMapData(int id)
	{
	  int imgID=MapBase[id].ImgID;
	  MapMaxUnitW=MapBase[id].MapMaxUnitW;
	  MapMaxUnitH=MapBase[id].MapMaxUnitH;
	  MapNpc=MapBase[id].MapNpc;
	  MapWidth=MapBase[id].MapWidth;
	  MapHeight=MapBase[id].MapHeight;
	  Map=MapBase[id].MapData;
	  
	  // A new PathMap sized to the new map is made on each switch. Map textures are cached in the
	  // static ImgMapBase.
	  PathMap=new int[MapMaxUnitH][MapMaxUnitW];
	  
	  if(ImgMapBase[imgID]==null)//当前地图底图
        ImgMapBase[imgID]= GG.readImgFormFile("/sence/img"+String.valueOf(imgID)+GTCGame.strTail);
      ImgMap=ImgMapBase[imgID];
	}
}
