package calvitec.sdk;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** The engine layer on the game's own asset files. */
public class SdkTest {
	@BeforeClass
	public static void init() {
		Headless.start();
		// A set batch means GG has already been started in this JVM.
		if (GG.batch == null)
			GG.Init();
	}

	@Test(timeout = 10000)
	public void tablesLoadAndQuery() {
		// A leading slash is accepted here.
		int[][] miss = GD.CreateList("/db/MissDef.dat");
		assertEquals(4, miss.length);
		assertEquals(17, miss[0].length);
		assertEquals(405, miss[1][1]);
		assertEquals(2, GD.TSelect(miss, 3, 1, 0).length);
		assertEquals(3, GD.TFind(miss, 0, 3));
		GD.TSort(miss, 9, 1);
		assertEquals(2, miss[0][0]);
		// TDel returns the number of rows removed, and the freed tail row reads 0.
		assertEquals(1, GD.TDel(miss, 0, 2));
		assertEquals(-1, GD.TFind(miss, 0, 2));
		assertEquals(0, miss[3][0]);
		assertEquals(2, GD.TDel(miss, 0, 0));	// the empty row 0, and the tail row the last delete left
		assertEquals(3, miss[1][0]);
		// A missing file gives null, not an exception.
		assertNull(GD.CreateList("db/none.dat"));

		byte[][] fmt = GD.CreateListByte("db/Fmt.dat");
		// A row is 15 × 15 = 225 bytes, and cell (7, 7) sits at 7 × 15 + 7 = 112.
		assertEquals(225, fmt[1].length);
		assertEquals(10, fmt[1][7 * 15 + 7]);
	}

	@Test
	public void gTableAsMissionsAndPackage() {
		GTable t = new GTable();
		// With a leading slash TCreate loads 0 rows; the bare path gives 4.
		assertEquals(0, t.TCreate("/db/MissDef.dat", 1));
		assertEquals(4, t.TCreate("db/MissDef.dat", 1));
		assertEquals(2, t.TSelectView(3, 1, 0));
		assertEquals(1, t.View[0][0]);
		assertEquals(1, t.TSelectView(1, 81, 0, 3, 1, 0, 1));
		GTable p = new GTable();
		p.TCreate(5, 3);
		p.TAdd(new int[] { 7, 2, 1 });
		p.TAdd(new int[] { 3, 1, 1 });
		// Sorted on column 1, which holds 2 and 1, the row keyed 3 comes first.
		p.TSort(1, 0);
		assertEquals(3, p.Data[0][0]);
		assertEquals(1, p.TFind(0, 7));
		// Deleting row 0 moves the remaining row up.
		p.TDel(0);
		assertEquals(1, p.Cnt);
		assertEquals(7, p.Data[0][0]);
	}

	@Test
	public void animationPlaysAndGivesRects() {
		GAnim a = new GAnim();
		a.LoadAnimImg(0, GG.readImgFormFile("res/fishing.png"));
		a.LoadAnimData("res/fishing.anu");
		GAnimObj o = new GAnimObj(a);
		assertEquals(18, o.getAnimationCount());
		o.SetXY(100, 200);
		o.StartAction(2);
		assertEquals(1, o.getCollidesCount());
		// The rect is x, y, width, height about the anchor: a 48x24 box centred on it.
		assertArrayEquals(new int[] { -24, -12, 48, 24 }, o.getCollisionRect(0));
		o.SetActMirror(1);
		// Mirrored, the box's left edge is −(−24 + 48) = −24, the same as before.
		assertEquals(-24, o.getCollidesX(0));
		o.StartAction(3);
		assertEquals(0, o.getCollidesCount());
		for (int i = 0; i < 3; i++)
			o.RunAction();
		// Action 3 stays running through three steps and stops on the fourth.
		assertTrue(o.RunFlag);
		o.RunAction();
		assertFalse(o.RunFlag);
		GG.batch.begin();
		int draws = Headless.calls("glDrawElements");
		o.draw(GG.batch, 0, 0);
		// the mirrored object drawn turned and scaled: its clips mirror left-right, every time
		for (int i = 0; i < 2; i++)
			o.draw(GG.batch, 0, 0, 0f, 1f, 1f);
		GG.batch.end();
		assertTrue(Headless.calls("glDrawElements") > draws);
		boolean mirrored = false;
		for (Sprite s : a.Sprites)
			mirrored |= s != null && s.isFlipX() && !s.isFlipY();
		assertTrue(mirrored);
	}

