/*
 * Application subclass carrying one process-wide flag, isShownSplashImage, initially false.
 */
package com.renrirel.milo.util;

import android.app.Application;

public class MiLoApplication extends Application {
	
    public boolean isShownSplashImage = false;

    public MiLoApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
