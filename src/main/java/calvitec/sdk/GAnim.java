/*
 * Reads a binary animation file into flat short and int tables and cuts one Sprite per image clip
 * from textures placed in the Img slots. Textures must be loaded with LoadAnimImg, one slot per
 * image index, before LoadAnimData is called, because it builds Sprites from whichever slots are
 * filled at that point. The tables are filled only by LoadAnimData or by LinkToAnimData, which
 * points this object at another GAnim's arrays so the parsed data is shared while Img and Sprites
 * stay separate. FreeAnimImg disposes every loaded texture and drops the array.
 */
package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.DataInput;
import com.badlogic.gdx.utils.StreamUtils;

public class GAnim {
	public static final int GTRANS_MIRROR = 2;
	public static final int GTRANS_MIRROR_ROT180 = 1;
	public static final int GTRANS_MIRROR_ROT270 = 4;
	public static final int GTRANS_MIRROR_ROT90 = 7;
	public static final int GTRANS_NONE = 0;
	public static final int GTRANS_ROT180 = 3;
	public static final int GTRANS_ROT270 = 6;
	public static final int GTRANS_ROT90 = 5;
	
	/**
	 * Least size of Sprites; an animation with more clips across all images gets one per clip.
	 */
	public static final int MAX_CLIP_PRE_IMAGE	= 128;
	/**
	 * Number of Img slots; LoadAnimImg ignores any index outside 0 to 7.
	 */
	public static final int MAX_IMAGE = 8;
	
	/**
	 * Two shorts per animation, at 2i and 2i+1.
	 */
	public short[] animationTable;			//constant			 
	/**
	 * Four entries per frame, read as short, byte, short, short.
	 */
	public short[] frameTable;				//constant			
	public int[] ellipseClipPool;		//constant
	public short[] imageClipPool;		//constant
	public int[] lineClipPool;			//constant
	public short[] positionerRectangleClipPool;		//constant
	public int[] rectangleClipPool;			//constant
	public int[] roundedRectangleClipPool;	//constant
	
	/**
	 * Four slots per clip; the fourth is a flag whose bits 3 to 7 give the image id and whose low
	 * three bits are the ones collected as orientation.
	 */
	public short[] framePoolTable;
	/**
	 * For each pool frame, the first and last framePoolTable slots of its clips.
	 */
	public short[] frameTableIndex;
	/**
	 * imageIndex[i] is the number of clips in all images before image i.
	 */
	public short[] imageIndex;

	public boolean splitImageClips = false;

	public Sprite[] Sprites;	
	public Texture[] Img = new Texture[MAX_IMAGE];

	public void LoadAnimImg(int ind,Texture img) {
		if(ind >= 0 && ind < MAX_IMAGE)
		Img[ind] = img;
	}
	public void FreeAnimImg() {
		if (Img != null) {
			for (int i = 0; i < Img.length; i++) {
				if (Img[i] != null) {
					// Sprites built from these textures must not be drawn after dispose.
					Img[i].dispose();
				}
			}
			Img = null;
		}
	}
	
