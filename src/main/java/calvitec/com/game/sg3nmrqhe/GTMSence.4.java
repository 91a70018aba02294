package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import calvitec.sdk.GG;

import java.io.InputStream;

class GTMSence
{
	public static int[] TowardAll;
	public static int[][] TowardOffAll;

	public Texture ImgMap;
	public int[][] InfoMapUnit;

	// Layer 4 marks blocked cells with 1.
	public byte[][][] Map;
    
public int SenceNow;

	public int[][] MapNpc;
	
	private int[][] PathMap;

	public int SenM;
	public int SenN;
	public int SenceBak;
	public int NpcCnt;
	public GTMMan Role;
	private int[] PathPos;
	public int MapMaxUnitW;
	public int MapMaxUnitH;
	private int ShowSName;
	public int MissMax;
	public int MissCnt;
	public GTCGame gm;
	public GTMMan[] Man;
	public GTCScript Script;

	public int[] MissList;
	public int[] ArmyUnitID;
	public int[] ArmyUnitCnt;
	public int ArmyCount;

	
	public static int SenceHome;
	

	
	

	public void CreateSence(int sence)
	{
		SenceNow = sence;
		SwitchMapData(sence);
		InitImgMapInfo();
		SetNpcToMap(sence);
		System.gc();
		AnimLoadAll(SenceNow);
		GTCGame.SenceDefine[SenceNow][21] = 1;

		int i = Script.GetSptAuto(this);
		if (i > 0)
		{
			Script.ActiveScript(this, i);
		}
		SetScreen();

		ChkWeather(sence);
		
		

		GG.TipY = -40;
		ShowSName = 30;
	}


	public void SetNpcToMap(int sen)
	{
		// Index 0 is skipped here, as it is in ClearMan. Info[2] is the row and Info[1] the
		// column.
		for (int i = 1; i < NpcCnt; i++)
		{
			if (Man[i] != null && Man[i].Info[3] == sen && Man[i].Info[13] != 0)
				MapNpc[Man[i].Info[2]][Man[i].Info[1]] = Man[i].Info[0];

		}
	}


