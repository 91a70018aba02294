package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Runs the game in an 854x480 window on a desktop; the working directory holds the assets.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("三国");
		cfg.setWindowedMode(854, 480);
		// The Lwjgl3Application constructor runs the game loop and returns only after the window
		// is closed.
		new Lwjgl3Application(new GTP(), cfg);
	}
}
