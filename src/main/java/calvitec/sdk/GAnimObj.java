/*
 * Plays animations described by the tables of a GAnim for one object: it tracks the chosen
 * animation, the current frame, the frame delay and a position, then draws or queries that frame.
 * StartAction picks an animation and frame 0, and RunAction, RunActionLoop or update advance it
 * one tick per call. setFrame stores framePoolPointer, which every draw and shape query then uses
 * to find the current frame's records in framePoolTable. StartAction should run before ticking or
 * drawing, because frameCount and the pointer only match an animation once it has.
 * getCollisionRect and the getCollides accessors share the public rect array.
 */
package calvitec.sdk;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GAnimObj {

	/**
	 * Set true by StartAction, and false by Stop or when a non-looping animation ticks past its
	 * last frame.
	 */
	public boolean RunFlag = false;
	/**
	 * Orientation read by getSpriteOrientation: 1 mirrors frame offsets horizontally and 2
	 * vertically, while 0 leaves them as stored.
	 */
	public byte ActMirr = 0;

	private GAnim data; // Animation data this object plays

	private int animation; // Animation index in animation table
	private int frameCount; // Animation frame count
	private int frame; // Current frame in current animation
	private int loopOffset; // Loop offset (= -1 means halt when last frame ends)
	private int delayCount; // Current delay count (used to implement frame delays)
	private int framePoolPointer; // Current frame's pointer in the frame pool

	/**
	 * Every shape flag is odd, and draw skips records with bit 0 set, so only records with even
	 * flags are drawn as images.
	 */
	private final byte ELLIPSE_FLAG_NONE = 1;
	private final byte ELLIPSE_FLAG_FILLED = 3;
	private final byte LINE_FLAG = 5;
	private final byte ROUNDEDRECTANGLE_FLAG_NONE = 11;
	private final byte ROUNDEDRECTANGLE_FLAG_FILLED = 13;
	private final byte POSITIONERRECTANGLE_FLAG = 15;
	/**
	 * World position: draw adds it to each record's offset and subtracts the caller's sx and sy.
	 */
	public int spx;
	public int spy;

	public GAnimObj(GAnim anim) {
		this.data = anim;
	}

	public void SetXY(int x, int y) {
		spx = x;
		spy = y;
	}

	public void Move(int dx, int dy) {
		spx += dx;
		spy += dy;
	}

	public void SetActMirror(int n) {
		this.ActMirr = (byte) n;
	}

	public int GetActMirror() {
		return this.ActMirr;
	}

	/**
	 * Only getCollidesCount writes these counts, so they describe the frame that was current when
	 * it last ran.
	 */
	public int LineCnt;
	public int EllipseCnt;
	public int RoundRectCnt;

	/**
	 * Starts the animation with the given ID from its first frame.
	 */
	public void StartAction(int id) {
		animation = id;
		// Each animation takes two slots of animationTable, holding its first and last frame
		// index, both inclusive; for id 3, slots 6 and 7 holding 10 and 14 give 5 frames.
		id <<= 1;
		frameCount = data.animationTable[id + 1] - data.animationTable[id] + 1;
		// setFrame has to come before the flag is set, so that framePoolPointer and delayCount
		// belong to the new animation.
		setFrame(0);
		notifyStartOfAnimation();

	}

	/** Returns the index of the current animation. */
	public int getAnimation() {
		return animation;
	}

	/** Returns the frame count of the current animation. */
	public int getFrameCount() {
		return frameCount;
	}

	/** Returns the current frame. */
	public int getCurrentFrame() {
		return frame;
	}

	/** Sets the current frame. */
	public void setFrame(int frame) {
		this.frame = frame;
		delayCount = 0;
		// Frame records in frameTable are 4 ints wide: pool pointer, delay, x offset, y offset.
		// Animation start 10 and frame 2 give frameIndex 12, which reads slot 48.
		int frameIndex = data.animationTable[animation << 1] + frame;
		framePoolPointer = data.frameTable[frameIndex << 2];
	}

	/** Sets loop offset. (= -1 means halt when last frame ends) */
	public void setLoopOffset(int loopOffset) {
		this.loopOffset = loopOffset;
	}

	/** Returns the count of animations in this animation system. */
	public int getAnimationCount() {
		// Two table slots per animation, so a table of length 8 holds 4 animations.
		return data.animationTable.length >>> 1;
	}

	/**
	 * Returns a new {x, y, width, height} array for the index-th rounded rectangle of the current
	 * frame, counting only records with a rounded-rectangle flag, or null if the frame has fewer
	 * of them.
	 */
	public int[] getRoundRect(int index) {
		int[] rect = new int[4];
		int idx = -1;
		// frameTableIndex holds a start and an exclusive end into framePoolTable for each frame
		// pool entry.
		int animIdx = data.frameTableIndex[framePoolPointer << 1];
		int endAnimIdx = data.frameTableIndex[(framePoolPointer << 1) + 1];
		while (animIdx < endAnimIdx) {
			// Each record is 4 ints (clip, x, y, flag), and all four are read before the flag
			// test, so continue always lands on the next record.
			int clipIndex = data.framePoolTable[animIdx++];
			int x = data.framePoolTable[animIdx++];
			int y = data.framePoolTable[animIdx++];
			byte flag = (byte) data.framePoolTable[animIdx++];
			if (flag != ROUNDEDRECTANGLE_FLAG_NONE && flag != ROUNDEDRECTANGLE_FLAG_FILLED) {
				continue;
			} else {
				idx++;
			}
			if (idx != index) {
				continue;
			}
			// Rounded-rectangle clips are 5 ints wide; only the first two, width and height, are
			// used here.
			clipIndex *= 5;
			rect[2] = data.roundedRectangleClipPool[clipIndex];
			rect[3] = data.roundedRectangleClipPool[clipIndex + 1];
			// Mirroring reflects the box, not just its corner: x 10 with width 20 becomes -30, so
			// 10..30 turns into -30..-10.
			if (this.getSpriteOrientation() == 1) {
				x = -x - rect[2];
			} else if (this.getSpriteOrientation() == 2) {
				y = -y - rect[3];
			}
			rect[0] = x;
			rect[1] = y;
			return rect;
		}
		return null;
	}

	/**
	 * Returns the count of collision rectangles in the current frame.
	 */
	public int getCollidesCount() {
		// Counts positioner rectangles and, as a side effect, resets and refills LineCnt,
		// EllipseCnt and RoundRectCnt for the current frame.
		int result = 0;
		LineCnt = 0;
		EllipseCnt = 0;
		RoundRectCnt = 0;
		int animIdx = data.frameTableIndex[framePoolPointer << 1];
		int endAnimIdx = data.frameTableIndex[(framePoolPointer << 1) + 1];
		while (animIdx < endAnimIdx) {
			// Skips clip, x and y to reach the flag.
			animIdx += 3;
			byte flag = (byte) data.framePoolTable[animIdx++];
			if (flag == POSITIONERRECTANGLE_FLAG) {
				result++;

			} else if (flag == ROUNDEDRECTANGLE_FLAG_NONE || flag == ROUNDEDRECTANGLE_FLAG_FILLED) {
				RoundRectCnt++;

			} else if (flag == ELLIPSE_FLAG_NONE || flag == ELLIPSE_FLAG_FILLED) {
				EllipseCnt++;

			} else if (flag == LINE_FLAG) {
				LineCnt++;

			}
		}
		return result;
	}

	/**
	 * Shared result buffer: getCollisionRect overwrites and returns this same array, so callers
	 * must copy it before the next lookup.
	 */
	public int[] rect = new int[4];

	/**
	 * Returns the collision rectangle(index is <code>index</code>) in the current
	 * frame.
	 */
	public int[] getCollisionRect(int index) {
		// Same walk as getRoundRect, but only positioner-rectangle records count. On a miss it
		// returns null and rect keeps the values of the last hit.
		int idx = -1;
		int animIdx = data.frameTableIndex[framePoolPointer << 1];
		int endAnimIdx = data.frameTableIndex[(framePoolPointer << 1) + 1];
		while (animIdx < endAnimIdx) {
			int clipIndex = data.framePoolTable[animIdx++];
			int x = data.framePoolTable[animIdx++];
			int y = data.framePoolTable[animIdx++];
			byte flag = (byte) data.framePoolTable[animIdx++];
			if (flag != POSITIONERRECTANGLE_FLAG) {
				continue;
			} else {
				idx++;
			}
			if (idx != index) {
				continue;
			}
			// Positioner clips are 2 ints wide: width and height.
			clipIndex <<= 1;
			rect[2] = data.positionerRectangleClipPool[clipIndex];
			rect[3] = data.positionerRectangleClipPool[clipIndex + 1];
			if (this.getSpriteOrientation() == 1) {
				x = -x - rect[2];
			} else if (this.getSpriteOrientation() == 2) {
				y = -y - rect[3];
			}
			rect[0] = x;
			rect[1] = y;
			return rect;
		}
		return null;
	}

	/**
	 * Returns the collision rectangle(index is <code>index</code>)'s x coordinate
	 * in the current frame.
	 */
	public int getCollidesX(int index) {
		// Reads rect after the lookup, so an out-of-range index yields the previous lookup's value
		// instead of failing.
		getCollisionRect(index);
		return rect[0];
	}

	/**
	 * Returns the collision rectangle(index is <code>index</code>)'s y coordinate
	 * in the current frame.
	 */
	public int getCollidesY(int index) {
		getCollisionRect(index);
		return rect[1];
	}

	/**
	 * Returns the collision rectangle(index is <code>index</code>)'s width in the
	 * current frame.
	 */
	public int getCollidesWidth(int index) {
		getCollisionRect(index);
		return rect[2];
	}

	/**
	 * Returns the collision rectangle(index is <code>index</code>)'s height in the
	 * current frame.
	 */
	public int getCollidesHeight(int index) {
		getCollisionRect(index);
		return rect[3];
	}

	/**
	 * Advances the animation by one tick; it stops after the last frame.
	 */
	public void RunAction() {
		// Because the loop offset is reset on every call, the last caller between this and
		// RunActionLoop decides whether the end halts or wraps.
		setLoopOffset(-1);
		this.update();
	}

	/**
	 * Advances the animation by one tick, looping back to the first frame.
	 */
	public void RunActionLoop() {
		// Offset 0 makes the wrap land on the first frame.
		setLoopOffset(0);
		this.update();
	}

	/**
	 * Update frame
	 */
	public void update() {

		// Check for start of animation/new frame.
		int frameIndex = data.animationTable[animation << 1] + frame;
		// Handle animation delays.
		if (delayCount < data.frameTable[(frameIndex << 2) + 1]) {
			// A frame waits until delayCount reaches its delay. setFrame zeroes the count and the
			// advancing tick adds one, so with delay 2 a frame set by StartAction lasts 3 ticks
			// and each later frame lasts 2.
			delayCount++;
		} else {
			// Check for animation end.
			if (frame >= frameCount-1) {
				// Loop.
				if (loopOffset < 0) {
					// frame and delayCount stay unchanged, so every later tick reaches this branch
					// again and keeps RunFlag false.
					notifyEndOfAnimation();
					return;
				} else {
					// setFrame(frame + 1) below then lands exactly on loopOffset; with offset 0
					// the animation goes back to frame 0.
					frame = loopOffset - 1;
				}
			}
			// Set new frame.
			setFrame(frame + 1);
			// Set sprite offset(s).
			frameIndex = data.animationTable[animation << 1] + frame;
			// The x and y offsets come from slots 2 and 3 of the new frame's record, and each
			// mirrored axis has its sign flipped.
			int xInc = data.frameTable[(frameIndex << 2) + 2];
			int yInc = data.frameTable[(frameIndex << 2) + 3];
			if (getSpriteOrientation() == 1) {
				xInc = -xInc;
			}
			if (getSpriteOrientation() == 2) {
				yInc = -yInc;
			}
			updateSpritePositionBy(xInc, yInc);
			// Counts the advancing tick toward the new frame's delay.
			delayCount++;
		}
	}

	/**
	 * Draws every image record of the current frame at spx/spy plus the record offset, minus (sx,
	 * sy).
	 */
	public void draw(SpriteBatch g, int sx, int sy) {
		int animIdx = data.frameTableIndex[framePoolPointer << 1];
		int endAnimIdx = data.frameTableIndex[(framePoolPointer << 1) + 1];
		while (animIdx < endAnimIdx) {
			int clipIndex = data.framePoolTable[animIdx++];
			int x = data.framePoolTable[animIdx++];
			int y = data.framePoolTable[animIdx++];
			byte flag = (byte) data.framePoolTable[animIdx++];
			if ((flag & 0x1) != 0) {
				continue;
			}
			// The flag packs the image id in bits 3 to 7 and the mirror in bits 1 to 2; flag 44
			// gives image 5 and mirror 2.
			byte imageId = (byte) ((flag & 0xF8) >> 3);
			byte mirror = (byte) (flag & 0x7);
			mirror = (byte) (mirror >> 1);
			this.drawImageClip(g, x, y, imageId, clipIndex, mirror, sx, sy);
		}
	}

	/**
	 * Renders the current frame offset by <code>(sx, sy)</code> with the given
	 * rotation, scale and alpha.
	 */
	public void draw(SpriteBatch g, int sx, int sy, float angle, float scale, float alpha) {
		int animIdx = data.frameTableIndex[framePoolPointer << 1];
		int endAnimIdx = data.frameTableIndex[(framePoolPointer << 1) + 1];
		while (animIdx < endAnimIdx) {
			int clipIndex = data.framePoolTable[animIdx++];
			int x = data.framePoolTable[animIdx++];
			int y = data.framePoolTable[animIdx++];
			byte flag = (byte) data.framePoolTable[animIdx++];
			if ((flag & 0x1) == 0) {
				byte imageId = (byte) ((flag & 0xF8) >> 3);
				byte mirror = (byte) (flag & 0x7);
				mirror = (byte) (mirror >> 1);
				this.drawSpriteClip(g, x, y, imageId, clipIndex, mirror, sx, sy, angle, scale, alpha);
			}
		}

	}

	/**
	 * Draws an image.
	 */
	private void drawImageClip(SpriteBatch g, int x1, int y1, byte imageId, int clipIndex, byte mirrorType, int sx,
			int sy) {

		// Image clips are 4 values wide: source x, y, width and height.
		int clipDataIdx = clipIndex << 2;
		int clipStartX = data.imageClipPool[clipDataIdx++];
		int clipStartY = data.imageClipPool[clipDataIdx++];
		int clipWidth = data.imageClipPool[clipDataIdx++];
		int clipHeight = data.imageClipPool[clipDataIdx++];
		byte spriteOrientation = getSpriteOrientation();
		// Equal mirrors cancel out; two different mirrors combine into both.
		byte transform;
		// Equal record and object mirrors cancel to 0, two different nonzero mirrors give 3, and
		// otherwise the nonzero one is kept; for example, 1 with 0 gives 1, and 1 with 2 gives 3.
		if (mirrorType == spriteOrientation) {
			transform = 0;
		} else if (mirrorType != 0 && spriteOrientation != 0) {
			transform = 3;
		} else {
			transform = (byte) (mirrorType + spriteOrientation);
		}
		// The offset is mirrored together with the clip size, so the image stays on the mirrored
		// side of the origin.
		if (spriteOrientation == 1) {
			x1 = -x1 - clipWidth;
		} else if (spriteOrientation == 2) {
			y1 = -y1 - clipHeight;
		}
		// Nothing is drawn here when data.splitImageClips is true.
		if (!data.splitImageClips) {// 整图
			Texture img = data.Img[imageId];
			int nMirr = 0;
			// Transform 1 is a horizontal flip, so it maps to nMirr 2, which flips x; transform 2
			// maps to nMirr 1, which flips y, and 3 flips both.
			switch (transform) {
			case 1:
				nMirr = 2;
				break;
			case 2:
				nMirr = 1;
				break;
			case 3:
				nMirr = 3;
				break;

			default:
				break;
			}
			// Screen position is the object position plus the record offset, minus the caller's
			// offset.
			int Mx = getSpriteDrawX() + x1 - sx;
			int My = getSpriteDrawY() + y1 - sy;
			switch (nMirr) {
			case 0:
				GG.DrawRegion(img, clipStartX, clipStartY, clipWidth, clipHeight, Mx, My);
				break;
			case 1:
				GG.DrawRegion(img, clipStartX, clipStartY, clipWidth, clipHeight, Mx, My, false, true);
				break;
			case 2:
			case 3:
				// Both nMirr 2 and 3 flip x, and only 3 also flips y.
				GG.DrawRegion(img, clipStartX, clipStartY, clipWidth, clipHeight, Mx, My, true, nMirr == 3);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Draws an image.
	 */
	private void drawSpriteClip2(SpriteBatch g, int x1, int y1, byte imageId, int clipIndex, byte mirrorType, int sx,
			int sy, float angle, float scale, float alpha) {
		int clipDataIdx = clipIndex << 2;
		short clipStartX = data.imageClipPool[clipDataIdx++];
		short clipStartY = data.imageClipPool[clipDataIdx++];
		int clipWidth = data.imageClipPool[clipDataIdx++];
		int clipHeight = data.imageClipPool[clipDataIdx++];
		byte spriteOrientation = getSpriteOrientation();
		byte transform;
		if (mirrorType == spriteOrientation) {
			transform = 0;
		} else if (mirrorType != 0 && spriteOrientation != 0) {
			transform = 3;
		} else {
			transform = (byte) (mirrorType + spriteOrientation);
		}

		if (spriteOrientation == 1) {
			x1 = -x1 - clipWidth;
		} else if (spriteOrientation == 2) {
			y1 = -y1 - clipHeight;
		}
		if (!data.splitImageClips) {// 整图
			int nMirr = 0;
			switch (transform) {
			case 1:
				nMirr = 2;
				break;
			case 2:
				nMirr = 1;
				break;
			case 3:
				nMirr = 3;
				break;

			default:
				break;
			}
			y1 = GG.scHeight - y1 - clipHeight;
			float Mx = getSpriteDrawX() + x1 - sx;
			float My = y1 - getSpriteDrawY() * scale + sy * (1.0f - scale);

			if (data.Sprites[clipIndex] != null) {
				switch (nMirr) {
				case 0:
					data.Sprites[clipIndex].setOrigin(-x1, -y1);
					data.Sprites[clipIndex].setColor(1.0f, 1.0f, 1.0f, alpha);
					data.Sprites[clipIndex].setRotation(angle);
					data.Sprites[clipIndex].setScale(scale);
					data.Sprites[clipIndex].setX(Mx);
					data.Sprites[clipIndex].setY(My);
					data.Sprites[clipIndex].setFlip(false, false);
					data.Sprites[clipIndex].draw(g);

					break;
				case 1:
					data.Sprites[clipIndex].setOrigin(-x1, -y1);
					data.Sprites[clipIndex].setColor(1.0f, 1.0f, 1.0f, alpha);
					data.Sprites[clipIndex].setX(Mx);
					data.Sprites[clipIndex].setY(My);
					data.Sprites[clipIndex].setRotation(angle);
					data.Sprites[clipIndex].setScale(scale);
					data.Sprites[clipIndex].setFlip(false, true);
					data.Sprites[clipIndex].draw(g);

					break;
				case 2:
				case 3:
					data.Sprites[clipIndex].setOrigin(-x1, -y1);
					data.Sprites[clipIndex].setColor(1.0f, 1.0f, 1.0f, alpha);
					data.Sprites[clipIndex].setX(Mx);
					data.Sprites[clipIndex].setY(My);
					data.Sprites[clipIndex].setRotation(angle);
					data.Sprites[clipIndex].setScale(scale);

					data.Sprites[clipIndex].setFlip(true, nMirr == 3);
					data.Sprites[clipIndex].draw(g);

					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Draws an image.
	 */
	private void drawSpriteClip(SpriteBatch g, int x1, int y1, byte imageId, int clipIndex, byte mirrorType, int sx,
			int sy, float angle, float scale, float alpha) {
		// Same clip lookup and mirror combination as drawImageClip, but it draws the prepared
		// Sprite at clipIndex with the given colour alpha, rotation and scale.
		int clipDataIdx = clipIndex << 2;
		int clipStartX = data.imageClipPool[clipDataIdx++];
		int clipStartY = data.imageClipPool[clipDataIdx++];
		int clipWidth = data.imageClipPool[clipDataIdx++];
		int clipHeight = data.imageClipPool[clipDataIdx++];
		byte spriteOrientation = getSpriteOrientation();
		byte transform;
		if (mirrorType == spriteOrientation) {
			transform = 0;
		} else if (mirrorType != 0 && spriteOrientation != 0) {
			transform = 3;
		} else {
			transform = (byte) (mirrorType + spriteOrientation);
		}
		if (spriteOrientation == 1) {
			x1 = -x1 - clipWidth;
		} else if (spriteOrientation == 2) {
			y1 = -y1 - clipHeight;
		}
		if (!data.splitImageClips) {// 整图
			int nMirr = 0;
			switch (transform) {
			case 1:
				nMirr = 2;
				break;
			case 2:
				nMirr = 1;
				break;
			case 3:
				nMirr = 3;
				break;

			default:
				break;
			}
			float Mx = getSpriteDrawX() + x1 - sx;
			// The top-down y is flipped against GG.scHeight, because a libGDX Sprite places y
			// upward. With GG.scHeight 480, y1 10, height 20, spy 100 and sy 0, My is 350.
			float My = GG.scHeight - y1 - clipHeight;
			My = My - getSpriteDrawY() + sy;
			// Shifts by half the height lost to scaling: at scale 0.5, a height of 20 moves My
			// down by 5, to 345.
			My -= clipHeight * (1.0f - scale) * 0.5f;

			// Clips with no prepared Sprite are skipped silently.
			if (data.Sprites[clipIndex] != null) {
				switch (nMirr) {
				case 0:
					data.Sprites[clipIndex].setColor(1.0f, 1.0f, 1.0f, alpha);
					data.Sprites[clipIndex].setRotation(angle);
					data.Sprites[clipIndex].setScale(scale);
					data.Sprites[clipIndex].setX(Mx);
					data.Sprites[clipIndex].setY(My);
					data.Sprites[clipIndex].setFlip(false, false);
					data.Sprites[clipIndex].draw(g);

					break;
				case 1:
					data.Sprites[clipIndex].setColor(1.0f, 1.0f, 1.0f, alpha);
					data.Sprites[clipIndex].setX(Mx);
					data.Sprites[clipIndex].setY(My);
					data.Sprites[clipIndex].setRotation(angle);
					data.Sprites[clipIndex].setScale(scale);
					data.Sprites[clipIndex].setFlip(false, true);
					data.Sprites[clipIndex].draw(g);

					break;
				case 2:
				case 3:
					data.Sprites[clipIndex].setColor(1.0f, 1.0f, 1.0f, alpha);
					data.Sprites[clipIndex].setX(Mx);
					data.Sprites[clipIndex].setY(My);
					data.Sprites[clipIndex].setRotation(angle);
					data.Sprites[clipIndex].setScale(scale);

					data.Sprites[clipIndex].setFlip(true, nMirr == 3);
					data.Sprites[clipIndex].draw(g);

					break;
				default:
					break;
				}
			}
		}
	}

	private int getSpriteDrawX() {
		return spx;
	}

	private int getSpriteDrawY() {
		return spy;
	}

	private void updateSpritePositionBy(int xinc, int yinc) {
	}

	/**
	 * Used by the collision, rounded-rectangle and draw code to decide which axis to mirror.
	 */
	public byte getSpriteOrientation() {
		return ActMirr;
	}

	/**
	 * Marks the animation as running.
	 */
	private void notifyStartOfAnimation() {
		RunFlag = true;

	}

	/**
	 * Marks the animation as no longer running.
	 */
	private void notifyEndOfAnimation() {
		RunFlag = false;
	}

	/**
	 * Only clears the flag; frame and delay state stay unchanged, and the next update still
	 * advances.
	 */
	public void Stop() {
		RunFlag = false;
	}

}