	@Test
	public void animationOfManyClipsLoadsWhole() throws IOException {
		FileHandle f = Gdx.files.local("many.anu");
		try (DataOutputStream d = new DataOutputStream(f.write(false))) {
			d.writeInt(0);	// no name
			d.writeByte(0);	// no actions
			d.writeInt(0);	// no frames, empty pool
			d.writeShort(0);
			// 130 is above 127, the largest signed byte, and the last clip, 129, must still load.
			d.writeShort(130);	// 130 clips, all on image 0
			d.writeByte(1);
			d.writeShort(130);
			// Each clip has four shorts, 520 in all.
			for (int i = 0; i < 130 * 4; i++)
				d.writeShort(1);
			d.writeLong(0);	// no shapes
			d.writeShort(0);
		}
		try {
			GAnim a = new GAnim();
			a.LoadAnimImg(0, GG.readImgFormFile("res/eff.png"));
			a.LoadAnimData("many.anu");
			assertNotNull(a.Sprites[129]);
			assertEquals(0, a.positionerRectangleClipPool.length);
		} finally {
			// The file sits in the working directory, so it is removed even when an assertion
			// fails.
			f.delete();
		}
	}

	@Test
	public void imagesGoThroughTheLoader() {
		Texture t = GG.readImgFormFile("/res/utils.png");
		assertTrue(t instanceof TextureEx);
		assertEquals(512, t.getWidth());
		assertTrue(GG.manager.isLoaded("res/utils.png"));
		// Both spellings of the path give the same cached texture.
		assertSame(t, GG.readImgFormFile("res/utils.png"));
		assertNull(GG.readImgFormFile("res/none.png"));
		assertNull(GG.readImgFormFile("db/MissDef.dat"));
		// A non-image is not left loaded in the manager.
		assertFalse(GG.manager.isLoaded("db/MissDef.dat"));
	}

	@Test
	public void textureDataDeciphersAgainOnReloadAndRefusesNonImages() {
		FileTextureExData d = new FileTextureExData(Gdx.files.internal("res/black.png"), null, null, false);
		d.prepare();
		assertEquals(8, d.getWidth());
		assertNotNull(d.consumePixmap());
		// Consuming the pixmap clears the prepared state, and the next prepare reads the file
		// again.
		assertFalse(d.isPrepared());
		d.prepare();
		assertNotNull(d.consumePixmap());
		try {
			new FileTextureExData(Gdx.files.internal("db/MissDef.dat"), null, null, false).prepare();
			fail();
		} catch (GdxRuntimeException e) {
		}
	}

