/*
 * Draws one on-screen element that is either a static Sprite or a frame animation held in a
 * GAnimObj, applying position, origin, scale, rotation and alpha at draw time. One of the Create
 * methods must run before draw or IsRun, since they set Type and the object those methods use.
 * Each draw call first steps the timed effect chosen by SetAction, using T as a countdown index
 * into the static value tables, and then renders. IsClick also loads T, which is how a zoom pulse
 * starts when ACTION_ZOOM is set.
 */
package calvitec.sdk;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/*
 * GActor action
 * ACTION_ROLL : 			info0:speed
 * ACTION_ZOOM : 			null
 * ACTION_GETSTAR:			null
 * ACTION_ALPHA:			null
 * ACTION_EFFECT:			null
 * 
*/
public class GActor {
	public static final int TYPE_SPRITE = 0;
	public static final int TYPE_ANIM = 1;
	public static final int TYPE_BUTTON = 2;
	
	public static final int ACTION_NONE = 0;
	public static final int ACTION_ROLL = 1;
	public static final int ACTION_ZOOM = 2;
	public static final int ACTION_GETSTAR = 3;
	public static final int ACTION_ALPHA = 4;
	public static final int ACTION_EFFECT = 5;
	
	public static final int ACT_STD = 0;
	public static final int ACT_WALK = 1;
	public static final int ACT_BEHIT = 2;
	public static final int ACT_BEHITBIG = 3;
	public static final int ACT_DIE = 4;
	public static final int ACT_FIRE = 5;
	public static final int ACT_ICE = 6;
	public static final int ACT_LIGHT = 7;
	public static final int ACT_FAINT = 8;
	public static final int ACT_ATTACK = 9;
//--------------------------------ACTION_ZOOM
	public static float zoomVal[] = {1.0f,1.02f,1.04f,1.06f,1.08f,1.1f,1.08f,1.06f,1.04f,1.02f,1.0f};
	
//--------------------------------ACTION_GETSTAR
	public static float starVal[][] = {
		{1.0f,1.0f},
		{0.9f,1.5f},
		{0.8f,2.0f},
		{0.7f,3.0f},
		{0.6f,4.0f},
		{0.5f,5.0f}
	};
//--------------------------------ACTION_ALPHA
	public static float alphaVal[] = {
		0.1f,	0.2f,	0.3f,	0.4f,	0.5f,	0.6f,	0.7f,	0.8f,	0.9f,	1.0f,
		1.0f,	1.0f,	1.0f,	1.0f,	1.0f,	1.0f,	0.9f,	0.8f,	0.7f,	0.6f,
			0.5f,	0.4f,	0.3f,	0.2f,	0.1f,	0.1f};
//--------------------------------ACTION_EFFECT
	public static float effectVal[][] = {
		{0.1f,1.0f},{0.3f,1.0f},{0.5f,1.0f},{0.7f,1.0f},{0.9f,1.0f},
		{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},
		{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},
		{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},{1.0f,1.0f},
		{1.0f,1.0f},{0.9f,1.4f},{0.8f,1.8f},{0.7f,2.2f},{0.6f,2.6f},
		{0.5f,3.0f}};
	
