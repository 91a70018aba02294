/*
 * Manages a pool of timed attack hit areas in two groups of 200 rows, each row an int[24] record.
 * Row 0 is never used, so an index of 0 means none. The Add methods claim the first free row.
 * Update ages every row each tick. Line and magic rows play an animation from a parallel pool of
 * 200 GAnimObj, tracked through ADF, and each tick spawn a short-lived point row from the
 * animation's collision box. Multi rows spawn magic rows on random grid cells. Callers test boxes
 * against point rows with IsHit and end them with Done. Draw renders the animations that are
 * active.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

//       0:空
//       1:固定点攻击(攻击一次)
//       2:线性攻击
//       3:矩形攻击
//       4:一次魔法攻击
//       5:随机大范围连续攻击(递进攻击)
class GTMAttObj
{
 /**
  * Columns: 0 kind (0 free, 1 point, 2 line, 4 magic, 5 multi; Update also handles 3), 1-4 x, y,
  * w, h, 5 remaining updates, 6 side, 7-8 special type and value, 9-10 speed, 11 keep-alive flag
  * checked by Done, 12-13 animation id and facing, 14 damage, 15 track (-1 matches any), 17
  * animation slot, 18 pysical, 19-21 step and cell size, 22 skill id, 23 creator row.
  */
 public int[][][] Data;
 public GAnimObj[] AnimObj;
 /**
  * SetAnim stores the slot's own index in column 0, so any non-zero value means busy. Slot 0 is
  * never handed out.
  */
 public int[][] ADF;	//索引<200>:0,是否激活(非0:是);1,DataID[0-1]
 				//           2,DataID[0-?]
//--------------------------------------------------------------
        GTMAttObj()
        {
        Data=new int[2][][];
        Data[0]=new int[200][24];//[0]组
        Data[1]=new int[200][24];//[1]组
        AnimObj=new GAnimObj[200];
        for(int i=0;i<AnimObj.length;i++)
        AnimObj[i]=new GAnimObj(GTCGame.AnimEff);
        ADF=new int[200][4];//Index,0:激活,1:数据组,2:数据索引
        }
//--------------------------------------------------------------
//------------点攻击,在固定位置的攻击,定时去（或一次来一次）检查
 public int AddPointAtt(int group,int x,int y,int w,int h,int npc,int hrt,int pysical,int creater)
 //group:数据组(0/1)
 //npc:属于哪一方的（敌我双方）
 //hrt:伤害值
 //creater:创建者，谁创建了它
 {
  int i,rt=0;
  // Both groups have the same length, so bounding by group 0 also covers group 1.
  for(i=1;i<Data[0].length;i++)	//!!防止0
  if(Data[group][i][0]<=0)	//找一个空对象
  {
   Data[group][i][0]=1;
   Data[group][i][1]=x;Data[group][i][2]=y;
   Data[group][i][3]=w;Data[group][i][4]=h;
   // Case 1 of Update drops the row when this reaches 0. A point spawned during Update at a higher
   // index than its creator is decremented in that same pass, so it survives one gap between
   // Update calls instead of two.
   Data[group][i][5]=2;	//持续2次刷新
   Data[group][i][6]=npc;
   //特殊效果准备
   Data[group][i][7]=0;
   Data[group][i][8]=0;
   Data[group][i][9]=0;
   Data[group][i][10]=0;
   Data[group][i][11]=0;
   Data[group][i][12]=0;
   Data[group][i][13]=0;
   Data[group][i][14]=hrt;
   Data[group][i][15]=-1;
   Data[group][i][16]=1;
   //创建一个攻击区
   Data[group][i][17]=0;
   Data[group][i][18]=pysical;
   Data[group][i][22]=0;
   Data[group][i][23]=creater;
   // A return of 0 means every row in the group was taken.
   rt=i;
   break;
  }
  return(rt);
 }
