package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.badlogic.gdx.Gdx;

import calvitec.sdk.Headless;
import server.GameServer;



/** The program as the phone starts it: the application, then the GTS activity. */
@RunWith(RobolectricTestRunner.class)
public class AndroidTest {
	@Test
	public void applicationLoadsTheLibraryThenStartsTheServiceAfterTenSeconds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CmgameApplication);
		assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains("libmegjb.so"));
		shadowOf(Looper.getMainLooper()).idleFor(9999, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).getNextStartedService());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
		assertEquals(new ComponentName(app, com.garrolor.aidujar.FxService.class),
				shadowOf(app).getNextStartedService().getComponent());
	}

	@Test
	public void gtsHostsTheGameAndReadsAssets() throws Exception {
		ActivityController<GTS> c = Robolectric.buildActivity(GTS.class).setup();
		GTS a = c.get();
		assertSame(a, GTP.gts);
		assertTrue(Gdx.app.getApplicationListener() instanceof GTP);
		assertTrue(Gdx.files instanceof com.badlogic.gdx.backends.android.AndroidFiles);
		assertArrayEquals(Files.readAllBytes(Paths.get("db/NpcDef.dat")), Gdx.files.internal("db/NpcDef.dat").readBytes());
		a.ExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void serverResetClearsTheSlotsAndQuits() throws Exception {
		ActivityController<GTS> c = Robolectric.buildActivity(GTS.class).setup();
		GTP gtp = (GTP) Gdx.app.getApplicationListener();
		Gdx.gl = Gdx.gl20 = Headless.gl();
		Gdx.audio = Headless.audio(new AtomicInteger());
		gtp.create();
		GameServer s = new GameServer(8600);
		s.grant("1:z");
		s.start();
		try {
			GTS.UserID = 1;
			GTCGame.SaveHead.fHead[0][1] = 1;
			GTP.gm.NewGame();
			gtp.render();
			for (int i = 0; i < 100 && !(c.get().isFinishing() && s.acks.contains("ack 1 7 0")); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(s.acks.contains("ack 1 7 0"));
			assertEquals(0, GTCGame.SaveHead.fHead[0][1]);
			assertTrue(c.get().isFinishing());
		} finally {
			s.stop();
		}
		c.pause().stop().destroy();
	}

	@Test
	public void quitEndsTheGame() {
		ActivityController<GTS> c = Robolectric.buildActivity(GTS.class).setup();
		GTP.Quit();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
	}
}