	/**
	 * Selects the draw branch; a TYPE_BUTTON value matches no case in draw, so nothing is rendered
	 * for it.
	 */
	public int Type = TYPE_SPRITE;	// SPRITE,anim
	/**
	 * Assigned only from the sprite in CreateSpriteActor, and used as the IsClick hit box, so an
	 * anim actor keeps 0 here and IsClick returns false for it.
	 */
	public int W,H;
	/**
	 * Countdown index into the effect tables; ZOOM decrements before its lookup, while the other
	 * effects look up first, so T must stay within the chosen table's last index.
	 */
	public int T;				// value the state
	/**
	 * Defaults to the sprite centre and goes to setOrigin, so rotation and scale pivot on this
	 * point.
	 */
	public int OX,OY;			// XY positon relative to origin of Sprite 
	public int X,Y;				// XY in local coordinate system 
	public boolean Loop;
	public float Scale = 1.0f;
	public float Rotate = 0;
	public float Alpha = 1.0f;
	public int SizeW = 0;
	public int SizeH = 0;
	public Sprite sprObj;
	/**
	 * Action[0] picks the effect in draw; for ACTION_ROLL, Action[1] is the degrees added per
	 * draw, and draw reads no other slot.
	 */
	public int[] Action = new int[4];		// flag, info,info1,info2
	public GAnimObj animActorObj = null;
//------------------------------------------------------------------------
	public void CreateSpriteActor(Sprite spr){
		// Scale, Rotate, Alpha and T are not reset here, so an actor that is created again keeps
		// those values.
		sprObj = spr;
		Type = TYPE_SPRITE;
		Action[0] = ACTION_NONE;
		W = (int)sprObj.getWidth();
		H = (int)sprObj.getHeight();
		// Integer division puts the origin at the centre, rounding down: a 33x20 sprite gets OX
		// 16, OY 10.
		OX = W/2;
		OY = H/2;		
	}
//--------------------------------------------------------------------------------	
	public void CreateSpriteActor(Texture tex,int x,int y,int w,int h){
		Sprite spr;
		// x, y, w, h pick a pixel region of the texture; the no-region overload below uses the
		// whole texture.
		spr = new Sprite(tex,x,y,w,h); 
		CreateSpriteActor(spr);
	}
// -------------------file .png----------------------------------------------------	
	public void CreateSpriteActor(String fn,int x,int y,int w,int h){
		Texture tex;
		Sprite spr;
	
		fn = GG.TrimFileName(fn);
		tex = GG.readImgFormFile(fn);
		spr = new Sprite(tex,x,y,w,h); 
		CreateSpriteActor(spr);
	}
// -------------------file .png----------------------------------------------------	
	public void CreateSpriteActor(String fn){
		Texture tex;
		Sprite spr;
	
		fn = GG.TrimFileName(fn);
		tex = GG.readImgFormFile(fn);
		spr = new Sprite(tex);
		CreateSpriteActor(spr);
	}
// create an anim actor from an existing GAnimObj
	public void CreateAnimActor(GAnimObj animobj){		
		// W and H are left unchanged here, so they keep their earlier values.
		animActorObj = animobj;
		Type = TYPE_ANIM;
		Action[0] = ACTION_NONE;
	}
//------------- 1.atu file ; 1.png file -------------------------------------------- 
	public void CreateAnimActor(String anuFN,String pngFN){
		GAnimObj animobj;
		GAnim anim;
		
		anuFN = GG.TrimFileName(anuFN);
		anim = new GAnim();
		// The image must be loaded before LoadAnimData, because that method cuts its sprites from
		// whichever Img slots are already filled.
		anim.LoadAnimImg(0, GG.readImgFormFile(pngFN));
		anim.LoadAnimData(anuFN);
		animobj = new GAnimObj(anim);
		CreateAnimActor(animobj);
	}
//------------- 1.atu file ; 2.png file -----------------------------------------------
	public void CreateAnimActor(String anuFN,String pngFN1,String pngFN2){
		GAnimObj animobj;
		GAnim anim;
		
		anuFN = GG.TrimFileName(anuFN);
		pngFN1 = GG.TrimFileName(pngFN1);
		pngFN2 = GG.TrimFileName(pngFN2);
		anim = new GAnim();
		anim.LoadAnimImg(0, GG.readImgFormFile(pngFN1));
		// The second image goes into slot 1, matching image index 1 in the animation data.
		anim.LoadAnimImg(1, GG.readImgFormFile(pngFN2));
		anim.LoadAnimData(anuFN);
		animobj = new GAnimObj(anim);
		CreateAnimActor(animobj);
	}	
//----------------------------------------
	public void AnimStartAction(int ind,int x,int y,boolean loop){		
		// Loop is read by every later draw to choose RunActionLoop or RunAction; this method needs
		// an anim actor, since animActorObj is used directly.
		Loop = loop;
		X = x;
		Y = y;
		animActorObj.SetXY(x, y);
		animActorObj.StartAction(ind);
	}
//----------------------------------------------------------------------------------------	
	public void SetXY(int x,int y){
			X = x;
			Y = y;	
	}
	public void SetScale(float scale){
		Scale = scale;
	}	
	public void SetRotate(float rotate){
		Rotate = rotate;
	}
	public void SetAlpha(float alpha){
		Alpha = alpha;
	}
	public void SetOriginXY(int x,int y){
		OX = x;
		OY = y;
	}
	public void SetSize(int w, int h){
		SizeW = w;
		SizeH = h;
	}
	public void SetAction(int action,int flg1,int flg2,int flg3){
		Action[0] = action;
		Action[1] = flg1;
		Action[2] = flg2;	
		Action[3] = flg3;
		// Only these three effects restart T, each at its table's last index (5, 25, 25); ZOOM
		// keeps T until IsClick loads it, and ROLL ignores T.
		if(Action[0] == ACTION_GETSTAR){
			T = 5;
		}
		if(Action[0] == ACTION_ALPHA){
			T = 25;
		}
		if(Action[0] == ACTION_EFFECT){
			T = 25;
		}
	}
//--------------------------------------------------------------	
	public boolean IsClick(int x,int y){
		boolean hit;
		
		hit = false;
		// Bounds are exclusive, so with X 100 and W 50 only x from 101 to 149 hits; a hit also
		// sets T to 10, which starts a zoom pulse.
		if(x > X && x < X+W && y > Y && y < Y+H){
			T = 10;
			hit = true;
		}
		return hit;
	}
//------------------------------------------------------------------------------
	public boolean IsRun(){
		// Sprite actors report running every time.
		if(Type == TYPE_ANIM) return animActorObj.RunFlag;
		return true;
	}
//------------------------------------------------------------------------------
	public void StopAnim(){
		animActorObj.Stop();
	}
//-----------------------------------------
	public void draw(SpriteBatch batch,int sx,int sy){
		// Effects advance once per draw call, so their speed follows the frame rate.
		if(Action[0] > 0){
			//----------- ACTION_ROLL
			if(Action[0] == ACTION_ROLL){
				// With speed 7, Rotate goes from 357 to 364 and wraps to 4.
				Rotate += Action[1];
				if(Rotate >= 360) Rotate-=360;
			}else //----------- ACTION_ZOOM
			if(Action[0] == ACTION_ZOOM){
				// After a click sets T to 10, Scale runs 1.02, 1.04 up to 1.1 at T 5, then back to
				// 1.0 at T 0, where it stays.
				if(T > 0) T--;
				Scale = zoomVal[T];
			}else //----------- ACTION_GETSTAR
			if(Action[0] == ACTION_GETSTAR){
				// Lookup before decrement: T starts at 5, the last row of starVal, so the star
				// shrinks from scale 5 with alpha 0.5 to scale 1 with alpha 1 and then holds at
				// row 0.
				Scale = starVal[T][1];
				Alpha = starVal[T][0];
				if(T > 0) T--;
			}else //----------- ACTION_ALPHA
			if(Action[0] == ACTION_ALPHA){
				// Starting at index 25, alpha reads 0.1, climbs to 1.0, holds, then falls back and
				// stays at 0.1 once T reaches 0.
				Alpha = alphaVal[T];
				if(T > 0) T--;
			}else //----------- ACTION_EFFECT
			if(Action[0] == ACTION_EFFECT){
				// Rows are alpha then scale: from row 25 the actor shrinks from scale 3 at alpha
				// 0.5 to scale 1 by row 20, holds, then fades to 0.1.
				Alpha = effectVal[T][0];
				Scale = effectVal[T][1];
				if(T > 0) T--;
			}
		}		
		switch(Type){
		//--------------------------------------------------
		case TYPE_SPRITE:
			sprObj.setX(X-sx);
			// Y grows downward in actor space but upward on screen; the sprite height is subtracted
			// so (X,Y) stays the top-left corner, and scaling then pivots on the origin. E.g.
			// scHeight 480, Y 100, height 50 gives setY 330 at any Scale.
			sprObj.setY(GG.scHeight-(Y-sy)-(int)sprObj.getHeight());
			sprObj.setOrigin(OX,OY);
			sprObj.setRotation(Rotate);
			sprObj.setScale(Scale);
			// With both sizes 0 the sprite keeps its current size; otherwise setSize is applied
			// again on every draw.
			if(SizeW > 0 || SizeH >0){
				sprObj.setSize(SizeW, SizeH);
			}
			// Full alpha uses the plain draw; any other value goes through draw(batch, alpha),
			// which modulates the sprite's transparency.
			if(Alpha == 1.0f){
				sprObj.draw(batch);
			}else{
				sprObj.draw(batch,Alpha);
			}
			break;
		//--------------------------------------------------
		case TYPE_ANIM:
			// Position is pushed every frame so that SetXY also moves anim actors; the current
			// frame is drawn before the animation advances.
			animActorObj.SetXY(X,Y);
			animActorObj.draw(batch,sx,sy,Rotate,Scale,Alpha);
			if(Loop){
				animActorObj.RunActionLoop();
			}else{
				animActorObj.RunAction();
			}
			
			break;
		//--------------------------------------------------
		}
	}
//--------------------------------------------------------------------------
	public void draw(SpriteBatch batch){
		// Draws with no scroll offset.
		draw(batch,0,0);
	}
}
