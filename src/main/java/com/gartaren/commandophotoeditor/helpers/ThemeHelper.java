package com.gartaren.commandophotoeditor.helpers;

import android.content.Context;
import android.view.View;

import com.gartaren.commandophotoeditor.R;

/**
 * Gives a screen's root view the theme colour as its background.
 */
public class ThemeHelper {
    public static void apply(Context context, View root) {
        root.setBackgroundColor(context.getColor(R.color.colorPrimary));
    }
}
