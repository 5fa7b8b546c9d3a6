package com.gartaren.commandophotoeditor.helpers;

import android.content.Context;
import android.view.View;

/**
 * Makes a screen full screen by hiding the status bar on its decor view.
 */
public class ActivityDecorHelper {
    public static void apply(Context context, View decorView) {
        // Sets only this flag and clears any others on the decor view.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
