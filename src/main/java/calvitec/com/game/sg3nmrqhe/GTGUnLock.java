/*
 * Runs a lock-picking minigame in which the player stops a moving pointer inside marked zones on
 * up to five bars, opened one after another. Create resets the puzzle. KeyDoOk starts the pointer
 * on the first press and starts braking it on the second press. Update advances the pointer each
 * tick and reports fail, next lock, or all locks opened. Draw renders the bars, zones and pointer
 * from the same fields.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;

//----------------------------------------------------------------
//------------开锁,开宝箱,解码
class GTGUnLock
{
 /**
  * Number of locks to open, capped at 5 by Create; the last lock has index LockLev-1.
  */
 public int LockLev=1;	//锁等级
 public int SkillLev=0;	//开锁技能等级
 public int ItemId=0;	//获得物品的ID
 public int ItemCnt=0;	//数量
 public int[]State=new int[5];	//锁状态,0未动　1前进　2减速　3失败　4成功
 public int[]Pos=new int[5];	//各锁位置
 public int LockNow=0;	//当前操作哪一只锁
 public int CurSpd=0;	//指针当前速度
 /**
  * Pos wraps back by 300 only once it exceeds this value, so it stays within 0..300. The Lock
  * zones are indexed by lock position (LockNow), and a {0,0} pair marks an unused zone.
  */
 public int BarLen=300;
//各级锁的加锁区域（最多3处加锁）
 public int[][][] Lock={{{120,170},{0,0},{0,0}},
 	               {{20,50},{250,280},{0,0}},
 	               {{80,100},{210,230},{0,0}},
 	               {{50,60},{180,190},{260,267}},
 	               {{70,76},{0,0},{0,0}}};
//----------------------------------------------------------------
///--生成锁：物品　数量　锁级别　技能等级
 public void Create(int item,int cnt,int lock,int skill)
 {
  ItemId=item;ItemCnt=cnt;
  LockLev=lock;if(LockLev>5)LockLev=5;
  SkillLev=skill;if(SkillLev>5)SkillLev=5;
  //清除所有指针,准备开始
  State[0]=0;State[1]=0;State[2]=0;State[3]=0;State[4]=0;
  Pos[0]=0;Pos[1]=0;Pos[2]=0;Pos[3]=0;Pos[4]=0;
  LockNow=0;
 }
//----------------------------------------------------------------
//--------------------------刷新---------------------
//----------------------------------------------------------------
 public int Update()	//0继续　1当前失败　2当前成功　3所有锁开完
 {
  int rt=0;
  // CurSpd is below 1 before the first press and again after every stop, so nothing moves until
  // KeyDoOk sets it to 32.
  if(CurSpd<1) return(0);
  switch(State[LockNow])
  {
//-----------第一阶段,速度没达到--------指针前进--------
   case 1:	Pos[LockNow]+=CurSpd>>2;
            // In phase 1 the speed stays at 32, so the pointer moves 32>>2 = 8 per update and laps
            // the bar until the second press.
            if(Pos[LockNow]>BarLen)Pos[LockNow]-=BarLen;
            break;
//-----------第二阶段,速度归0,根据当前位置判断成功/失败--------
   case 2:	Pos[LockNow]+=CurSpd>>2;
              if(Pos[LockNow]>BarLen)Pos[LockNow]-=BarLen;
            // From speed 32 down to 1, the steps of speed>>2 add up to 120. A press at Pos 24 on
            // lock 0 therefore stops at 144, which is inside 120..170 and counts as a success.
            CurSpd--;
            // Failure is set first and is replaced only if the stop point lies in a zone, ends
            // included. Moving to the next lock leaves CurSpd at 0, so that lock waits for
            // KeyDoOk.
            if(CurSpd==0){State[LockNow]=3;	//速度到零
            rt=1;	//无成功区
            for(int i=0;i<3;i++)
                if(Lock[LockNow][i][0]!=0 || Lock[LockNow][i][1]!=0)
                if(Pos[LockNow]>=Lock[LockNow][i][0] && Pos[LockNow]<=Lock[LockNow][i][1])
                    {State[LockNow]=4;if(LockNow==LockLev-1){rt=3;}else{LockNow++;rt=2;}break;}
            }
            break;
//-----------第三阶段,完成后等待按OK等待下一把锁
   case 3:	break;
//-----------完全结束,可以做点事了------------
   case 4:	break;
  }
  return(rt);
 }
//--------------------------画一画---------------------
 public void Draw(GTCUI ui)
 {
  int x=GG.scWidth/2;int y=GG.scHeight/2;
  // Rows 0-4 give each bar's origin, row 5 the counter position and row 6 the note rectangle.
  int[][] pos=ui.uiInfo[29].ShowArea;

  ui.animUiLev[1].StartAction(29);
  ui.animUiLev[1].SetXY(x, y);
  ui.animUiLev[1].RunAction();
  ui.animUiLev[1].draw(GG.batch, 0, 0);
//剩余锁显示
       GG.DrawTwoNumber(pos[5][0],pos[5][1],LockNow,LockLev);
   GG.drawCutString(GTCGame.strOpenLockNote, pos[6][0], pos[6][1],pos[6][2], pos[6][3], 0, 1);
//每个锁开锁区
   for(int i=0;i<LockLev;i++)
   {
    GG.DrawRegion(GG.ImgUtils,0,304,307,30,pos[i][0],pos[i][1]);
    for(int k=0;k<3;k++)
    if(Lock[i][k][0]!=0 || Lock[i][k][1]!=0)
    GG.DrawRegion(GG.ImgUtils,5,281,Lock[i][k][1]-Lock[i][k][0],21,
            pos[i][0]+4+Lock[i][k][0],pos[i][1]+4);
   }
   // The pointer is 3 pixels wide and centred on bar x plus Pos.
   GG.DrawRegion(GG.ImgUtils,313,300,3,34,pos[LockNow][0]+Pos[LockNow]-1,pos[LockNow][1]-2);
  }
//--------------------------------------------------------------
   public void KeyDoOk()
   {
    // Presses in states 2, 3 and 4 do nothing.
    if(State[LockNow]==0){State[LockNow]=1;CurSpd=32;}
    else if(State[LockNow]==1)State[LockNow]=2;
   }
}
//----------------------------------------------------------------
