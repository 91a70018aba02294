package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.graphics.Texture;
import calvitec.sdk.GG;

class GTMSence
{
	public byte[][][]	Map;				//地图
	public int[][]		MapNpc;				//当前场景 NPC 地图
	public int			MapWidth,MapHeight;	//地图尺寸
	public int			MapMaxUnitW;		//地图最大格宽
	public int			MapMaxUnitH;		//地图最大格高

	public int			OX,OY;				//屏幕偏移
	public int[]		View;				//显示区域
	public int[]		CanvUnit;			//屏幕可显示格区域

	public  GTMMan[][]	WarHero;
	public  int[][]		WarHeroLive;
	public  int[][]		WarHeroCnt;

	private  int		ShowSName;
	
	public int SenceNow;

	public Texture ImgMap;
	public GTMMan	Role;
	public GTMMan[]	Man;
	public int[][] InfoMapUnit;
	public GTCGame gm;
	public GTMItem		Package;
	public GTCScript	Script;
	
	public int	WarType;							
	public int	WarLoseHero;
	public GTMSenceWarA	War;
	public GTMMan	NpcWall;	
	public int		CityAtt;				//当前战斗所在城市
	public static int		WarGetMoney;
	public static int[]		WarGetExp;
	public static int[]		WarGetFame;
	public static int		WarGetItem;
	
