package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GD;

class GAchievement
{
	public int[][] Data;
	public int NewAchID;

	public int AchTime;

	GAchievement()
	{
		Data = GD.CreateList("/db/Achm.dat");
		NewAchID=0;
	}

	/**
	 * Unlocks at most one achievement per call and none while a previous one is still pending or
	 * being shown. Row 0 of Data is skipped. Returns the unlocked row index, or 0.
	 */
	public int Check(int atype,int data)
	{
		int i,v;
		if(NewAchID!=0) return(0);
		if(AchTime>0) return(0);

		for(i=1;i<Data.length;i++)
		{
			if(Data[i][2]==atype&&Data[i][1]<=0)
			{
				v=Data[i][3];
				// Type 1 thresholds are stored in thousands; a threshold of 5 needs data >= 5000.
				if(atype==1) v*=1000;
				if(data>=v)
				{
					NewAchID=i;
					Data[i][1]=1;
					// The 100 bonus is paid only the first time column 6 is set, so a row that is
					// unlocked again pays nothing.
					if(Data[i][6]==0)GTCGame.SaveHead.fGame[8]+=100;
					Data[i][6]=1;
					AchTime=40;
				    return(i);
				}

			}
		}
		return(0);
	}

	public int ChkMoney(int money)
	{
		return(Check(1,money));
	}

	public int ChkKillDR(int kill)
	{
		return(Check(2,kill));
	}

	public int ChkKillHero(int kill)
	{
		return(Check(3,kill));
	}

	public int ChkWar(int killnpc)
	{
		return(Check(4,killnpc));
	}

	public int ChkMission(int i)
	{
		return(Check(5,i));
	}

	public int ChkBox(int i)
	{
		return(Check(6,i));
	}

	public int ChkGongXian(int i)
	{
		return(Check(7,i));
	}


	public int ChkRepute(int i)
	{
		return(Check(8,i));
	}


	public int ChkMagic(int i)
	{
		return(Check(9,i));
	}


	public int ChkCaiyao(int i)
	{
		return(Check(10,i));
	}

	public int ChkCaikuan(int i)
	{
		return(Check(11,i));
	}

	public int ChkMakeWeap(int i)
	{
		return(Check(12,i));
	}

	public int ChkMakeMedic(int i)
	{
		return(Check(13,i));
	}

	public int ChkKillGoodMan(int i)
	{
		return(Check(14,i));
	}

}
