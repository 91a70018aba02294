package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.Test;

/** The chest lock, gathering, fishing, the dice and the coin catch, as a player plays them. */
public class MiniGameTest extends Play {
	/** Taps to stop the running lock where it comes to rest inside (or outside) its first zone. */
	void stopLock(boolean inZone) {
		GTGUnLock l = gm.LockGame;
		int n = l.LockNow;
		tap(427, 240);
		for (int i = 0; i < 200; i++) {
			// The rest point is 120 steps past the position, wrapped at the bar length; for
			// example, with a bar of 600, position 550 rests at 70.
			int rest = (l.Pos[n] + 120) % l.BarLen;
			int lo = l.Lock[n][0][0], hi = l.Lock[n][0][1];
			// The 8-step margin keeps the stop clear of the zone edges, both for a stop inside the
			// zone and for one outside it.
			boolean ok = inZone ? rest >= lo + 8 && rest <= hi - 8 : rest < lo - 8 || rest > hi + 8;
			// The tap is also held back until the lock is in State 1.
			if (ok && l.State[n] == 1)
				break;
			frames(1);
		}
		tap(427, 240);
		frames(40);
	}

	@Test
	public void chestOpensOnlyWhenEveryLockStopsInItsZone() {
		startPlaying();
		GTMSence sm = gm.sm;
		int keys = sm.Package.GetItemCnt(21);
		talkTo(410);
		assertEquals(20, GTCGame.GameState);
		// One item 21 is used up as the chest opens, even when the lock then fails.
		assertEquals(keys - 1, sm.Package.GetItemCnt(21));
		stopLock(false);
		assertEquals(15, GTCGame.GameState);
		// After a failed stop, Info[13] is 1; it returns to 0 once the chest opens.
		assertEquals(1, sm.Man[410].Info[13]);

		talkTo(410);
		stopLock(true);
		assertEquals(20, GTCGame.GameState);
		stopLock(true);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, sm.Package.GetItemCnt(25));
		assertEquals(0, sm.Man[410].Info[13]);
		assertEquals(1, GTCGame.CntUnlock);
	}

	@Test
	public void gatheringGivesTheItemShown() {
		startPlaying();
		GTMSence sm = gm.sm;
		talkTo(411);
		assertEquals(21, GTCGame.GameState);
		tap(427, 240);
		frames(40);
		tap(427, 240);
		// This waits at most 500 frames for the gathering to end.
		for (int i = 0; i < 500 && GTCGame.GameState == 21; i++)
			frames(1);
		int id = gm.FMGame.GetResult();
		assertEquals(15, GTCGame.GameState);
		assertTrue(id > 0);
		assertTrue(sm.Package.GetItemCnt(id) >= gm.FMGame.GetResultCnt());
		assertEquals(1, sm.Man[411].Info[7]);
		talkTo(411);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void aCastHookCatchesFish() {
		startPlaying();
		talkTo(413);
		assertEquals(39, GTCGame.GameState);
		tap(427, 240);
		// The loop taps every 30 frames, for up to 1600 frames, until a fish is counted.
		for (int i = 0; i < 1600 && gm.FishGame.FishedCount == 0; i++) {
			if (i % 30 == 0)
				tap(427, 240);
			frames(1);
		}
		assertTrue(gm.FishGame.FishedCount > 0);
	}

	@Test
	public void diceBetsPayDoubleOrLose() {
		startPlaying();
		GTMSence sm = gm.sm;
		sm.RoleFunSeed = 1000;
		boolean won = false, lost = false;
		// It plays up to 40 rounds, until both a win and a loss have been seen.
		for (int n = 0; n < 40 && !(won && lost); n++) {
			gm.SetGameState(GTCGame.DICE);
			int before = sm.RoleFunSeed;
			tap(20, 470);
			// The stake leaves as soon as the bet is tapped, before the roll.
			assertEquals(before - GTCGame.DiceStake, sm.RoleFunSeed);
			frames(90);
			// A result of 3 or more wins. A win pays back twice the stake, so the player ends one
			// stake up.
			boolean win = gm.Dice.Result >= 3;
			assertEquals(win, gm.Dice.WinFlag);
			assertEquals(before + (win ? GTCGame.DiceStake : -GTCGame.DiceStake), sm.RoleFunSeed);
			won |= win;
			lost |= !win;
			tap(427, 240);
			assertEquals(15, GTCGame.GameState);
		}
		assertTrue(won && lost);
		// With 5 money, the bet tap leaves the money as it is, and the next tap ends the game.
		sm.RoleFunSeed = 5;
		page("小游戏");
		listTap(gm.ListMenu, 0);
		menu("开始");
		assertEquals(GTCGame.DICE, GTCGame.GameState);
		tap(20, 470);
		tap(427, 240);
		assertEquals(5, sm.RoleFunSeed);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void caughtCoinsBecomeMoney() {
		startPlaying();
		GTMSence sm = gm.sm;
		page("小游戏");
		listTap(gm.ListMenu, 1);
		menu("开始");
		assertEquals(GTCGame.GOLD, GTCGame.GameState);
		int[] ok = area(1, 4);
		tap(ok[0], ok[1]);
		for (int i = 0; i < 3000 && GTCGame.GameState == GTCGame.GOLD; i++)
			frames(1);
		assertEquals(15, GTCGame.GameState);
		assertTrue(gm.GoldGame.GoldCnt > 0);
		// A new game starts with 0 money, so the money equals the coins caught.
		assertEquals(gm.GoldGame.GoldCnt, sm.RoleMoney);
	}
}