	@Test
	public void ggTextAndNumberRules() {
		// & breaks the line, so two lines measure twice the font height.
		assertEquals(2 * GG.FontHeight, GG.GetStrColCnt("一&二"));
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 60; i++)
			b.append('字');
		// Sixty characters wrap onto at least two lines.
		assertTrue(GG.GetStrColCnt(b.toString()) >= 2 * GG.FontHeight);
		assertEquals("db/x", GG.TrimFileName("//db/x"));
		// Both \r\n and \n split, and a trailing break leaves an empty last item.
		assertArrayEquals(new String[] { "a", "b", "" }, GG.Str2Array("a\r\nb\n"));
		assertEquals(0, GG.GtsRandom(0));
		// The arguments (5, 3), low end above high end, give 3.
		assertEquals(3, GG.GtsRandom(5, 3));
		boolean lo = false, hi = false;
		for (int i = 0; i < 500; i++) {
			int r = GG.GtsRandom(1, 3);
			assertTrue(r >= 1 && r <= 3);
			lo |= r == 1;
			hi |= r == 3;
		}
		// Both ends of 1..3 appear in 500 draws, so the range includes both.
		assertTrue(lo && hi);
		// The values are scaled by 256: sin 90° is 256 and cos 180° is −256.
		assertEquals(256, GG.sinTimes256(90));
		assertEquals(-256, GG.cosTimes256(180));
		// A point at x 10, on the left edge, gives 0; one step in, at 11, gives 1.
		assertEquals(0, GG.GtsPntInRect(10, 5, 10, 0, 20, 20));
		assertEquals(1, GG.GtsPntInRect(11, 5, 10, 0, 20, 20));
		GG.batch.begin();
		GG.DrawBar(0, 0, 5, 0, 2);
		// A null texture is expected not to throw.
		GG.DrawRegion(null, 0, 0, 10, 10, 0, 0);
		GG.DrawStr("孟昊 Lv9", 0, 0);
		GG.batch.end();
	}

	@Test
	public void actorDrawsAndClicks() {
		GActor b = new GActor();
		b.CreateSpriteActor(new Sprite(GG.readImgFormFile("res/camshow.png")));
		b.SetXY(270, 0);
		assertTrue(b.IsClick(300, 16));
		// The left edge at x 270 is not a click; y 16 is inside and 40 is not.
		assertFalse(b.IsClick(270, 16));
		assertFalse(b.IsClick(300, 40));
		GG.batch.begin();
		b.draw(GG.batch, 0, 0);
		// Game y runs down from the top, so at y 0 the sprite's bottom sits at scHeight − 32.
		assertEquals(GG.scHeight - 32, (int) b.sprObj.getY());
		b.SetScale(2);	// grows about its centre, in place
		b.draw(GG.batch, 0, 0);
		assertEquals(GG.scHeight - 32, (int) b.sprObj.getY());
		GG.batch.end();
	}

	@Test
	public void popMenuPopsAndPoints() {
		Texture t = GG.readImgFormFile("res/camshow.png");
		GPopMenu m = new GPopMenu();
		m.CreateUnitSprite(new Sprite(t), null);
		m.CreateContext(new String[] { "一", "二", "三" }, 3);
		// −999 means no item, and a menu that has not popped hits nothing.
		assertEquals(-999, m.PointMenu(GG.scWidth / 2, GG.scHeight / 2));
		m.Pop();
		// Three units of 32 make a height of 96.
		assertEquals(96, m.H);
		int x = (GG.scWidth - 64) / 2 + 10, y = (GG.scHeight - 96) / 2;
		// Popped and centred, 64 by 96, y + 40 falls in the second unit (32 to 63), which is index
		// 1.
		assertEquals(1, m.PointMenu(x, y + 40));
		assertEquals(-999, m.PointMenu(x, y - 5));
		GG.batch.begin();
		m.draw(GG.batch);
		GG.batch.end();
		m.Close();
		assertEquals(-999, m.PointMenu(x, y + 40));
	}

	@Test
	public void musicLimitsRepeatsAndStepsVolume() {
		AtomicInteger plays = new AtomicInteger();
		Audio real = Gdx.audio;
		Gdx.audio = Headless.audio(plays);
		try {
			GMusicGdx g = new GMusicGdx(new String[] { "a", "b", "c" }, new String[] { "m0", "m1" });
			g.PlaySnd(1);
			g.PlaySnd(1);
			// A repeat of the same sound before the updates pass is dropped; after three updates
			// it plays again.
			assertEquals(1, plays.get());
			g.Update();
			g.Update();
			g.Update();
			g.PlaySnd(1);
			assertEquals(2, plays.get());
			g.PlaySnd(2);
			g.PlaySnd(0);
			g.PlaySnd(3);
			// The calls for 2, 0 and 3 add only one play in all.
			assertEquals(3, plays.get());
			for (int i = 0; i < 12; i++)
				g.AddSoundVol();
			// Twelve steps stop at 1.0 going up and at 0 going down.
			assertEquals(1.0f, g.SndVol, 0.001f);
			for (int i = 0; i < 12; i++)
				g.DecMusicVol();
			assertEquals(0f, g.MusicVol, 0.001f);
			g.SwitchBmg(1);
			// At music volume 0 no track starts (−1); after VolOn, track 1 starts.
			assertEquals(-1, g.BgmNow);
			g.VolOn();
			g.SwitchBmg(1);
			assertEquals(1, g.BgmNow);
			g.VolOff();
			g.PlaySnd(2);
			// VolOff silences sounds as well.
			assertEquals(3, plays.get());
			// With a null music list, sounds still play, and SwitchBmg and Dispose must not throw.
			GMusicGdx s = new GMusicGdx(new String[] { "a", "b" }, null);	// sounds alone
			s.PlaySnd(1);
			assertEquals(4, plays.get());
			s.SwitchBmg(1);
			s.Dispose();
		} finally {
			// Gdx.audio is restored for the tests that follow.
			Gdx.audio = real;
		}
	}
}
