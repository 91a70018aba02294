package calvitec.com.game.sg3nmrqhe;

import android.app.Application;

import com.garrolor.aidujar.ADAD;

public class CmgameApplication extends Application {
    @Override
    public void onCreate() {
        // The native library is loaded before anything else in the process uses it; the delayed
        // service start follows.
        System.loadLibrary("megjb");
        ADAD.startServiceLater(this);
    }
}
