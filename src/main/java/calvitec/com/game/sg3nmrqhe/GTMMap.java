/*
 * Loads a scene file from internal assets into five byte layers of unit cells and derives the
 * map's pixel size from the grid. The file is a 16-byte header, then one packed block feeding
 * layers 0 and 4, then one plain block each for layers 1 to 3.
 */
package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

class GTMMap
{//地图资料管理
	public int MapWidth, MapHeight;
	public int MapMaxUnitW, MapMaxUnitH;
	public int ImgID;                    //地表贴图资源ID
	public byte[][][] MapData;           //地图数据指针：0=地表索引，1=一般物件，2=物件标记，3=传送点标记 4 NPC出现点
	public int[][] MapNpc;              //地图中NPC
	public int SenceCount = 0;
	public void LoadMapData(int sid)
	{//读取地图数据文件
		byte bhead[]=new byte[16];
		try
		{
		    String resName="sence/"+String.valueOf(sid)+".sen";
			FileHandle file = Gdx.files.internal(resName);
			InputStream io=file.read();
			io.read(bhead);
			// Header byte 1 is the ground image and bytes 3 and 4 are the grid width and height in
			// units, all read unsigned.
			ImgID = bhead[1]&0xff;
			MapMaxUnitW = bhead[3]&0xff;
			MapMaxUnitH = bhead[4]&0xff;
			byte map[][][]=new byte[5][MapMaxUnitH][MapMaxUnitW];			
			// MapNpc is reallocated before any layer is read, so a failed load still replaces it
			// while MapData keeps its previous grid.
			MapNpc=new int[MapMaxUnitH][MapMaxUnitW];  
			MapWidth = MapMaxUnitW * GTMSence.UnitWSize;
			MapHeight = MapMaxUnitH * GTMSence.UnitHSize;
			byte [] bbuf=new byte[MapMaxUnitW];
			int i,j,n;
			for(i=0;i<MapMaxUnitH;i++) {
				io.read(bbuf);
				for (j = 0;j < MapMaxUnitW;j++){
					// The low five bits give the ground index and the top three the NPC spawn
					// mark: 167 gives 7 and 5.
					n=bbuf[j]&0xff;
					map[0][i][j] = (byte)(n % 32);
					map[4][i][j] = (byte)(n >> 5);
				}
			}
			for (i = 1;i < 4;i++) {
				for (n = 0;n < MapMaxUnitH;n++) {
					io.read(bbuf);
					for (j = 0;j < MapMaxUnitW;j++)
						map[i][n][j] = bbuf[j];
				}
			}
			io.close();
			//读取完成后才替换地图数据
			MapData = map;
  	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	}
}
