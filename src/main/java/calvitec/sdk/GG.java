package calvitec.sdk;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Engine globals: the virtual screen, the batch and asset manager, file and text helpers, the
 * drawing calls (y grows downward, top-left anchors) and the on-screen tips and messages.
 */
public class GG {
	public static int scWidth = 854, scHeight = 480;
	public static int scWidthReal, scHeightReal;
	public static float zmX = 1.0f, zmY = 1.0f;
	public static int Tick;
	public static SpriteBatch batch;
	public static AssetManager manager;
	public static Texture ImgUtils, ImgDlgBG, ImgBlack;
	public static GActor actorBtnCamShow, actorBtnCamClose;
	public static int FontWidth = 20, FontHeight = 24;
	public static int TipY = -40;
	public static String strFile = "", strTemp = "";
	// [0][0] frames left; rows 1..8 the offsets of each frame
	public static int[][] ScrRock = new int[9][2];
	// [0] frames left; 1..6 the colour of each frame
	public static int[] ScrFlash = new int[7];
	// byte table every image byte goes through; identity: the images are plain files
	public static byte[] MO = new byte[256];
	static {
		for (int i = 0; i < 256; i++)
			MO[i] = (byte) i;
	}

	// 0 black, 1 white, 2 red, 3 yellow, 4 green, 5 orange, 6 cyan, 7 light blue
	private static final Color[] Colors = { Color.BLACK, Color.WHITE, new Color(1f, 0.3f, 0.3f, 1f),
			Color.YELLOW, new Color(0.4f, 1f, 0.4f, 1f), Color.ORANGE, Color.CYAN,
			new Color(0.5f, 0.8f, 1f, 1f) };
	// DrawNumber styles: UI, enemy hit, enemy hit late, own hit, own hit late
	private static final int[] NumColor = { 1, 3, 5, 2, 2 };
	// DrawBar styles: track, mana, life, mount, rage
	private static final Color[] BarColor = { Color.DARK_GRAY, new Color(0.3f, 0.5f, 1f, 1f),
			new Color(0.9f, 0.2f, 0.2f, 1f), new Color(0.8f, 0.6f, 0.2f, 1f), Color.ORANGE };
	private static final Random rnd = new Random();
	private static FreeTypeFontGenerator fontGen;
	// the font has no Latin letters or digits: those come from libGDX's own small font
	private static BitmapFont font, fontLatin;
	private static final float LatinScale = 1.3f;
	private static final GlyphLayout layout = new GlyphLayout();
	private static Texture ImgPixel;
	private static final ArrayList<String> tips = new ArrayList<String>();
	private static final ArrayList<int[]> tipNums = new ArrayList<int[]>();
	private static final ArrayList<String> msgs = new ArrayList<String>();
	private static int TipTime, MsgTime;

