package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

import server.GameServer;

/** The game against the stand-in of its server on loopback (the address of db/server.txt). */
public class NetTest extends Play {
	GameServer server;

	@Before
	public void serve() throws Exception {
		// Saves from other tests are removed before and after this one, so they cannot carry over.
		Gdx.files.local("save").deleteDirectory();
		server = new GameServer(8600);
		server.start();
	}

	@After
	public void stop() {
		server.stop();
		Gdx.files.local("save").deleteDirectory();
		// The head and the user id are static, so they are reset for the next test.
		GTCGame.SaveHead = new GSaveFileHead();
		GTS.UserID = 0;
	}

	/** A fresh start of the program, then a new game, whose first frame asks the server. */
	void restartAndPlay() {
		gtp = new GTP();
		gtp.create();
		gm = GTP.gm;
		gm.gtp = gtp;
		startPlaying();
	}

	static void await(java.util.function.BooleanSupplier c) throws InterruptedException {
		// This waits up to 100 × 50 ms = 5 s for the server's thread, then asserts one last time.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	@Test
	public void newPlayerGetsAnIdThatIsKept() throws Exception {
		GTS.UserID = 0;
		restartAndPlay();
		await(() -> GTS.UserID == 1);
		frames(1);
		// A second create keeps the id 1 that the server gave.
		gtp.create();
		assertEquals(1, GTS.UserID);
	}

	@Test
	public void grantsReachThePlayerAndAreAcknowledged() throws Exception {
		GTS.UserID = 0;
		restartAndPlay();
		await(() -> GTS.UserID == 1);
		frames(1);
		server.grant("1:j:30");
		server.grant("1:b:20");
		// The grants reach the game on restart; 30 + 20 = 50 lands in RoleFunSeed, and each grant
		// gets its own ack.
		restartAndPlay();
		await(() -> server.acks.contains("ack 1 6 30"));
		await(() -> server.acks.contains("ack 1 5 20"));
		assertEquals(50, gm.sm.RoleFunSeed);
	}
}