	public void ClearMan(int ind)
	{

		if (ind == 0 || ind >= NpcCnt || Man[ind] == null)
			return;

		if (Man[ind].Info[13] > 0)
		{
			Man[ind].Info[13] = 0;
			if (Man[ind].Info[3] == SenceNow)
			{
				if (MapNpc[Man[ind].Info[2]][Man[ind].Info[1]] == Man[ind].Info[0])
					MapNpc[Man[ind].Info[2]][Man[ind].Info[1]] = 0;
			}
		}


		// A dead type-3 man lowers his power's count. If his Info[25] is 5, the first living
		// member of the same power takes over; only when none is left is the power removed.
		if (Man[ind].Info[16] == 3)
		{
			int pow = Man[ind].Data[2];
			if (pow == 0)
				return;

			if (GTCGame.PowerDef[pow][15] > 0)
				GTCGame.PowerDef[pow][15]--;

			if (Man[ind].Info[25] == 3)
			{
				for (int i = 1; i < GTCGame.SenceDefine.length; i++)
				{
					if (GTCGame.SenceDefine[i][4] == Man[ind].Info[4])
						GTCGame.SenceDefine[i][4] = 0;
				}
			}
			else if (Man[ind].Info[25] == 5)
			{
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
			// The header has four big-endian 16-bit halves: the record count, then the number of
			// 16-bit values in each record. Every record is read into the same ListData buffer, so
			// CreateNpc must copy whatever it keeps. A single read(b) call is assumed to fill each
			// record.
			cnt = ((header[0] & 255) << 8) + (header[1] & 255);
			int len = header[2] & 255;
			len = (len << 8) + (header[3] & 255);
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
			cnt = 0;
			ex.printStackTrace();
		}

		return cnt;
	}
	

	private void InitImgMapInfo()
	{
		if (ImgMap != null)
		{
			// The tile sheet is 12 x 21 cells of 48 px. Index 0 is unused, so tile j (from 1) sits
			// at column (j-1)%12 and row (j-1)/12. For example, tile 13 is at (0, 48).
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
					InfoMapUnit[j][0] = k * 48;
					InfoMapUnit[j][1] = i * 48;
				}
			}
		}
	}


	// Flood fill from (x, y), numbering each reachable cell by its step count, until (nx, my) is reached.
	private int AI_PathSetZone(int x, int y, int nx, int my, int steps)
	{
		// Breadth-first numbering: the start cell is 1, cells one step away are 2, and so on up to
		// steps + 1. Blocked cells (Map layer 4, or any occupied MapNpc cell) are -1, so they are
		// never expanded. Returns 1 once the target cell gets a number, 0 if it is not reached
		// within steps rings. A steps value below 2 returns 1 at once without building PathMap or
		// PathPos.
		int i, j, k, xx, yy, h;
		int[][] off = new int[][] { new int[] { 0, -1 }, new int[] { 1, 0 }, new int[] { 0, 1 }, new int[] { -1, 0 } };
		if (steps >= 2)
		{
			for (i = 0; i < MapMaxUnitH; i++)
			{
				for (k = 0; k < MapMaxUnitW; k++)
				{
					// The target cell is left open even when an NPC stands on it, so a path can
					// end beside or at another character.
					if (nx == k && my == i && MapNpc[i][k] > 0)
						PathMap[i][k] = 0;
					else
						if (Map[4][i][k] == 1 || MapNpc[i][k] != 0)
							PathMap[i][k] = -1;
						else
							PathMap[i][k] = 0;
				}
			}
			// The start cell is marked 1 after the clearing loop because the mover's own cell is
			// occupied in MapNpc and would otherwise be -1.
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
									// PathPos always holds the most recently numbered cell, so on
									// success it is the target with its step number.
									// AI_PathGetPath walks back from this cell.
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
		// Path[k] holds the cell numbered k, so Path[0] is never filled and Path[1] is the start.
		// For a target numbered 4 the array has 5 rows and the walk fills rows 3, 2 and 1. If no
		// neighbour carries n - 1, the walk stops early and the lower rows stay at (0, 0).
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

	public void AI_FindPath(int type, GTMMan man, int nx, int my)
	{
		if (type == 1)
		{
			// The search range is fixed at 20 rings. A target farther away, or walled off, leaves
			// man.Path null, and RunScript retries the search on each call.
			if (1 == AI_PathSetZone(man.Info[1], man.Info[2], nx, my, 20))
			{
				man.PathOX = nx;
				man.PathOY = my;
				man.Path = AI_PathGetPath();
				man.PathInd = 1;
				man.AutoWalk = 1;
				// This is a tick budget of 8 per step. For a 5-row Path it is 32, and RunManPath
				// gives up the walk when it runs out.
				man.PathTick = 8 * man.Path.length - 8;
			}
		}
	}

	public static int GetTowardEasy(int x, int y, int ox, int oy)
	{
		int re = 0;
		int dx = GG.GtsAbs(x - ox);
		int dy = GG.GtsAbs(y - oy);

		// Ties go to the vertical axis. The results are 0 for up, 1 for down, 2 for left and 3 for
		// right, with (x, y) measured relative to (ox, oy).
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

		// The loop tries the preferred direction first, then the next three entries of
		// TowardOffAll. TowardAll and TowardOffAll therefore need at least re + 4 rows, that is 7.
		// The free-cell check is made around Role, not around (x, y). If every neighbour is
		// blocked, the return value is the raw preferred index.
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

	public int RunManPath(GTMMan man)
	{
		int re = 0;
		if (man.AutoWalk != 0)
		{
			man.PathTick--;
			// Because && binds tighter than ||, the walk ends when the tick budget runs out, or
			// when the man is on the target cell and his pixel offset from PathOXX and PathOYY is
			// under 6.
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

				// The man advances PathInd only after he stands on Path[PathInd]. Running past the
				// last row ends the walk without resetting PathTick.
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

	public int RunManPath2(GTMMan man)
	{
		int re = 0;
		if (man.AutoWalk != 0)
		{
			man.PathTick--;
			// The walk ends when the budget runs out, when the man reaches the target, or when he
			// is one cell from a target that is blocked or occupied. Without the last case he
			// would keep pushing against it until PathTick ran out.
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
	

	public void GoHome()
	{
		SwitchSence(0, SenceHome, 8, 8);

	}

	
	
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
			// This returns to SenceBak and the cell saved from before. The current scene and cell
			// are saved first, so calling it twice toggles between the two.
			GTCGame.ScrSwhCnt = 1;
			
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
	
	
	private void ChkWeather(int sence)
	{
		boolean g = false;
		// From December to March there is a 70% chance of weather 2, and from June to August a 70%
		// chance of weather 1. Otherwise the scene's own music (SenceDefine column 13) is played.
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
	
	
	public void AddPowerAnimosity(int ind, int val)
	{
		if (ind < 1)
			return;
		
		GTCGame.PowerDef[ind][6] += val;
		if (GTCGame.PowerDef[ind][6] > 200)
			GTCGame.PowerDef[ind][6] = 200;
		
		
		int k = Role.Data[2];
		
		// Columns 7 to 9 pair with columns 10 to 12. Adding animosity clears any such pairing
		// between this power and the player's power, in both directions.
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
		
		
		// Removing an entry shifts the later entries down to keep the list compact. In the shifted
		// case the old last slot is not zeroed; everything at or past ArmyCount is treated as
		// empty.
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
				// A stack larger than ArmyLimit would need a new list slot for the overflow. With
				// the list full this returns 2 and changes nothing.
				if (ArmyUnitCnt[indfrom] > man.ArmyLimit && ArmyCount >= ArmyUnitID.length)
					return 2;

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
				
				
				if (man.ArmyEasy[n + 1] > man.ArmyLimit)
				{
					AddArmyUnit(man.ArmyEasy[n], man.ArmyEasy[n + 1] - man.ArmyLimit);
					man.ArmyEasy[n + 1] = man.ArmyLimit;
				}
			}
			
			
			// ArmyEasy holds id/count pairs at 3/4, 5/6 and 7/8, and index 0 is the total of the
			// three counts.
			man.ArmyEasy[0] = man.ArmyEasy[4] + man.ArmyEasy[6] + man.ArmyEasy[8]; 
		}
		
		return i;
	}
	
	
	private int armycnt;
	private int[] armyid;
	private int[] armyc;
	

	public void TrimArmy()
	{
		int i, k;
		// This compacts the list: entries with an id or count below 1 are dropped, and duplicate
		// ids are merged. armyid and armyc must be at least as long as ArmyUnitID.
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
    	// Returns 0 when the mission is added, 2 when it is already listed and 1 when the list is
    	// full. A full list returns 1 even for a duplicate.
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


    public String[] GetMissNameList()
    {
        String[] name = new String[MissCnt];

        for (int i = 0; i < MissCnt; i++)
            name[i] = GTCGame.MissName[MissList[i]];

        return name;
    }
}
