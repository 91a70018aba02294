package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;

class GParticle
{

	/**
	 * Each row is a source rect x, y, w, h in ImgUtils; SnowSpd rows are dx, dy steps per frame.
	 */
	public static int SnowPos[][] = {{1,0,5,5},{7,0,8,8},{0,9,11,11}};
	public static int SnowSpd[][] = {{0,3},{1,2},{-1,2},{2,1},{2,1},{0,4}};
	public static int RainPos[][] = {{0,21,4,32},{4,21,4,32},{8,21,4,32}};

	public int[]Rang = new int[4];
	public int[][] da;
	public int Type;
	public int Count;
	public int FZ;

	GParticle()
	{
		Rang[0]=0;
		Rang[1]=0;
		Rang[2]=GG.scWidth;
		Rang[3]=GG.scHeight;

		Type=0;
		Count=0;
		FZ=0;
		// 321 slots, so Count (at most 320) always fits. Each slot holds active flag, x, y, dx,
		// dy, a drift timer and a sprite index.
		da = new int[321][8];
	}

    public void Open(int type)
    {
    	Type=type;
    	switch(type)
    	{
    	case 1:
    		Count=320;
    		FZ=20;
    		break;
    	case 2:
    		Count=300;
    		FZ=2;
    		break;
    	}
    }

   public void  Update()
   {
	   int i,k,n;
	   for(i=0;i<Count;i++)
	   {
		   // Particles outside Rang are freed before they move. A particle that just left is still
		   // drawn once.
		   if(da[i][0]!=0)
		   {
			   if(da[i][1]<Rang[0]||da[i][1]>Rang[0]+Rang[2]||
				  da[i][2]<Rang[1]||da[i][2]>Rang[1]+Rang[3])
			   {
				   da[i][0]=0;
				   continue;
			   }
			   da[i][1]=da[i][1]+da[i][3];
			   da[i][2]=da[i][2]+da[i][4];

			   if(Type==2)
			   {
			    // Snow picks a new random drift every 16 frames.
			    da[i][5]--;
			    if(da[i][5]==0)
			    {
			    	da[i][5]=16;
			    	k=GG.GtsRandom(SnowSpd.length);
			        da[i][3]=SnowSpd[k][0];
			        da[i][4]=SnowSpd[k][1];
			    }
			   }
		   }
	   }

	   if(Type==0)return;

       // k counts down once per slot scanned; spawning stops once it runs out
       k=FZ;
       // k drops on every scanned slot, so at most FZ slots (rain 20, snow 2) are looked at and
       // filled per frame, counting from slot 0.
       for(i=0;i<Count;i++,k--)
       {
    	   if(da[i][0]>0)continue;
           da[i][0]=1;

           switch(Type)
           {
           case 1:
        	   da[i][1]=GG.GtsRandom(Rang[0],Rang[0]+Rang[2]);
        	   da[i][2]=1;
        	   da[i][3]=0;
        	   da[i][4]=13+GG.GtsRandom(10);
        	   da[i][5]=0;
               da[i][6]=GG.GtsRandom(RainPos.length);
        	   break;
           case 2:
        	   da[i][1]=GG.GtsRandom(Rang[0],Rang[0]+Rang[2]);
        	   da[i][2]=1;
        	   n=GG.GtsRandom(SnowSpd.length);
        	   da[i][3]=SnowSpd[n][0];
        	   da[i][4]=SnowSpd[n][1];
        	   da[i][5]=16;
        	   da[i][6]=GG.GtsRandom(SnowPos.length);
        	   break;
           }

           if(k<1)return;
       }

   }

   public void Draw()
   {
	   int i;

	   for(i=0;i<Count;i++)
	   {
		   if(da[i][0]==0)continue;

		   switch(Type)
		   {
		   case 1:
			   GG.DrawRegion(GG.ImgUtils,RainPos[da[i][6]][0],RainPos[da[i][6]][1],
					                     RainPos[da[i][6]][2],RainPos[da[i][6]][3],
					                     da[i][1],da[i][2]);
			   break;
		   case 2:
			   GG.DrawRegion(GG.ImgUtils,SnowPos[da[i][6]][0],SnowPos[da[i][6]][1],
	                     SnowPos[da[i][6]][2],SnowPos[da[i][6]][3],
	                     da[i][1],da[i][2]);
			   break;
		   }
	   }
   }

   /**
    * Only stops spawning and drawing. Slot data stays and is updated again on the next Open.
    */
   public void Close()
   {
	   Type=0;
   }



}
