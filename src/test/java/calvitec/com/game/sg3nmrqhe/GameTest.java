package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.Test;

/** Title, new game, walking, doors and time. */
public class GameTest extends Play {
	@Test
	public void titleShowsAndNewGameStartsOnTheMap() {
		int draws = calvitec.sdk.Headless.calls("glDrawElements");
		frames(2);
		assertEquals(2, GTCGame.GameState);
		assertTrue(calvitec.sdk.Headless.calls("glDrawElements") > draws);
		newGame();
		GTMSence sm = gm.sm;
		assertEquals(83, sm.SenceNow);
		assertEquals(GTCGame.ROLE_ID, sm.Role.Info[4]);
		assertEquals(16, sm.Role.Info[1]);
		assertEquals(14, sm.Role.Info[2]);
		assertEquals(sm.Role.Info[0], sm.MapNpc[14][16]);
		assertTrue(sm.Package.GetItemCnt(21) > 0);
		frames(3);
	}

	@Test
	public void padWalksOneCellAndStops() {
		startPlaying();
		GTMMan r = gm.sm.Role;
		int[] right = area(1, 3);
		in.touchDown(right[0], right[1], 0, 0);
		assertEquals(1, GTCGame.KeyR);
		frames(4);
		in.touchUp(right[0], right[1], 0, 0);
		assertEquals(0, GTCGame.KeyR);
		frames(4);
		assertEquals(17, r.Info[1]);
		assertEquals(14, r.Info[2]);
		assertEquals(17 * 48 + 24, r.Info[11]);
		int[] up = area(1, 0);
		in.touchDown(up[0], up[1], 0, 0);
		in.touchDragged(right[0], right[1], 0);
		assertEquals(0, GTCGame.KeyU);
		assertEquals(1, GTCGame.KeyR);
		in.touchUp(right[0], right[1], 0, 0);
	}

	@Test
	public void doorsSwitchScenes() {
		startPlaying();
		GTMSence sm = gm.sm;
		sm.MoveMan(sm.Role, 83, 12, 18);
		hold(1, 3);
		frames(2);
		assertEquals(1, sm.SenceNow);
		assertEquals(2, sm.Role.Info[1]);
		assertEquals(3, sm.Role.Info[2]);
		// a county city's gate on the world map asks first
		toGate();
		assertEquals(2, sm.CityObj);
	}

	@Test
	public void aDayPasses() {
		startPlaying();
		int day = GTime.Day;
		frames(160);
		assertEquals(day + 1, GTime.Day);
	}
}
