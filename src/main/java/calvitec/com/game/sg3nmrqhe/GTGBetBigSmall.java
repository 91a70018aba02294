package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GG;

class GTGBetBigSmall
{
	private int State;
	public int Object;

	public boolean WinFlag;

	public int Result;
	public int TimeCnt;

	private Texture ImgSZ;



	GTGBetBigSmall()
	{
		State=0;
		WinFlag = false;
	}

	/**
	 * A null texture leaves State unchanged, so the bet never starts.
	 */
	public void Init(Texture sz)
	{
		if(sz==null) return;
		ImgSZ=sz;
		// State goes 1 (choose), then 2 (rolling), then 3 (done).
		State=1;
        TimeCnt=0;
        Object=0;
        Result=5;
        WinFlag = false;
	}

	public void Input(int id)
	{
		switch(id)
		{
		case 1:
			if(State==1){State=2;TimeCnt=1;Object=1;}
			break;
		case 2:
			if(State==1){State=2;TimeCnt=1;Object=2;}
			break;
		}
	}

	public int Update()
	{
		if(State!=2||TimeCnt==0) return(0);
		TimeCnt++;

		// A new face is rolled every frame for the animation. The value at frame 86 decides:
		// Result 0..2 is small, 3..5 is big.
		Result=GG.GtsRandom(6);
		if(TimeCnt>85)
		{
			State=3;
			if(Object==1)
			{
				if(Result<3) WinFlag=false;
				           else WinFlag=true;
			}
			if(Object==2)
			{
				if(Result<3) WinFlag=true;
				           else WinFlag=false;
			}

			if(WinFlag) {GG.TipString("你赢了！！！");}
			if(WinFlag) GTCGame.WarFlg = 2;
			       else GTCGame.WarFlg = 3;
			// Returns 1..6 once the roll ends and 0 every other frame.
			return(Result+1);
		}
		else return(0);
	}

	public void Draw()
	{
		 int w=65;
		 GG.CleanScreen(0);
		 // Faces sit side by side in one strip, 65 px each.
		 GG.DrawRegion(ImgSZ,Result*w,0,w,w,(GG.scWidth-w)/2,120);

		 if(State==1)
		 {
		 	GG.drawCutString("选择 [押大] 或者 [押小] 就开始丢骰子",20,10,GG.scWidth-40,100,0,4);

		  	GG.DrawStr("押大",2,GG.scHeight-GG.FontHeight,1,1.0f);
		  	GG.DrawStr("押小",GG.scWidth-GG.FontWidth*2-2,GG.scHeight-GG.FontHeight,1,1.0f);
		 }

	}

}
