/*
 * Keeps three values in a private shared-preferences file named "rate_us". Reads fall back to
 * false and 0 when nothing was stored. Each setter writes its single key through apply(), so a
 * later read in the same process sees the new value at once while the disk write finishes in the
 * background.
 */
package com.gartaren.commandophotoeditor.MovieShowBox.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the rate-us dialog remembers between launches: whether the user rated, chose "never ask",
 * and how often "later" was pressed.
 */
public class AppPreferences {
    private static final String RATED = "rated";
    private static final String NEVER_ASK = "never_ask";
    private static final String LATER_COUNT = "later_count";
    /**
     * One store per instance; UIApplication creates the instance that the whole app reads and
     * writes.
     */
    private final SharedPreferences store;

    public AppPreferences(Context context) {
        store = context.getSharedPreferences("rate_us", Context.MODE_PRIVATE);
    }

    public int getLaterCount() {
        return store.getInt(LATER_COUNT, 0);
    }

    public void setLaterCount(int count) {
        store.edit().putInt(LATER_COUNT, count).apply();
    }

    public boolean isRated() {
        return store.getBoolean(RATED, false);
    }

    public void setRated(boolean rated) {
        store.edit().putBoolean(RATED, rated).apply();
    }

    public boolean isNeverAsk() {
        return store.getBoolean(NEVER_ASK, false);
    }

    public void setNeverAsk(boolean neverAsk) {
        store.edit().putBoolean(NEVER_ASK, neverAsk).apply();
    }
}
