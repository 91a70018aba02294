package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.Test;

/** Duels, field battles, city wars and the defence, through the battle screens. */
public class WarTest extends Play {
	/** Plays the battle screens with the attack button, the enemy leader made weak, until they end. */
	void fight() {
		fight(false);
	}

	/** The same, or with every enemy of each round struck down at once. */
	void fight(boolean rout) {
		// Areas 3 and 4 of layout 7 are the right pad and the attack button.
		int[] right = area(7, 3), attack = area(7, 4);
		// All battle screens together get at most 4000 frames before the test fails.
		for (int i = 0; i < 4000; i++) {
			short st = GTCGame.GameState;
			// In state 27 the start item is chosen, in 17 a tap moves on, and 16 is played; any
			// other state returns.
			if (st == 27)
				menu("开战");
			else if (st == 17)
				tap(427, 240);
			else if (st == 16) {
				GTMSenceWarA w = gm.sm.War;
				// The enemy leader's DataWar[9] is capped at 1, and the role's 9 and 10 are raised
				// to 20000.
				if (w.Dr.DataWar[9] > 1)
					w.Dr.DataWar[9] = 1;
				if (w.Role.DataWar[10] < 20000)
					w.Role.DataWar[9] = w.Role.DataWar[10] = 20000;
				if (rout)
					w.DebugDo(1);
				// The right pad is held for 20 frames out of every 40, and attack is tapped every
				// 6 frames.
				if (i % 40 == 0)
					in.touchDown(right[0], right[1], 0, 0);
				if (i % 40 == 20)
					in.touchUp(right[0], right[1], 0, 0);
				if (i % 6 == 0)
					tap(attack[0], attack[1]);
				frames(1);
			} else
				return;
		}
		fail("the battle did not end");
	}

	@Test
	public void duelWonWithTheAttackButton() {
		startPlaying();
		talkTo(93);
		int wins = GTCGame.CntPKWin;
		menu("比武");
		assertEquals(16, GTCGame.GameState);
		fight();
		assertEquals(wins + 1, GTCGame.CntPKWin);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void fieldBattleGoesToTheBeatenHero() {
		startPlaying();
		talkTo(93);
		menu("交战");
		assertEquals(27, GTCGame.GameState);
		fight(true);
		// A routed field battle ends in state 78, where the beaten hero can be taken.
		assertEquals(78, GTCGame.GameState);
		int beaten = gm.sm.WarLoseHero;
		menu("招降");
		assertEquals(gm.sm.Role.Data[2], gm.sm.Man[beaten].Data[2]);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void cityAttackWonTakesTheCity() {
		startPlaying();
		GTMSence sm = gm.sm;
		toGate();
		menu("攻城");
		assertEquals(27, GTCGame.GameState);
		fight(true);
		assertEquals(sm.Role.Data[2], GTCGame.SenceDefine[2][2]);
	}

	@Test
	public void aHitEndsOnlyTheLineAttackThatMadeIt() {
		GTMAttObj a = new GTMAttObj();
		a.AddLineAtt(0, 100, 100, 1, 5, 4, 0, 1, 1, 1, 0);	// row 1, ends at the first update
		a.AddLineAtt(0, 300, 100, 1, 5, 4, 0, 2, 1, 1, 0);	// row 2, leaves a point in row 1
		a.Update();
		assertEquals(2, a.Data[0][1][23]);
		a.Update();
		assertEquals(1, a.Data[0][1][0]);
		int line = a.AddLineAtt(0, 500, 100, 1, 5, 4, 0, 9, 1, 1, 0);	// takes the freed row 2
		assertEquals(2, line);
		// Done on row 1 must leave row 2's line attack standing.
		a.Done(0, 1);
		assertEquals(2, a.Data[0][line][0]);
		assertNotEquals(0, a.ADF[a.Data[0][line][17]][0]);
	}

	@Test
	public void skillNeedsMana() {
		startPlaying();
		talkTo(93);
		menu("比武");
		GTMSenceWarA w = gm.sm.War;
		w.Role.Data[54] = 3;
		w.Role.SKLev[3] = 1;
		frames(50);
		// With 0 mana the tap does nothing and the cold time stays 0; with 100 the skill fires.
		w.Role.DataWar[11] = 0;
		w.ColdTime[0] = 0;
		tap(GTCGame.BtnSk1.X + 30, GTCGame.BtnSk1.Y + 30);
		assertEquals(0, w.ColdTime[0]);
		w.Role.DataWar[11] = 100;
		tap(GTCGame.BtnSk1.X + 30, GTCGame.BtnSk1.Y + 30);
		assertTrue(w.ColdTime[0] > 0);
	}

	@Test
	public void attackOnYourCityLeadsToTheDefence() {
		startPlaying();
		GTMSence sm = gm.sm;
		GTCGame.SenceDefine[3][2] = sm.Role.Data[2];
		GTCGame.PowerDef[1][18] = 1000;
		// With time set to the last day of the month, the attack on city 3 must come within two
		// frames.
		GTime.Day = GTime.MDay[GTime.Month];
		GTime.Hour = 2;
		GTime.Tick = 98;
		GTime.Year = 194;	// the powers act from 194 on
		frames(2);
		assertEquals(40, GTCGame.GameState);
		assertEquals(3, GTCGame.AttCityObj);
		menu("迎战");
		assertEquals(27, GTCGame.GameState);
		assertEquals(5, sm.WarType);
	}
}
