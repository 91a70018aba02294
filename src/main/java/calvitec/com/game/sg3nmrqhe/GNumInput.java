package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;

class GNumInput
{
	private String StrTitle;
	public int Val,MaxVal,Sel;
	public int tick;

	/**
	 * A negative maxval is clamped to 0, so Val always stays in 0..MaxVal.
	 */
	public void Show(int maxval,String title)
	{
		StrTitle=title;
		if(maxval<0)maxval=0;
		MaxVal=maxval;
		Val=0;
		Sel=0;
		tick=0;
	}
	/**
	 * Keys 0/1 change Val only on row 0, 2/3 move Sel within 0..2, and 4 on row 1 sets Val to max.
	 * Returns 1 only when key 4 confirms on row 2.
	 */
	public int DoKey(int key)
	{
		 switch(key)
		 {
		 case 0:
			 if(Sel==0&&Val<MaxVal)Val++;
			 break;
		 case 1:
			 if(Sel==0&&Val>0)Val--;
			 break;
		 case 2:
			 if(Sel>0)Sel--;
			 break;
		 case 3:
			 if(Sel<2)Sel++;
			 break;
		 case 4:
			 if(Sel==1) Val=MaxVal;
		     if (Sel == 2) { return (1);}
			 break;
		 }
		 return(0);
	}

	public void Update()
	{
		// While a key is held, Val changes once every 5 frames (tick counts to 5, then resets).
		if(Sel>0)return;
		if(GTCGame.KeyU==1)
		{
			tick++;
			if(tick>4){tick=0;
			          if(Val<MaxVal)Val++;}
		}
		else
	     if(GTCGame.KeyD==1)
	     {
	    	 tick++;
			 if(tick>4){tick=0;
			           if(Val>0)Val--;}
	     }
	}

	public void Draw(GTCUI cui)
	{
		 int [][]ta=cui.uiInfo[26].ShowArea;
		 cui.animUiLev[1].StartAction(26);
		 cui.animUiLev[1].SetXY(GG.scWidth/2,GG.scHeight/2);
		 cui.animUiLev[1].RunAction();
		 cui.animUiLev[1].draw(GG.batch,0,0);

		 GG.DrawStr(StrTitle,ta[0][0],ta[0][1],3);

		 GG.DrawNumber(0,ta[1][0],ta[1][1],Val,0);

	}

}