	public static void Init() {
		batch = new SpriteBatch();
		manager = new AssetManager();
		manager.setLoader(TextureEx.class, new TextureExLoader(new InternalFileHandleResolver()));
		fontGen = new FreeTypeFontGenerator(Gdx.files.internal("font/DroidSansFallbackFull.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
		p.size = FontWidth;
		p.incremental = true;
		font = fontGen.generateFont(p);
		fontLatin = new BitmapFont();
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pm.setColor(Color.WHITE);
		pm.fill();
		ImgPixel = new Texture(pm);
		pm.dispose();
		ImgUtils = readImgFormFile("res/utils.png");
		ImgDlgBG = readImgFormFile("res/dlgbg.png");
		ImgBlack = readImgFormFile("res/black.png");
		actorBtnCamShow = new GActor();
		actorBtnCamShow.CreateSpriteActor("res/camshow.png");
		actorBtnCamClose = new GActor();
		actorBtnCamClose.CreateSpriteActor("res/camclose.png");
		synchronized (tips) {
			tips.clear();
			tipNums.clear();
			msgs.clear();
		}
	}

	public static void Dispose() {
		batch.dispose();
		manager.dispose();
		font.dispose();
		fontLatin.dispose();
		fontGen.dispose();
		ImgPixel.dispose();
	}

	// ---------------------------------------------------------------- files
	public static String TrimFileName(String fn) {
		while (fn.startsWith("/"))
			fn = fn.substring(1);
		return fn;
	}

	/** The image through the asset manager and TextureExLoader; null when it can't be read. */
	public static Texture readImgFormFile(String fn) {
		fn = TrimFileName(fn);
		if (manager.isLoaded(fn, TextureEx.class))
			return manager.get(fn, TextureEx.class);
		if (!Gdx.files.internal(fn).exists())
			return null;
		try {
			manager.load(fn, TextureEx.class);
			return manager.finishLoadingAsset(fn);
		} catch (Exception e) {
			if (manager.isLoaded(fn))
				manager.unload(fn);
			return null;
		}
	}

	public static void LoadStrFromFile(String fn) {
		FileHandle f = Gdx.files.internal(TrimFileName(fn));
		strFile = f.exists() ? f.readString("UTF-8") : "";
	}

	/** One entry a line. */
	public static String[] Str2Array(String s) {
		return s.replace("\r", "").split("\n", -1);
	}

	// ---------------------------------------------------------------- text
	public static int StringWidth(String s) {
		float w = 0;
		for (int i = 0, k; i < s.length(); i = k) {
			k = RunEnd(s, i);
			BitmapFont f = Cjk(s.charAt(i)) ? font : fontLatin;
			f.getData().setScale(f == font ? 1 : LatinScale);
			layout.setText(f, s.substring(i, k));
			w += layout.width;
			f.getData().setScale(1);
		}
		return (int) w;
	}

	private static boolean Cjk(char c) {
		return font.getData().getGlyph(c) != null;
	}

	/** The end of the run of s from i that one font draws. */
	private static int RunEnd(String s, int i) {
		boolean c = Cjk(s.charAt(i));
		int k = i + 1;
		while (k < s.length() && Cjk(s.charAt(k)) == c)
			k++;
		return k;
	}

	public static void DrawStr(String s, int x, int y) {
		DrawStr(s, x, y, 1, 1.0f);
	}

	public static void DrawStr(String s, int x, int y, int col) {
		DrawStr(s, x, y, col, 1.0f);
	}

	public static void DrawStr(String s, int x, int y, int col, float scale) {
		if (s == null)
			return;
		float xx = x;
		for (int i = 0, k; i < s.length(); i = k) {
			k = RunEnd(s, i);
			BitmapFont f = Cjk(s.charAt(i)) ? font : fontLatin;
			float sc = f == font ? scale : scale * LatinScale;
			f.setColor(Colors[col]);
			f.getData().setScale(sc);
			xx += f.draw(batch, s.substring(i, k), xx, scHeight - y - (f == font ? 0 : 3 * sc)).width;
			f.getData().setScale(1.0f);
		}
	}

	/** The lines of s cut to width w; '&' breaks a line. */
	private static ArrayList<String> CutLines(String s, int w) {
		ArrayList<String> lines = new ArrayList<String>();
		for (String par : s.split("&", -1)) {
			int sta = 0, lw = 0;
			for (int i = 0; i < par.length(); i++) {
				int cw = StringWidth(par.substring(i, i + 1));
				if (lw + cw > w && i > sta) {
					lines.add(par.substring(sta, i));
					sta = i;
					lw = 0;
				}
				lw += cw;
			}
			lines.add(par.substring(sta));
		}
		return lines;
	}

	/** Pixel height of s cut to the narration width. */
	public static int GetStrColCnt(String s) {
		return CutLines(s, scWidth - 30).size() * FontHeight;
	}

	/** s cut into the box (x,y,w,h); bk 2 shades the box; col is the text colour. */
	public static void drawCutString(String s, int x, int y, int w, int h, int bk, int col) {
		if (s == null)
			return;
		if (bk == 2)
			DrawView(x - 4, y - 4, w + 8, h + 8);
		int yy = y;
		for (String l : CutLines(s, w)) {
			if (yy + FontHeight > y + h)
				break;
			DrawStr(l, x, yy, col);
			yy += FontHeight;
		}
	}

	/** The dialog box along the bottom, h high, with the speaker's name when there is one. */
	public static void DrawDialog(String name, String s, int h) {
		int y = scHeight - h;
		DrawView(0, y, scWidth, h);
		if (name != null) {
			DrawStr(name, 20, y + 6, 3);
			y += FontHeight;
		}
		drawCutString(s, 20, y + 8, scWidth - 40, scHeight - y - 8, 0, 1);
	}

	public static int DialogKeyOK() {
		return 1;
	}

	// ---------------------------------------------------------------- images
	public static void DrawRegion(Texture t, int sx, int sy, int sw, int sh, int x, int y) {
		if (t == null)
			return;
		batch.draw(t, x, scHeight - y - sh, sx, sy, sw, sh);
	}

	/** anchor 1 centres the region on x. */
	public static void DrawRegion(Texture t, int sx, int sy, int sw, int sh, int x, int y, int anchor) {
		if ((anchor & 1) != 0)
			x -= sw / 2;
		DrawRegion(t, sx, sy, sw, sh, x, y);
	}

	public static void DrawRegion(Texture t, int sx, int sy, int sw, int sh, int x, int y, boolean flipX,
			boolean flipY) {
		if (t == null)
			return;
		batch.draw(t, x, scHeight - y - sh, sw, sh, sx, sy, sw, sh, flipX, flipY);
	}

	public static void DrawImage(Texture t, int x, int y, int anchor) {
		if (t == null)
			return;
		DrawRegion(t, 0, 0, t.getWidth(), t.getHeight(), x, y, anchor);
	}

	public static void DrawSprite(Sprite s, int x, int y) {
		s.setPosition(x, scHeight - y - s.getHeight());
		s.draw(batch);
	}

	/** Icon n of a sheet of size x size icons, perRow to a row. */
	public static void DrawIcon(Texture t, int n, int x, int y, int size, int perRow) {
		DrawRegion(t, n % perRow * size, n / perRow * size, size, size, x, y);
	}

	private static void FillRect(Color c, float a, int x, int y, int w, int h) {
		batch.setColor(c.r, c.g, c.b, a);
		batch.draw(ImgPixel, x, scHeight - y - h, w, h);
		batch.setColor(Color.WHITE);
	}

	public static void DrawSelBox(int x, int y, int w, int h) {
		Color c = (Tick / 4) % 2 == 0 ? Color.YELLOW : Color.ORANGE;
		FillRect(c, 1, x, y, w, 3);
		FillRect(c, 1, x, y + h - 3, w, 3);
		FillRect(c, 1, x, y, 3, h);
		FillRect(c, 1, x + w - 3, y, 3, h);
	}

	public static void DrawView(int x, int y, int w, int h) {
		DrawView(ImgDlgBG, x, y, w, h);
		FillRect(Color.GOLD, 1, x, y, w, 2);
		FillRect(Color.GOLD, 1, x, y + h - 2, w, 2);
	}

	public static void DrawView(Texture t, int x, int y, int w, int h) {
		if (t == null)
			return;
		batch.draw(t, x, scHeight - y - h, w, h);
	}

	public static void DrawBar(int x, int y, int cur, int max, int style) {
		if (max <= 0)
			return;
		int len = Math.max(0, Math.min(cur, max)) * 100 / max;
		FillRect(BarColor[style], 1, x, y + 2, len, 16);
	}

	public static void DrawNumber(int style, int x, int y, int val, int flag) {
		String s = String.valueOf(val);
		for (int i = 0; i < s.length(); i++)
			DrawStr(s.substring(i, i + 1), x + i * 15, y, NumColor[style]);
	}

	public static void DrawTwoNumber(int x, int y, int a, int b) {
		DrawStr(a + "/" + b, x, y, 1);
	}

	/** Frames 1..20 of the fade in after a scene switch. */
	public static void DrawSwitchSence(int n) {
		FillRect(Color.BLACK, (20 - n) / 20f, 0, 0, scWidth, scHeight);
	}

	public static void CleanScreen(int col) {
		FillRect(Colors[col], 1, 0, 0, scWidth, scHeight);
	}

	public static void ScreenRock() {
		for (int i = 1; i < ScrRock.length; i++) {
			ScrRock[i][0] = i % 2 == 0 ? -6 : 6;
			ScrRock[i][1] = i % 4 < 2 ? 4 : -4;
		}
		ScrRock[0][0] = ScrRock.length - 1;
	}

	public static void ScreenFlash() {
		for (int i = 1; i < ScrFlash.length; i++)
			ScrFlash[i] = i % 2;
		ScrFlash[0] = ScrFlash.length - 1;
	}

	// ---------------------------------------------------------------- tips and messages
	// (also called from the network thread)
	public static void TipString(String s) {
		synchronized (tips) {
			tips.add(s);
		}
	}

	public static void TipNumber(int x, int y, int v) {
		synchronized (tips) {
			tipNums.add(new int[] { x, y, v, 20 });
		}
	}

	public static void MsgString(String s) {
		synchronized (tips) {
			msgs.add(s);
		}
	}

	/** Draws the tips (one at a time, sliding in from TipY), the numbers and the news line. */
	public static void DrawTip() {
		synchronized (tips) {
			if (!tips.isEmpty()) {
				if (TipY < 60)
					TipY += 10;
				String s = tips.get(0);
				int w = StringWidth(s) + 20;
				DrawView((scWidth - w) / 2, TipY, w, FontHeight + 10);
				DrawStr(s, (scWidth - w) / 2 + 10, TipY + 5, 3);
				if (++TipTime > 40) {
					tips.remove(0);
					TipTime = 0;
					TipY = -40;
				}
			}
			for (int i = tipNums.size() - 1; i >= 0; i--) {
				int[] n = tipNums.get(i);
				DrawNumber(4, n[0], n[1] - (20 - n[3]), n[2], 0);
				if (--n[3] <= 0)
					tipNums.remove(i);
			}
			if (!msgs.isEmpty()) {
				DrawStr(msgs.get(0), 10, scHeight - FontHeight - 4, 6, 0.8f);
				if (++MsgTime > 60) {
					msgs.remove(0);
					MsgTime = 0;
				}
			}
		}
	}

	// ---------------------------------------------------------------- maths
	public static int GtsRandom(int n) {
		return n <= 0 ? 0 : rnd.nextInt(n);
	}

	/** a..b, both included. */
	public static int GtsRandom(int a, int b) {
		return b < a ? b : a + rnd.nextInt(b - a + 1);
	}

	public static int GtsAbs(int v) {
		return Math.abs(v);
	}

	public static int GtsPntInRect(int px, int py, int x, int y, int w, int h) {
		return px > x && px < x + w && py > y && py < y + h ? 1 : 0;
	}

	public static int sinTimes256(int deg) {
		return (int) Math.round(Math.sin(Math.toRadians(deg)) * 256);
	}

	public static int cosTimes256(int deg) {
		return (int) Math.round(Math.cos(Math.toRadians(deg)) * 256);
	}
}
