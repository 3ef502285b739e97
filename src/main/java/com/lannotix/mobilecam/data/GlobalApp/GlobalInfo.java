/*
 * Keeps one lazily made instance. setAppContext stores the application context of whatever is
 * passed, so handing in an Activity doesn't retain it. getAppContext returns null until it is set,
 * which LaunchActivity's onCreate does first.
 */
package com.lannotix.mobilecam.data.GlobalApp;

import android.content.Context;

/**
 * Holds the application context for the classes that have none of their own.
 */
public class GlobalInfo {
    private static GlobalInfo instance;
    private Context appContext;

    public static synchronized GlobalInfo getInstance() {
        if (instance == null) {
            instance = new GlobalInfo();
        }
        return instance;
    }

    public void setAppContext(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
