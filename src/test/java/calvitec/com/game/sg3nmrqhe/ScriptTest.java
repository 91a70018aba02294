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
		// This waits up to 10 frames for the first animation to start.
		for (int i = 0; i < 10 && s.fAnim == 0; i++)
			frames(1);
		assertTrue(s.animSptObj[1].RunFlag);
		int line = s.Line;
		frames(20);
		// The script line holds still while object 1's animation runs.
		assertEquals(line, s.Line);
		for (int i = 0; i < 200 && s.animSptObj[1].RunFlag; i++)
			frames(1);
		frames(2);
		assertEquals(1, s.fShowNote);
		finishScript();
		// SptList[10][1] at 2 records the opening as ended, so entering its maps again does not
		// run it.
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
		// Area 1 of layout 30 is the choice that leads to the line checked below.
		int[] no = area(30, 1);
		tap(no[0], no[1]);
		frames(2);
		assertEquals("那就去吧，路上小心。", s.strCont[s.NowDlg]);
		finishScript();

		// a jump back runs command 35 again with the value of its slot
		GTMSence sm = gm.sm;
		int money = sm.RoleMoney;
		// Slot 6 is marked as not run so that ActiveScript starts it again; its SPT is then
		// replaced.
		s.SptList[6][1] = 0;
		s.ActiveScript(sm, 6);
		s.SPT = new int[][] { { 32, 10, 1, 0, 0, 0, 0 }, { 32, 1, 2, 0, 0, 0, 0 }, { 32, 0, 3, 0, 0, 0, 0 },
				{ 35, sm.Role.Info[0], 7, 0, 1, 1, 0 }, { 33, 3, 1, 2, 3, 0, 0 }, { 34, 1, 3, 2, 2, 3, 0 }, { 1, 0, 0, 0, 0, 0, 0 } };
		finishScript();
		// Both runs of command 35 together add 20 money.
		assertEquals(money + 20, sm.RoleMoney);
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
		// The gift uses the item in the first package row.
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

		// a fated partner lifts the leader's life while he is in the party, also when he leaves
		// from the last slot
		GTMMan r = sm.Role;
		r.Data[29] = 1;	// a rank that leads one partner
		// This recomputes Data[44] for the new rank before the life is read.
		sm.SetFinalValue(r);
		int life = r.Data[44];
		r.Data[3] = hero.Info[0];
		menu("入队");
		assertEquals(2, r.PartnerCnt);
		assertEquals(1, r.Fate[0]);
		assertTrue(r.Data[44] > life);
		page("状态");
		listTap(gm.ListMenu, 1);
		menu("离队");
		assertEquals(1, r.PartnerCnt);
		assertEquals(0, r.Fate[0]);
		// Leaving must bring Data[44] back to exactly its value before the join.
		assertEquals(life, r.Data[44]);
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
		// Entering places the role at (12, 17) of city 2.
		assertEquals(12, sm.Role.Info[1]);
		assertEquals(17, sm.Role.Info[2]);
	}
}
