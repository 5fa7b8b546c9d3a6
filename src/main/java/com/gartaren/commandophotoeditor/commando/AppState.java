package com.gartaren.commandophotoeditor.commando;

import android.graphics.Bitmap;

/**
 * What one screen leaves for the next: the composed image for the finale screen, the picked
 * photo, the creation opened from the gallery, and the folder and share text that all screens use.
 */
public class AppState {
    /**
     * Each stays null until some screen sets it; static fields do not survive the process being
     * killed.
     */
    public static Bitmap finalBitmap;
    public static String folderName = "CommandoPhotoEditor";
    public static Bitmap selectedBitmap;
    public static String selectedPath;
    public static String shareText = "Made with ";
}