//----------定轨道(一条直线)攻击,动画移动一段时间自动消失动画会一直播放
 public int AddLineAtt(int group,int x,int y,int npc,int hrt,int spdx,int spdy,int jishu,int animid,int toward //方向
         ,int pysical)
 {
  int i,rt=0,k=0;
  for(i=1;i<Data[0].length;i++)	//!!防止0
  if(Data[group][i][0]<=0)	//找一个空对象
  {
   Data[group][i][0]=2;
   Data[group][i][1]=x;Data[group][i][2]=y;
   // The 2x2 box only places the animation. The real hit area comes from the animation's collision
   // box on each update.
   Data[group][i][3]=2;Data[group][i][4]=2;
   Data[group][i][5]=jishu;
   Data[group][i][6]=npc;
   //特殊效果准备
   Data[group][i][7]=0;
   Data[group][i][8]=0;
   Data[group][i][9]=spdx;
   Data[group][i][10]=spdy;
   Data[group][i][11]=0;
   Data[group][i][12]=animid;
   Data[group][i][13]=toward;
   Data[group][i][14]=hrt;
   Data[group][i][15]=-1;
   Data[group][i][16]=1;
   //创建一个攻击SPR
   Data[group][i][17]=0;
   Data[group][i][18]=pysical;
   Data[group][i][22]=0;
   Data[group][i][23]=0;
   k=SetAnim(group,i,animid,toward);
   // If no animation slot is free, the row is released again and 0 is returned, the same as a full
   // pool.
   if(k==0){Data[group][i][0]=0;rt=0;}
   else {Data[group][i][17]=k;rt=i;}
   break;
  }
  return(rt);
 }
//----------根据一个点创建一个魔法（随机），
 public int AddMagicAtt(int group,int x,int y,int npc,int hrt,int animid,int toward)
 {
  int i,rt=0,k=0;
  for(i=1;i<Data[0].length;i++)	//!!防止0
  if(Data[group][i][0]<=0)	//找一个空对象
  {
   Data[group][i][0]=4;
   Data[group][i][1]=x;Data[group][i][2]=y;
   Data[group][i][3]=2;Data[group][i][4]=2;
   // The lifetime is effectively unlimited, so the row normally ends when its animation stops
   // playing (RunFlag false).
   Data[group][i][5]=9999;
   Data[group][i][6]=npc;
   //特殊效果准备
   Data[group][i][7]=0;
   Data[group][i][8]=0;
   Data[group][i][9]=0;
   Data[group][i][10]=0;
   Data[group][i][11]=0;
   Data[group][i][12]=animid;
   Data[group][i][13]=toward;
   Data[group][i][14]=hrt;
   Data[group][i][15]=-1;
   Data[group][i][16]=1;
   //创建一个攻击SPR
   Data[group][i][18]=0;
   Data[group][i][22]=0;
   Data[group][i][23]=0;
   k=SetAnim(group,i,animid,toward);
   if(k==0){Data[group][i][0]=0;rt=0;}
   else {Data[group][i][17]=k;rt=i;}
   break;
  }
  return(rt);
 }
//------------------------大范围多次攻击函数
 public int AddMultiAtt(int group,int x,int y,int w,int h,int npc,int hrt,int jishu,int animid,int toward
         ,int step0,int width,int height,int skillid)
 {
  int i,rt=0;
  for(i=1;i<Data[0].length;i++)	//!!防止0
  if(Data[group][i][0]<=0)	//找一个空对象
  {
   Data[group][i][0]=5;
   Data[group][i][1]=x;Data[group][i][2]=y;
   Data[group][i][3]=w;Data[group][i][4]=h;
   // In Update, step0, width and height are used as divisors, so they must be non-zero.
   Data[group][i][5]=jishu;
   Data[group][i][6]=npc;
   //特殊效果准备
   Data[group][i][7]=0;
   Data[group][i][8]=0;
   Data[group][i][9]=0;
   Data[group][i][10]=0;
   Data[group][i][11]=0;
   Data[group][i][12]=animid;
   Data[group][i][13]=toward;
   Data[group][i][14]=hrt;
   Data[group][i][15]=-1;
   Data[group][i][16]=1;
   //创建一个攻击SPR
   Data[group][i][18]=0;
   Data[group][i][19]=step0;
   Data[group][i][20]=width;
   Data[group][i][21]=height;
   Data[group][i][22]=skillid;
   rt=i;
   break;
  }
  return(rt);
 }
//------------找一个没有执行动画的对象
 private int FindAimnObj()
 {
  int i,rt=0;
  for(i=1;i<AnimObj.length;i++)	//防止0
  {
   // Returns 0 when every slot from 1 upward is busy.
   if(ADF[i][0]==0){rt=i;break;}
  }
  return(rt);
 }
