package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import calvitec.sdk.GPopMenu;
import calvitec.sdk.Headless;

/** The game as GTP runs it, with the touches MyInputProcessor gets. */
public abstract class Play {
	/**
	 * One game and one input serve every test in the JVM. create runs once, and later tests only
	 * go back to state 2.
	 */
	static GTP gtp;
	static InputProcessor in;
	GTCGame gm;

	@Before
	public void start() {
		Headless.start();
		if (gtp == null) {
			GTP.MILLIS_PER_TICK = 0;
			gtp = new GTP();
			gtp.create();
			in = Gdx.input.getInputProcessor();
		}
		gm = GTP.gm;
		// Every test starts from game state 2, where the areas of layout 0 are tapped.
		gm.SetGameState((short) 2);
	}

	/** Autosaves of the tests go with them (the working directory is the assets). */
	@AfterClass
	public static void dropSaves() {
		Gdx.files.local("save").deleteDirectory();
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			gtp.render();
	}

	/**
	 * A down and an up at one point, as a tap on the device.
	 */
	static void tap(int x, int y) {
		in.touchDown(x, y, 0, 0);
		in.touchUp(x, y, 0, 0);
	}

	/** The centre of area k of UI layout n. */
	int[] area(int n, int k) {
		int[] a = gm.ui.uiInfo[n].ShowArea[k];
		// ShowArea holds x, y, width and height; for example, {100, 40, 60, 20} has its centre at
		// (130, 50).
		return new int[] { a[0] + a[2] / 2, a[1] + a[3] / 2 };
	}

	void newGame() {
		int[] b = area(0, 0);
		tap(b[0], b[1]);
		assertEquals(15, GTCGame.GameState);
	}

	/** A new game, its opening played. */
	void startPlaying() {
		newGame();
		finishScript();
	}

	/** Frames and taps until the running script ends. */
	void finishScript() {
		// This runs at most 400 frames, and each one taps high on the screen to move the dialogue
		// on.
		for (int i = 0; i < 400 && gm.sm.Script.IsRun(); i++) {
			frames(1);
			tap(427, 100);
		}
		assertFalse(gm.sm.Script.IsRun());
		frames(10);
	}

	/** Stands the role below SID n, facing it, and presses the action button. */
	void talkTo(int n) {
		GTMSence sm = gm.sm;
		GTMMan m = sm.Man[n];
		// The role is put on the man's map, at his x, one row below him.
		sm.MoveMan(sm.Role, m.Info[3], m.Info[1], m.Info[2] + 1);
		sm.Role.Info[5] = 0;
		int[] ok = area(1, 4);
		tap(ok[0], ok[1]);
		frames(1);
	}

	/** Holds pad area k of the map for n frames. */
	void hold(int k, int n) {
		int[] a = area(1, k);
		in.touchDown(a[0], a[1], 0, 0);
		frames(n);
		in.touchUp(a[0], a[1], 0, 0);
	}

	/** On the world map below the gate of city 2, walks into it. */
	void toGate() {
		gm.sm.SwitchSence(0, 1, 4, 4);
		hold(0, 4);
		assertEquals(32, GTCGame.GameState);
	}

	/** Taps the item of the open menu. */
	void menu(String item) {
		GPopMenu m = gm.Menu;
		for (int i = 0; i < m.UnitCnt; i++)
			if (m.strItem[i].equals(item)) {
				// Rows are UnitH high, starting at Y, and the tap hits the middle of row i.
				tap(m.X + m.W / 2, m.Y + m.UnitH * i + m.UnitH / 2);
				return;
			}
		fail(item);
	}

	/** Taps row i of an open list (the first rows). */
	void listTap(GPopMenu m, int i) {
		// Item i is tapped one row lower than in menu, at row i + 1.
		tap(m.X + m.W / 2, m.Y + m.UnitH * (i + 1) + m.UnitH / 2);
	}

	/** Opens page p of the game menu. */
	void page(String p) {
		int[] b = area(1, 5);
		tap(b[0], b[1]);
		assertEquals(GTCGame.MENU, GTCGame.GameState);
		GPopMenu m = gm.MainMenu;
		for (int i = 0; i < m.UnitCnt; i++)
			if (m.strItem[i].equals(p))
				tap(m.X + m.W / 2, m.Y + m.UnitH * i + m.UnitH / 2);
	}
}
