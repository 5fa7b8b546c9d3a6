package com.gartaren.commandophotoeditor.MovieShowBox.ui;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The application: makes the preferences that the rate-us dialog and the home screen share, and
 * hands its context to the Facebook SDK.
 */
public class UIApplication extends Application {
    /**
     * Set in onCreate, which runs before any activity starts, so SplashActivity reads it without a
     * null check.
     */
    public static AppPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(this);
        FacebookSdk.sdkInitialize(this);
    }
}
