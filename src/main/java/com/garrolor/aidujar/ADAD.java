package com.garrolor.aidujar;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Holds the context and ad ids as statics, so startServiceLater must run before startWNService or
 * stopWNService is called.
 */
public class ADAD {

	public static String AppID="YOUR_APP_ID";
	public static String BannerID = "YOUR_BANNER_ID";
	public static Context ADADcontext;

	/**
	 * Any message starts the service, whatever its what-code.
	 */
	static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg)
        {
        	startWNService();
        }
    };

	public static void startServiceLater(Context scon)
	{
		// Stores the passed context for later service calls; the start is deferred 10 s (1000*10
		// ms).
		ADADcontext = scon;
		handler.sendEmptyMessageDelayed(0, 1000*10);
	}


	/**
	 * Uses ADADcontext, so calling this before startServiceLater has set it fails.
	 */
	public static void startWNService()
	{
	    Intent intent = new Intent(ADADcontext, FxService.class);
	    ADADcontext.startService(intent);
	}

	public static void stopWNService()
	{
	   	Intent intent = new Intent(ADADcontext, FxService.class);
	   	ADADcontext.stopService(intent);
	}
}
