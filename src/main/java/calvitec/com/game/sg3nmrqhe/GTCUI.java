package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

class GTCUI
{
	public static Texture ImgUI;
	public static Texture ImgUI2;
	public static Texture ImgUI3;

	public GAnim animUi;
    public GAnimObj animUiLev[];

    public GTSUiUnit uiInfo[];

	public void Create(String AnimFN,String ImgFN,String ImgFN2,String ImgFN3)
	{
		int i,j,k;
		// Area rects are stored in screen space, shifted from the screen centre.
		int offx=GG.scWidth/2;
		int offy=GG.scHeight/2;

		ImgUI=GG.readImgFormFile(ImgFN);
		ImgUI2=GG.readImgFormFile(ImgFN2);
		ImgUI3=GG.readImgFormFile(ImgFN3);
		// Only the first image is checked. On failure animUiLev and uiInfo stay null, and later
		// use throws.
		if(ImgUI==null)
		{
		    System.out.print("\n载入菜单动画图片出错");
		    return;
		}

		animUi=new GAnim();

		animUi.LoadAnimImg(0,ImgUI);
		animUi.LoadAnimImg(1,ImgUI2);
		animUi.LoadAnimImg(2,ImgUI3);


		animUi.LoadAnimData(AnimFN);
		if(animUi.animationTable==null)
		{
			System.out.print("\n生成菜单动画源出错");
			return;
		}

		animUiLev=new GAnimObj[5];
		for(i=0;i<animUiLev.length;i++)animUiLev[i]=new GAnimObj(animUi);

		// One entry per animation. ShowArea and OptArea are null when that animation has no rects,
		// which PointScreen checks for.
		uiInfo=new GTSUiUnit[animUiLev[0].getAnimationCount()];
		for(i=0;i<uiInfo.length;i++)
		{
			uiInfo[i]=new GTSUiUnit();
			animUiLev[0].StartAction(i);

			k=animUiLev[0].getCollidesCount();
			if(k>0)
			{
			   uiInfo[i].ShowArea=new int[k][4];

			   for(j=0;j<k;j++)
			   {
				  animUiLev[0].getCollisionRect(j);

				  uiInfo[i].ShowArea[j][0]=animUiLev[0].rect[0];
				  uiInfo[i].ShowArea[j][1]=animUiLev[0].rect[1];
				  uiInfo[i].ShowArea[j][2]=animUiLev[0].rect[2];
				  uiInfo[i].ShowArea[j][3]=animUiLev[0].rect[3];

				  uiInfo[i].ShowArea[j][0]+=offx;
				  uiInfo[i].ShowArea[j][1]+=offy;
			   }
			}

			// The second assignment overrides the first; the count comes from RoundRectCnt.
			k=animUiLev[0].getCollidesCount();
			k=animUiLev[0].RoundRectCnt;
			if(k>0)
			{
				uiInfo[i].OptArea=new int[k][4];
				for(j=0;j<k;j++)
				{
					uiInfo[i].OptArea[j]=animUiLev[0].getRoundRect(j);
					uiInfo[i].OptArea[j][0]+=offx;
					uiInfo[i].OptArea[j][1]+=offy;
				}
			}

		}
	}

	/**
	 * The bounds are exclusive on every edge, so a point on a rect edge misses. Returns the first
	 * hit area index (and plays sound 36), or -1.
	 */
	public int PointScreen(int uid,int x,int y)
	{
		int i;
		if(uiInfo[uid]==null||uiInfo[uid].ShowArea==null) return(-1);

		for(i=0;i<uiInfo[uid].ShowArea.length;i++)
		{
			if(x>uiInfo[uid].ShowArea[i][0]&&
			   x<uiInfo[uid].ShowArea[i][0]+uiInfo[uid].ShowArea[i][2]&&
			   y>uiInfo[uid].ShowArea[i][1]&&
			   y<uiInfo[uid].ShowArea[i][1]+uiInfo[uid].ShowArea[i][3])
			   {
			    GTCGame.snd.PlaySnd(36);
			    return(i);
			   }
		}
		return(-1);
	}


}
