package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

/** Saving from the game menu, autosaving, and continuing from the title. */
public class SaveTest extends Play {
	@After
	public void noSaves() {
		Gdx.files.local("save").deleteDirectory();
		// SaveHead is static, so a fresh head keeps the next test from seeing these saves.
		GTCGame.SaveHead = new GSaveFileHead();
	}

	@Test
	public void saveThenLoadGivesBackTheGame() {
		Gdx.files.local("save").deleteDirectory();
		startPlaying();
		GTMSence sm = gm.sm;
		sm.SwitchSence(0, 2, 10, 10);
		sm.RoleMoney = 1234;
		sm.Package.AddItem(56, 1);
		// City 5 gets the role's Data[2], which must come back after the load.
		GTCGame.SenceDefine[5][2] = sm.Role.Data[2];
		int day = GTime.Day, month = GTime.Month;
		page("存档");
		listTap(gm.ListMenu, 1);
		menu("存储");
		// After storing, fHead[1][1] is 1, marking slot 1 as used.
		assertEquals(1, GTCGame.SaveHead.fHead[1][1]);
		menu("返回");
		page("回到标题");
		assertEquals(2, GTCGame.GameState);

		newGame();
		// A new game begins with 0 money, so the 1234 seen later can only come from the save.
		assertEquals(0, gm.sm.RoleMoney);
		gm.SetGameState((short) 2);
		int[] c = area(0, 1);
		tap(c[0], c[1]);
		// The first item of the continue menu loads slot 1.
		menu(gm.Menu.strItem[0]);
		assertEquals(15, GTCGame.GameState);
		sm = gm.sm;
		assertEquals(2, sm.SenceNow);
		assertEquals(10, sm.Role.Info[1]);
		// After the load, the role's id is back in his map cell.
		assertEquals(sm.Role.Info[0], sm.MapNpc[10][10]);
		assertEquals(1234, sm.RoleMoney);
		assertEquals(1, sm.Package.GetItemCnt(56));
		assertEquals(sm.Role.Data[2], GTCGame.SenceDefine[5][2]);
		assertEquals(2, sm.Script.SptList[10][1]);
		assertFalse(sm.Script.IsRun());
		assertEquals(day, GTime.Day);
		assertEquals(month, GTime.Month);
		frames(3);
	}

	@Test
	public void autosaveWhenAskedAndResetLeavesNothing() {
		Gdx.files.local("save").deleteDirectory();
		startPlaying();
		// SaveToAuto is served on the next frame and then cleared; slot 0 is the file save/0.sav.
		GTCGame.SaveToAuto = 1;
		frames(1);
		assertEquals(0, GTCGame.SaveToAuto);
		assertEquals(1, GTCGame.SaveHead.fHead[0][1]);
		assertTrue(Gdx.files.local("save/0.sav").exists());

		// the head holds across a start
		GTP p = new GTP();
		p.create();
		assertEquals(1, GTCGame.SaveHead.fHead[0][1]);

		// the server's reset
		for (int i = 0; i < 3; i++)
			GTCGame.SaveHead.fHead[i][1] = 0;
		// With every used mark zeroed and the head written, continue opens no menu and the game
		// stays on the title.
		GTP.gm.gmSaveHead();
		p.create();
		assertEquals(0, GTCGame.SaveHead.fHead[0][1]);
		int[] c = area(0, 1);
		tap(c[0], c[1]);
		assertEquals(0, GTP.gm.Menu.Show);
		assertEquals(2, GTCGame.GameState);
	}
}