	public void WarEnd()
	{
		// Index 2 of each WarHeroCnt row holds the fighting hero's slot, index 1 holds the
		// survivor count, and index 0 holds the roster size. Side 0 is the player and side 1 is
		// the enemy. These values are read before ResetWarHeroData.
		int i,k;
		i=WarHeroCnt[0][2];			//第一攻击武将
		k=WarHeroCnt[1][2];

		War.ResetWarHeroData();
		
		// WarFlg 20 means the enemy hero died and its rewards are credited to the attacker i.
		// WarFlg 30 means the player's own hero died.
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
		// The enemy side is checked first, so if both counts reach 0 it counts as a victory. If
		// neither side is wiped out, the war goes on through AutoSetHero and state 27.
		if (WarHeroCnt[1][1]<1)										//战斗胜利
		{			
			if (Script.IsRun())
				Script.EndScript(0);								//终结当前脚本
				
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
				// An item is dropped only when the package has room. It is the enemy leader's
				// Data[23] if that is set, otherwise a random box item.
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
				WarHero[0][0].Data[34]=10;							//双方心情变化
				Script.ActiveScript(this,Script.GetSptByPK(this,GTCGame.WarObjIndex));
				gm.SetGameState((short)15);
				WarIsOver();
			}else													//一般武将战斗
			if (WarType==3||WarType==4)
			{
				GTCGame.CntWarLost++;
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
	
	public void WarIsOver()
	{
		if (WarHeroCnt[1][1]<1)
		{
			if (WarType!=1)
				AddPowerAnimosity(WarHero[1][0].Data[2],2);
			ChkMiss(0,WarHero[1][0].Info[4]);
			GTCGame.SaveHead.fGame[8] ++;									//击杀队长数
			if (WarHero[0][0]==Role)
				for (int i=1;i<Role.PartnerCnt;i++)
					Role.Partner[i].Info[6] ++;								//同归于离数
		}else
		if (WarHeroCnt[0][1]<1)
		{
			if (WarType!=1)
				AddPowerAnimosity(WarHero[1][0].Data[2],1);
		}
			
		// Drops the war references and the War object itself, so War is null after this call.
		// Anything that reads War later must wait until a new war is created.
		War.Dr.DataWar = null;
		War.Role.DataWar = null;
		War.ManWar = null;
		War.AnimFree();
		War = null ;
		System.gc();
		
		GTCGame.snd.SwitchBmg(GTCGame.SenceDefine[SenceNow][13]);
	}
	
	/**
	 * A change of owner resets fields 4 and 28 to 0 and halves fields 7..10. Integer division
	 * rounds down, for example 7 becomes 3.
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
	
	public void MoveView()
	{
		GTCGame.SX=OX;
		GTCGame.SY=OY;
		// Covers visible cells from floor(SX/48) up to ceil((SX+width)/48), exclusive. For example
		// SX=100 and width=480 gives columns 2..12. The end is capped at the map size in cells, so
		// tile loops never index past the map.
		CanvUnit[0]=GTCGame.SX/48;
		if (CanvUnit[0]<0)CanvUnit[0]=0;
		CanvUnit[1]=GTCGame.SY/48;
		if (CanvUnit[1]<0)CanvUnit[1]=0;
		CanvUnit[2]=(GTCGame.SX+View[2])/48;if (((GTCGame.SX+View[2])%48)!=0)CanvUnit[2]++;
		if (CanvUnit[2]>MapMaxUnitW)CanvUnit[2]=MapMaxUnitW;
		CanvUnit[3]=(GTCGame.SY+View[3])/48;if (((GTCGame.SY+View[3])%48)!=0)CanvUnit[3]++;
		if (CanvUnit[3]>MapMaxUnitH)CanvUnit[3]=MapMaxUnitH;
	}
	
	public void SetScreen(int ox,int oy)
	{
		// Centres the view on the point and then clamps it to the map edges. If the map is
		// narrower than the view, OX goes negative and is halved, which moves the map part way
		// toward the centre of the screen.
		OX=ox-(View[2]>>1);
		OY=oy-(View[3]>>1);
		if (OX<View[0])OX=View[0];
		if (OX+View[2]>MapWidth)OX=MapWidth-View[2];
		if (OY<View[1])OY=View[1];
		if (OY+View[3]>MapHeight)OY=MapHeight-View[3];
		
		if (OX<0)
			OX/=2;						
	}
	
	public void SetScreen(int sid)
	{
		SetScreen(Man[sid].Info[11],Man[sid].Info[12]);
	}
	
	public void SetScreen()
	{
		SetScreen(Role.Info[11],Role.Info[12]);
	}
	
	public void Draw()
	{
		try{
		int i,y;
		
		DrawSence();
		
		// The date panel is 166 px wide and right-aligned. Single-digit months and days are drawn
		// 15 px further right so they line up.
		i=GG.scWidth-166;
		y=0;
		GG.DrawRegion(GG.ImgUtils,196,62,166,24,i,y);
		GG.DrawNumber(0,i+ 7,6,GTime.Year,0);
		if (GTime.Month>9) GG.DrawNumber(0,i+ 70,6,GTime.Month,0);
		else			   GG.DrawNumber(0,i+ 85,6,GTime.Month,0);
		if (GTime.Day>9)   GG.DrawNumber(0,i+116,6,GTime.Day,0);
		else				 GG.DrawNumber(0,i+131,6,GTime.Day,0);

		if ((GTCGame.SenceDefine[SenceNow][1]==99 ||GTCGame.SenceDefine[SenceNow][1]<3)&&GTCGame.SenceDefine[SenceNow][13]!=6)
			gm.Weather.Draw();
		if (Script.IsRun())
			Script.Draw(gm.ui);
			
		// The scene-switch effect runs for frames 1..20 and then turns off.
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
		
	public void DrawSence()
	{
		try{
		int i,k,x,y;
		int a,b;
		
		MoveView();

		if (GTCGame.SenceDefine[SenceNow][7]==1)		GG.CleanScreen(0);
		else										
		if (GTCGame.SenceDefine[SenceNow][7]==2)		GG.CleanScreen(7);
		else
		if (GTCGame.SenceDefine[SenceNow][7]==3)		GG.CleanScreen(2);

		// ScrRock[0][0] is a countdown that also serves as the index of the next shake offset. It
		// reads entries k..1 in turn, and the offset is applied after MoveView, so it lasts for
		// this frame only.
		if (GG.ScrRock[0][0]>0)									//屏幕震动
		{																						
			k=GG.ScrRock[0][0];
			GTCGame.SX +=GG.ScrRock[k][0];
			GTCGame.SY +=GG.ScrRock[k][1];
			GG.ScrRock[0][0]--;
		}
									
		if (GG.ScrFlash[0]<=0)
		{
			// Layer indices are always read as Map[layer][row][column]. Tile bytes are masked with
			// 0xff so ids 128..255 stay positive, and id 0 means an empty cell.
			for (y=CanvUnit[1];y<CanvUnit[3];y++)									//drawBottom layer
			{
				b=y*48-GTCGame.SY;
				for (x=CanvUnit[0];x<CanvUnit[2];x++)
				{
					a=x*48-GTCGame.SX;
					i=Map[0][y][x]&0xff;
					if(i>0)	
					{
						// Tile pixel size is 48. Each non-empty ground tile is stamped four times
						// offset by ±4 px and then once in place, so the tile spreads 4 px past
						// its cell on every side, and neighbouring cells or empty cells show no
						// gap.
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a-4,b-4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a-4,b+4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a+4,b+4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a+4,b-4);
						GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a,b);
					}
				}
			}
			for (y=CanvUnit[1];y<CanvUnit[3];y++)									//drawMiddle layers
			{
				b=y*48-GTCGame.SY;
				for (x=CanvUnit[0];x<CanvUnit[2];x++)
				{
					a=x*48-GTCGame.SX;
					
					i=Map[0][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a,b);
					i=Map[1][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a,b);
					// Map[4] decides where layers 2 and 3 are drawn. If it is non-zero they are
					// drawn here, under the NPCs. If it is anything other than 1 they are drawn
					// again after the NPCs, so a value of 1 draws them only below, 0 only above,
					// and other values both times.
					i=Map[4][y][x]&0xff;	
						if((i)!=0)
						{
							i=Map[2][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a,b);
							i=Map[3][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a,b);
						}
				}
			}
		}else
		{
			// ScrFlash[0] likewise counts down and indexes the colour for this frame. While it is
			// positive the map tiles are skipped and the screen is filled with that colour.
			i=GG.ScrFlash[0];
			GG.CleanScreen(GG.ScrFlash[i]);
			GG.ScrFlash[0]--;
		}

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

			for (y=CanvUnit[1];y<CanvUnit[3];y++)									//drawTop layers
			{
				b=y*48-GTCGame.SY;
				for (x=CanvUnit[0];x<CanvUnit[2];x++)
				{
					a=x*48-GTCGame.SX;
					i=Map[4][y][x]&0xff;
					if(i!=1)
					{
						i=Map[2][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a,b);
						i=Map[3][y][x]&0xff;	if(i>0)GG.DrawRegion(ImgMap,InfoMapUnit[i][0],InfoMapUnit[i][1],48,48,a,b);
					}
				}
			}
			
			if(!Script.IsRun())
			{
				GG.DrawRegion(GG.ImgDlgBG,0,0,GG.scWidth,GG.FontHeight,0,0);
				GG.DrawStr(GTCGame.strMainLine, 80, 0, 1,1.0f);
			} 
			
			// On scene 1, the names of scenes with type 1 or 2 and a non-zero field 21 are drawn
			// at their cell positions. Type 1 is drawn smaller with no shadow.
			if (SenceNow==1)
				for (i=2;i<GTCGame.SenceDefine.length;i++)
				if (GTCGame.SenceDefine[i][1]<=2&&GTCGame.SenceDefine[i][21]!=0)
				{
					x=GTCGame.SenceDefine[i][5];
					y=GTCGame.SenceDefine[i][6];			
					
					a=x*48-GTCGame.SX+2;					
					b=y*48-GTCGame.SY-12;
					
					if (GTCGame.SenceDefine[i][1]==1)
						GG.DrawStr(GTCGame.SenceName[i],a,b,0,0.8f);
					else
					{
						GG.DrawStr(GTCGame.SenceName[i],a+1,b+1,0);
						GG.DrawStr(GTCGame.SenceName[i],a  ,b  ,1);
					}
				}

			// ShowSName counts down the frames left for showing the scene-name banner.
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
