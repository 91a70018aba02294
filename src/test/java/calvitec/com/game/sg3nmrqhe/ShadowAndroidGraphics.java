package calvitec.com.game.sg3nmrqhe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: libGDX's GL check passes and its surface teardown waits for nothing. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Reporting GL 2.0 lets libGDX's Android graphics start under Robolectric.
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
