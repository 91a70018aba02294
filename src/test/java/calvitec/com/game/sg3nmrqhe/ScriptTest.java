package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.Test;

/** Story scripts, talking to people and city gates, from a new game. */
public class ScriptTest extends Play {
	@Test
	public void openingRunsOnceAndRecordsItsEnd() {
		newGame();
		GTCScript s = gm.sm.Script;
		assertTrue(s.IsRun());
		for (int i = 0; i < 10 && s.fAnim == 0; i++)
			frames(1);
		assertTrue(s.animSptObj[1].RunFlag);
		int line = s.Line;
		frames(20);
		assertEquals(line, s.Line);
		for (int i = 0; i < 200 && s.animSptObj[1].RunFlag; i++)
			frames(1);
		frames(2);
		assertEquals(1, s.fShowNote);
		finishScript();
		assertEquals(2, s.SptList[10][1]);
		assertEquals(s.strCont[3], GTCGame.strMainLine);
		gm.sm.SwitchSence(0, 1, 2, 3);
		gm.sm.SwitchSence(0, 83, 12, 17);
		assertFalse(s.IsRun());
	}

	@Test
	public void aChoiceJumpsToTheChosenLine() {
		startPlaying();
		talkTo(404);
		GTCScript s = gm.sm.Script;
		assertTrue(s.IsRun());
		frames(2);
		tap(427, 100);
		frames(2);
		assertEquals(1, s.fSelect);
		int[] no = area(30, 1);
		tap(no[0], no[1]);
		frames(2);
		assertEquals("那就去吧，路上小心。", s.strCont[s.NowDlg]);
		finishScript();
	}

	@Test
	public void heroMenuChatsGiftsAndRecruits() {
		startPlaying();
		GTMSence sm = gm.sm;
		GTMMan hero = sm.Man[93];
		talkTo(93);
		assertEquals(30, GTCGame.GameState);
		assertEquals(1, sm.NpcDlgType);
		menu("聊天");
		assertEquals(15, GTCGame.GameState);
		frames(2);
		assertEquals(1, sm.Script.fShowDlg);
		assertTrue(sm.Script.strCont[sm.Script.NowDlg].length() > 0);
		finishScript();

		talkTo(93);
		int rel = hero.Info[21], keys = sm.Package.GetItemCnt(sm.Package.Data[0][0]);
		menu("送礼");
		assertEquals(1, gm.ListMenu.Show);
		listTap(gm.ListMenu, 0);
		assertTrue(hero.Info[21] > rel);
		assertEquals(keys - 1, sm.Package.GetItemCnt(sm.Package.Data[0][0]));

		talkTo(93);
		menu("招揽");
		assertEquals(sm.Role.Data[2], hero.Data[2]);
		talkTo(93);
		assertEquals(3, sm.NpcDlgType);
	}

	@Test
	public void cityGateEntersTheCity() {
		startPlaying();
		GTMSence sm = gm.sm;
		toGate();
		menu("离开");
		frames(4);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, sm.SenceNow);
		hold(0, 4);
		menu("进城");
		assertEquals(2, sm.SenceNow);
		assertEquals(12, sm.Role.Info[1]);
		assertEquals(17, sm.Role.Info[2]);
	}
}