//--------------------
	public void SetHurt(int group,int row,int hrt)	//group:数据组,row:索引ID
	{Data[group][row][14]=hrt;}
	public void SetTX(int group,int row,int txtype,int txval)
	{Data[group][row][7]=txtype;Data[group][row][8]=txval;}
	public void SetCorss(int group,int row,int cp)
	{Data[group][row][11]=cp;}

 private int SetAnim(int group,int row,int animId,int toward)
 {
  int rt=0;
  int k=FindAimnObj();
  if(k==0)	//!!!避免0,动画界面耗尽
  rt=0;
  else
  {
   AnimObj[k].StartAction(animId);
   ADF[k][0]=k;
   ADF[k][1]=group;ADF[k][2]=row;
   // Facing 3 gets mirror 0, and every other facing gets mirror 1.
   if(toward==3)
             AnimObj[k].SetActMirror(0);
   else
             AnimObj[k].SetActMirror(1);
   rt=k;
  }
  return(rt);
 }
//-------------设置跟踪目标,<0无效,>=0有效
 public void SetTrack(int group,int row,int nb)
 {Data[group][row][15]=nb;}
//----------------------------------------------------------------
 public void ClearAll()
 {
   int i,k;
   // Clears every column of both groups and the busy flag of each animation slot.
   for(i=0;i<Data[0].length;i++)
   for(k=0;k<Data[0][0].length;k++)
   {
    Data[0][i][k]=0;
    Data[1][i][k]=0;
   }
   for(i=0;i<ADF.length;i++)
   ADF[i][0]=0;
 }
//----------------------------------------------------------------
//--------------------------------------
 public void Update()
 {
  int i,n,wd,ht,ind;
  int rx,ry;	//相对精灵位置
  for(int group=0;group<2;group++)
  for(i=1;i<Data[0].length;i++)	//!!防止0
  if(Data[group][i][0]!=0)
  {
   Data[group][i][16]++;
   switch(Data[group][i][0])
   {
//-----------------------延时检查型
    case 1:
            Data[group][i][5]--;
            if(Data[group][i][5]<1)Data[group][i][0]=0;
            break;
//-----------------------线攻击
    case 2:
             Data[group][i][5]--;
             n=Data[group][i][17];
             // RunActionLoop keeps the animation cycling for the whole lifetime, unlike the single
             // play in case 4.
             AnimObj[n].RunActionLoop();
             // On expiry the row and its animation slot are freed, and spawned points lose their
             // link to the row so it can be reused safely.
             if(Data[group][i][5]<1)
             {Data[group][i][0]=0;AnimObj[n].Stop();ADF[n][0]=0;FreeCreated(group,i);}
             else
             {
            Data[group][i][1]+=Data[group][i][9];
            Data[group][i][2]+=Data[group][i][10];
            //换一下动画所携带的范围区域
            if(AnimObj[n].getCollidesCount()>0)
            {
            // The collision box is offset from the row's moving x,y. A new point row is spawned
            // each update with creator i, so the hit area follows the animation.
            rx=AnimObj[n].getCollidesX(0)+Data[group][i][1];
            ry=AnimObj[n].getCollidesY(0)+Data[group][i][2];
            wd=AnimObj[n].getCollidesWidth(0);
            ht=AnimObj[n].getCollidesHeight(0);
            ind=AddPointAtt(group,rx,ry,wd,ht,Data[group][i][6],Data[group][i][14],Data[group][i][18],i);
            if(ind!=0){
            // Ellipse count 1 or 3 sets column 11 so Done keeps the point running. A round-rect
            // count becomes the special type, with the box's centre x as its value.
            if(AnimObj[n].EllipseCnt==1 || AnimObj[n].EllipseCnt==3)
               SetCorss(group,ind,1);
            if(AnimObj[n].RoundRectCnt>0)
               SetTX(group,ind,AnimObj[n].RoundRectCnt,wd/2+rx);
            }
            }
             }
             break;
//-----------------------矩形攻击
    case 3:
            Data[group][i][5]--;
            if(Data[group][i][5]<1)Data[group][i][0]=0;
            break;
//-----------------------一次魔法攻击,自动消失
    case 4:
             Data[group][i][5]--;
             n=Data[group][i][17];
             // RunAction plays the animation once, so RunFlag turning false ends the row.
             AnimObj[n].RunAction();
             if(Data[group][i][5]<1 || AnimObj[n].RunFlag==false)
             {Data[group][i][0]=0;AnimObj[n].Stop();ADF[n][0]=0;FreeCreated(group,i);}
             else
             {
            if(AnimObj[n].getCollidesCount()>0)
            {
            rx=AnimObj[n].getCollidesX(0)+Data[group][i][1];
            ry=AnimObj[n].getCollidesY(0)+Data[group][i][2];
            wd=AnimObj[n].getCollidesWidth(0);
            ht=AnimObj[n].getCollidesHeight(0);
            ind=AddPointAtt(group,rx,ry,wd,ht,Data[group][i][6],Data[group][i][14],Data[group][i][18],i);
            if(ind!=0){
            if(AnimObj[n].EllipseCnt==1 || AnimObj[n].EllipseCnt==3)
               SetCorss(group,ind,1);
            if(AnimObj[n].RoundRectCnt>0)
               SetTX(group,ind,AnimObj[n].RoundRectCnt,wd/2+rx);
            }
            }
             }
             break;
//------------------多次攻击
    case 5:
            Data[group][i][5]--;
            if(Data[group][i][5]<1){Data[group][i][0]=0;break;}
            // With jishu 30 and step0 10, the remaining count hits 20 and then 10, giving two
            // strikes; at 0 the row is cleared before this test runs.
            if((Data[group][i][5]%Data[group][i][19])==0)	//每多少次来一下
            {
            wd=Data[group][i][20];ht=Data[group][i][21];
            // With w 200 and width 50, this asks GtsRandom for a cell out of 4, and rx is x plus
            // that cell times 50.
            n=GG.GtsRandom(Data[group][i][3]/wd);
            rx=Data[group][i][1]+n*wd;
            n=GG.GtsRandom(Data[group][i][4]/ht);
            ry=Data[group][i][2]+n*ht;
            // The spawned magic has no creator link, and its return is ignored, so a full pool
            // skips the strike while the sound below still plays.
            AddMagicAtt(group,rx,ry,Data[group][i][6],Data[group][i][14],Data[group][i][12],Data[group][i][13]);
            {GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Data[group][i][22]][5]);}
            }
            break;
   }
  }
 }
