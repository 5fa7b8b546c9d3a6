/*
 * Stand-in for the Google Mobile Ads size: no ad is laid out here, so the width and height in dp
 * are not kept.
 */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
