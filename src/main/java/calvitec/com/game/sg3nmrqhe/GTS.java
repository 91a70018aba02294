package calvitec.com.game.sg3nmrqhe;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The main activity: hosts the game's listener GTP.
 */
public class GTS extends AndroidApplication {
	public static int UserID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GTP.gts = this;
		initialize(new GTP(), new AndroidApplicationConfiguration());
	}

	// ends the game on the phone
	public void ExitGame() {
		exit();
	}
}
