/* Stand-in for the app's native library megjb, which is not rebuilt here: an empty library that
   CmgameApplication loads with System.loadLibrary("megjb"); gcc builds it during the build. */
