package com.garrolor.aidujar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the ad SDK's service, which is not rebuilt here: a plain Service that ADAD starts
 * and that does nothing else.
 */
public class FxService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
