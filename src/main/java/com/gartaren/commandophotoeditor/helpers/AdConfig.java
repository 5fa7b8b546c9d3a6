package com.gartaren.commandophotoeditor.helpers;

/**
 * Ad unit ids. The ad service is a stand-in here (stubs/), so this placeholder id serves no ad.
 */
public class AdConfig {
    public static final String nativeAdUnitId = "ca-app-pub-0000000000000000/0000000000";
}
