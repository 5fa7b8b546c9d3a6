/*
 * Stand-in for the Facebook SDK's entry point: getApplicationContext() gives the application
 * context that the application hands in at start.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Null before sdkInitialize here; the real SDK throws.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
