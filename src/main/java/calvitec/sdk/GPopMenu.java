package calvitec.sdk;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

//==========================================================================
//=[PopMenu]==================================================================
//==========================================================================
public class GPopMenu {
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_STATICVIEW = 1;
	//
	public GActor sprObj,sprObjSel;//unit sprite
	public GActor sprHead,sprMiddle,sprTail;//view sprite	
	public int X,Y;//setted pos
	public int W,H;//size
	public int UnitW,UnitH;//unit size for mouse input
	public int Sel;//select object
	public int Show;//show flg
	public int Type = TYPE_NORMAL;
	public int UnitCnt;
	public int StaPos = 0;//pos for staticview list mode
	public int UnitShowCnt;
	public String[] strItem;//item text
	//--create object button menu for static view list-----
	public void CreateStaticViewMenu(Sprite spr,Sprite sprsel,Sprite sprhead,Sprite sprmid,Sprite sprtail,int viewcnt){
		if(spr==null)return;
		sprObj= new GActor();sprObj.CreateSpriteActor(spr);
		if(sprsel==null){
			sprObjSel=sprObj;
		}else{
			sprObjSel= new GActor();sprObjSel.CreateSpriteActor(sprsel);			
		}		
		sprHead= new GActor();sprHead.CreateSpriteActor(sprhead);
		sprMiddle= new GActor();sprMiddle.CreateSpriteActor(sprmid);
		sprTail= new GActor();sprTail.CreateSpriteActor(sprtail);
		Type = TYPE_STATICVIEW;
		UnitW = sprObj.W;
		UnitH = sprObj.H;
		W = sprMiddle.W;//the body width is base
		// Height holds the visible rows plus one head row (scroll up) and one tail row (scroll
		// down).
		H = (viewcnt+2)*UnitH;
		UnitShowCnt = viewcnt;
		Show = 0;
	}
	//--create object button menu for normal---------
	public void CreateUnitSprite(Sprite spr,Sprite sprsel){
		if(spr==null)return;
		sprObj= new GActor();sprObj.CreateSpriteActor(spr);
		if(sprsel==null){
			sprObjSel=sprObj;
		}else{
			sprObjSel= new GActor();sprObjSel.CreateSpriteActor(sprsel);			
		}
		//
		Type = TYPE_NORMAL;
		UnitW = sprObj.W;
		UnitH = sprObj.H;
		Show = 0;
	}	
	//---context
	public void CreateContext(String[] str,int cnt){
		if(str==null)return;
		strItem = str;
		UnitCnt = cnt;
		if(Type==TYPE_NORMAL){
			H = UnitCnt*UnitH;
			W = UnitW;
		}
	}	
	//---pop up setting pos----------
	public void Pop(int x,int y){
		X = x;Y = y;
		// -999 means no item is selected, distinct from any valid index.
		Sel =-999;
		Show = 1;StaPos = 0;
	}
	//--pop up in screen center pos--
	public void Pop(){
		X = (GG.scWidth-W)/2;
		Y = (GG.scHeight-H)/2;
		//
		Sel =-999;
		Show = 1;StaPos = 0;		
	}
	//--close it----------------------
	public void Close(){
		Show = 0;
	}
	//--point the button to fire action
	public int PointMenu(int x,int y){
		if(Show!=1) return -999;
		//mouse check by object area
		int i=0;
		if(Type==TYPE_NORMAL){
			for(i=0;i<UnitCnt;i++){
				// The bounds are strict, so a point exactly on an edge hits no item.
				if(x>X&&x<X+W){
					if(y>Y+UnitH*i&&y<Y+UnitH*i+UnitH){
						Sel =i;
						return i;
					}
				}
			}
		}else if(Type==TYPE_STATICVIEW){
			Sel=-1;
			//check the area
			for(i=0;i<UnitShowCnt+2;i++){
				if(x>X&&x<X+W){
					if(y>Y+UnitH*i&&y<Y+UnitH*i+UnitH){
						Sel = i;
						break;
					}
				}				
			}
			if(Sel<0)return -999;//none area
			//match to item
			if(Sel==0){//up
				if(StaPos>0)StaPos=StaPos-1;
			}else if(Sel==UnitShowCnt+1){//down
				// Scrolls down only while items remain below the window; e.g. 10 items with 4
				// shown stop at StaPos 6.
				if((StaPos+UnitShowCnt)<UnitCnt)StaPos=StaPos+1;
			}else{
				// Turns the screen row into an item index; e.g. StaPos 3 and row 2 give item 4.
				Sel = StaPos+Sel-1;	
				if(Sel>=UnitCnt)return -999;
				return Sel;
			}
				
		}
		// Scroll clicks also return -999, so callers see only item picks.
		return -999;
	}
	//--draw at pos---------------------------------
	public void draw(SpriteBatch batch, int x,int y){
		X=x;Y=y;
		draw(batch);
	}
	//-----
	public void draw(SpriteBatch batch){
		if(Show!=1)return;
		int x,y;
		if(Type==TYPE_NORMAL){
			for(int i=0;i<UnitCnt;i++){
				y = UnitH*i+Y;
				sprObj.SetXY(X, y);
				sprObjSel.SetXY(X, y);
				if(i== Sel){//selsect
					sprObjSel.draw(batch, 0, 0);
				}else{
					sprObj.draw(batch, 0, 0);
				}
				if(strItem[i]!=null){
					// Text is centred by assuming fixed-width glyphs of GG.FontWidth.
					x= X+(UnitW-strItem[i].length()*GG.FontWidth)/2;
					GG.DrawStr(strItem[i], x, y+(UnitH-GG.FontHeight)/2);
				}
			}
		}else if(Type==TYPE_STATICVIEW){
			//Head
			sprHead.SetXY(X, Y);
			sprHead.draw(batch, 0, 0);
			//tail
			sprTail.SetXY(X, Y+UnitShowCnt*UnitH+UnitH);
			sprTail.draw(batch, 0, 0);
			//show ctx
			for(int i=0;i<UnitShowCnt;i++){
				y = UnitH*i+Y+UnitH;
				sprMiddle.SetXY(X, y);
				sprMiddle.draw(batch, 0, 0);//body
				//ctx
				if((StaPos+i)<UnitCnt){
					sprObj.SetXY(X+6, y);
					// The selected sprite is drawn one pixel lower and to the right of the normal
					// one, which gives a pressed look.
					sprObjSel.SetXY(X+7, y+1);
					if((StaPos+i)== Sel){//selsect
						sprObjSel.draw(batch, 0, 0);
					}else{
						sprObj.draw(batch, 0, 0);
					}
					if(strItem[StaPos+i]!=null){
						x= X+(UnitW-strItem[StaPos+i].length()*GG.FontWidth)/2;
						GG.DrawStr(strItem[StaPos+i], x, y+(UnitH-GG.FontHeight)/2);
					}//if
				}//if
			}//for
		}//if
	}
}
