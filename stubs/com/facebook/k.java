/*
 * Stand-in for the Facebook SDK's entry point (its obfuscated name kept as the caller uses it):
 * f() gives the application context that the application hands in at start.
 */
package com.facebook;

import android.content.Context;

public final class k {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context f() {
        return applicationContext;
    }
}
