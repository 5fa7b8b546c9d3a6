package com.gartaren.commandophotoeditor.helpers;

import android.content.Context;
import android.util.Log;

/**
 * Records a usage event. No analytics service is used: the event is written to the log.
 */
public class AnalyticsHelper {
    public static void track(Context context) {
        // Tests count these lines by the tag "AnalyticsHelper", so the tag must stay.
        Log.i("AnalyticsHelper", "event in " + context.getPackageName());
    }
}
