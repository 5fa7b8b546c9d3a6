/*
 * Stand-in for the Google Mobile Ads size: a width and a height in dp.
 */
package com.google.android.gms.ads;

public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