//--------------------------------------
public void Draw(int ox,int oy)
{
 int i,n,k;
  for(i=1;i<AnimObj.length;i++)	//防止0
  if(ADF[i][0]!=0)
  {
   k=ADF[i][1];n=ADF[i][2];
   // The animation is centred on its row's box, which for line and magic rows is x+1, y+1.
   AnimObj[i].SetXY(Data[k][n][1]+Data[k][n][3]/2,Data[k][n][2]+Data[k][n][4]/2);
   AnimObj[i].draw(GG.batch,ox,oy);
  }
}
//--------------------------------------
 public int IsHit(int group,int x,int y,int wd,int ht,int track)	//判断是不是有效点
 {
  int i,rt=0;
  for(i=1;i<Data[0].length;i++)	//!!防止0
  if(Data[group][i][0]==1 && (Data[group][i][15]<0 || GG.GtsAbs(Data[group][i][15]-track)<=1))
   //判断点是否在区域内
   if((x>Data[group][i][1] && x<Data[group][i][1]+Data[group][i][3] && y>Data[group][i][2] && y<Data[group][i][2]+Data[group][i][4])
     || ((y+ht>=Data[group][i][2] && y<=Data[group][i][2]+Data[group][i][4]) && (x+wd>=Data[group][i][1] && x<=Data[group][i][1]+Data[group][i][3])))
    {rt=i;break;}	//返回当前区域
  return(rt);
 }
 public void Done(int group,int ind)	//点攻击完成
 {
    // A row with column 11 set stays active and can hit again until its lifetime runs out.
    if(Data[group][ind][11]==0)
    {
    Data[group][ind][0]=0;
    int n=Data[group][ind][17];if(n>0){AnimObj[n].Stop();ADF[n][0]=0;}
    FreeCreated(group,ind);
    // This call recurses into the creator row, so ending a spawned point also ends the line or
    // magic attack that produced it, while that one still runs.
    if(Data[group][ind][23]>0)Done(group,Data[group][ind][23]);
    }
 }
 private void FreeCreated(int group,int ind)	//the creator ended: its points stop pointing at the row, which may be reused
 {
  for(int i=1;i<Data[0].length;i++)
  if(Data[group][i][23]==ind)Data[group][i][23]=0;
 }
 //---------
 public int GetOwner(int group,int bit){return(Data[group][bit][6]);}
 /**
  * These read columns 6, 7, 8 and 14 directly. The special type and value are the ones written by
  * SetTX.
  */
 public int GetSpecType(int group,int bit){return(Data[group][bit][7]);}
 public int GetSpecVal(int group,int bit){return(Data[group][bit][8]);}
 public int GetHurt(int group,int bit){return(Data[group][bit][14]);}
//----------------------------------------------------------------
}