	public void LoadAnimData( String spriteName)
	{
		spriteName = GG.TrimFileName(spriteName);
		DataInput dstrm = null;
		try {
			int k = 0;
			int j = 0;
			// DataInput extends DataInputStream, so numbers are read big-endian.
			FileHandle ins = Gdx.files.internal(spriteName);
			dstrm = new DataInput(ins.read());
			// A header short and a string are read and discarded to reach the animation count.
			dstrm.readShort();
			dstrm.readUTF();
			// Masking reads the count as unsigned, from 0 to 255.
			int noOfAnimation = dstrm.readByte() & 255;

			animationTable = new short[noOfAnimation << 1];
			for (int i = 0; i < noOfAnimation; i++) {
				animationTable[i << 1] = dstrm.readShort();
				animationTable[(i << 1) + 1] = dstrm.readShort();
			}
			int totalNoOfFrame = dstrm.readShort();
			frameTable = new short[totalNoOfFrame << 2];
			for (int i = 0; i < totalNoOfFrame; i++) {
				frameTable[i << 2] = dstrm.readShort();
				// The byte is sign-extended when stored in the short table.
				frameTable[(i << 2) + 1] = dstrm.readByte();
				frameTable[(i << 2) + 2] = dstrm.readShort();
				frameTable[(i << 2) + 3] = dstrm.readShort();
			}
	
			int length = dstrm.readShort();
			// Each clip takes four shorts, so a length of 40 means 10 clips.
			int totalNumberOfClips = length >> 2;
			framePoolTable = new short[length];
			int noOfFrameInPool = dstrm.readShort();
			short index = 0;
			frameTableIndex = new short[noOfFrameInPool << 1];
			for (int i = 0; i < noOfFrameInPool; i++) {
				frameTableIndex[i << 1] = index;
				short noOfClips = dstrm.readShort();
				for (j = 0; j < noOfClips; j++) {
					short index1 = (short) (index + 1);
					this.framePoolTable[index] = dstrm.readShort();
					short index2 = (short) (index1 + 1);
					this.framePoolTable[index1] = dstrm.readShort();
					short index3 = (short) (index2 + 1);
					this.framePoolTable[index2] = dstrm.readShort();
					index = (short) (index3 + 1);
					this.framePoolTable[index3] = dstrm.readByte();
				}
				// A frame with 2 clips starting at slot 0 fills slots 0 to 7 and records 7; a
				// frame with no clips records one less than its start.
				frameTableIndex[(i << 1) + 1] = (short) (index - 1);
			}
			int noOfImagesClips = dstrm.readShort();
			int noOfImages = dstrm.readByte();
			imageClipPool = new short[noOfImagesClips << 2];
			index = 0;

			imageIndex = new short[noOfImages];
			// The array has at least 128 slots, and more when the file has more clips.
			Sprites = new Sprite[Math.max(MAX_CLIP_PRE_IMAGE, noOfImagesClips)];
			short noOfClipsRead = 0;
			byte orientationUsedInStudio;
			int spriteCount = 0;
			
			for (int i = 0; i < noOfImages; i++) {
				// With 3 clips in image 0 and 4 in image 1, image 1 gets 3 and image 2 gets 7.
				imageIndex[i] = noOfClipsRead;
				int noOfClipsInThisImage = dstrm.readShort();				
				for (j = 0; j < noOfClipsInThisImage; j++) {
					short index1 = (short) (index + 1);
					short x = dstrm.readShort();
					imageClipPool[index] = x;
					short index2 = (short) (index1 + 1);
					short y = dstrm.readShort();
					imageClipPool[index1] = y;
					short index3 = (short) (index2 + 1);
					short w = dstrm.readShort();
					imageClipPool[index2] = w;
					index = (short) (index3 + 1);
					short h = dstrm.readShort();
					imageClipPool[index3] = h;
					// If no texture is in this slot, a message naming the file and image index is
					// printed and no sprite is made, so later sprites move down: when image 0 has
					// 3 clips but no texture, image 1's first clip lands in Sprites[0].
					if(Img[i] == null){
						System.out.print("\n XXX 一个动画载入数据前还没载入图片,动画文件：");
						System.out.print(spriteName);
						System.out.print("， 图序：");
						System.out.print(i);
					}else{						
						Sprites[spriteCount] = new Sprite(Img[i],x,y,w,h);
						spriteCount++;
					}					
					if (splitImageClips) {
						orientationUsedInStudio = 0;
						for (k = 0; k < totalNumberOfClips; k++) {
							int pos = k << 2;
							int clipIndex = this.framePoolTable[pos];
							short flag = this.framePoolTable[pos + 3];
							// A flag of 26 gives image id 3 and low bits 2; bit 0 is clear, so the
							// bits are collected for image 3.
							byte imageId = (byte) ((flag & 248) >> 3);
							// Turns the pool's overall clip number into a clip index within that
							// image, which is then compared with j.
							clipIndex -= imageIndex[imageId];
							if ((clipIndex == j) && ((flag & 1) == 0)
									&& (imageId == i)) {
								orientationUsedInStudio = (byte) ((byte) (flag & 7) | orientationUsedInStudio);
							}
						}
					}
				}
				noOfClipsRead += noOfClipsInThisImage;
				if (!splitImageClips) {
					orientationUsedInStudio = 0;
					for (k = 0; k < totalNumberOfClips; k++) {
						short flag = this.framePoolTable[(k << 2) + 3];
						byte imageId = (byte) ((flag & 248) >> 3);
						if (((flag & 1) == 0) && (imageId == i)) {
							orientationUsedInStudio = (byte) ((byte) (flag & 7) | orientationUsedInStudio);
						}
					}
				}
			}

			int noOfEllipseClip = dstrm.readShort();
			// Five ints per ellipse: four shorts followed by an int.
			ellipseClipPool = new int[noOfEllipseClip*5];
			for(int i=0;i<noOfEllipseClip;i++){
				ellipseClipPool[i*5] 	= dstrm.readShort();
				ellipseClipPool[i*5+1] 	= dstrm.readShort();
				ellipseClipPool[i*5+2] 	= dstrm.readShort();
				ellipseClipPool[i*5+3] 	= dstrm.readShort();
				ellipseClipPool[i*5+4] 	= dstrm.readInt();
			}
			
			int noOfLineClip = dstrm.readShort();
			// Three ints per line and per rectangle: two shorts followed by an int.
			lineClipPool = new int[noOfLineClip * 3];
			for (int i = 0; i < noOfLineClip; i++) {
				lineClipPool[i * 3] 	 = dstrm.readShort();
				lineClipPool[i * 3 + 1]  = dstrm.readShort();
				lineClipPool[i * 3 + 2]  = dstrm.readInt();
			}
			
			int noOfRectangleClip = dstrm.readShort();
			rectangleClipPool = new int[noOfRectangleClip * 3];
			for (int i = 0; i < noOfRectangleClip; i++) {
				rectangleClipPool[i*3] 		= dstrm.readShort();
				rectangleClipPool[i*3+1]   	= dstrm.readShort();
				rectangleClipPool[i*3+2]   	= dstrm.readInt();
			}
			
			int noOfRoundedRectangleClip = dstrm.readShort();
			roundedRectangleClipPool = new int[noOfRoundedRectangleClip*5];
			for (int i = 0; i < noOfRoundedRectangleClip; i++) {
				roundedRectangleClipPool[i*5] 		= dstrm.readShort();
				roundedRectangleClipPool[i*5+1]   	= dstrm.readShort();
				roundedRectangleClipPool[i*5+2]   	= dstrm.readShort();
				roundedRectangleClipPool[i*5+3]   	= dstrm.readShort();
				roundedRectangleClipPool[i*5+4]   	= dstrm.readInt();
			}

			int noOfPositionerRectangleClip = dstrm.readShort();
			// Two shorts per positioner rectangle.
			positionerRectangleClipPool = new short[noOfPositionerRectangleClip<<1];
			for (int i = 0; i < noOfPositionerRectangleClip; i++) {
				positionerRectangleClipPool[i<<1] = dstrm.readShort();
				positionerRectangleClipPool[(i<<1)+1] = dstrm.readShort();
			}
			// When an earlier read throws, the exception is printed and the stream closed; the
			// fields read so far stay filled in while the rest keep their old values.
			if (dstrm != null) {
				dstrm.close();
			}
		} catch (Exception e) {
			 e.printStackTrace();
			 // closeQuietly ignores any error from closing the stream.
			 StreamUtils.closeQuietly(dstrm);
		}
	}
	public void LinkToAnimData(GAnim anm){
		// Only references are copied, so both objects share the same arrays; Img, Sprites and
		// splitImageClips are not copied.
		animationTable 	= anm.animationTable;
		frameTable 		= anm.frameTable;
		framePoolTable 	= anm.framePoolTable;
		imageClipPool 	= anm.imageClipPool;
		ellipseClipPool = anm.ellipseClipPool;
		lineClipPool 	= anm.lineClipPool;
		rectangleClipPool = anm.rectangleClipPool;
		roundedRectangleClipPool = anm.roundedRectangleClipPool;
		positionerRectangleClipPool = anm.positionerRectangleClipPool;
		frameTableIndex = anm.frameTableIndex;
		imageIndex 		= anm.imageIndex;
	}
}
