/*
 * Drives the rating dialog that the home screen opens. Each test launches the home screen, takes
 * the dialog fragment by its tag and works its rating bar and buttons. It then checks the toast,
 * any started activity, the stored preferences and whether the fragment is still added. Zero stars
 * keep the dialog open and store nothing. Three or more stars open the store page, fewer stars say
 * thanks, and both of those mark the app rated.
 */
package com.gartaren.commandophotoeditor.chat.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.gartaren.commandophotoeditor.MovieShowBox.ui.AppPreferences;
import com.gartaren.commandophotoeditor.MovieShowBox.ui.UIApplication;
import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.StartTest;
import com.gartaren.commandophotoeditor.helpers.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogFragmentTest {
    private SplashActivity home;
    private RateUsDialogFragment dialog;

    /**
     * Each call launches a new home screen and replaces both fields, so later checks refer to the
     * latest dialog.
     */
    private View openDialog() {
        home = StartTest.launch();
        dialog = (RateUsDialogFragment) home.getFragmentManager().findFragmentByTag("rate_us");
        return dialog.getView();
    }

    private void rateAndSubmit(float stars) {
        View view = openDialog();
        ((RatingBar) view.findViewById(R.id.rb_RateUs)).setRating(stars);
        view.findViewById(R.id.btn_rate_submit).performClick();
        // Idling lets the work started by the click finish before the test inspects the toast,
        // started activities and isAdded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noRatingAsksAgainAndStoresNothing() {
        rateAndSubmit(0);
        assertEquals("Please provide us Rating", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(UIApplication.preferences.isRated());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void threeStarsOrMoreOpenTheStoreAndStoreRated() {
        rateAndSubmit(3);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.gartaren.commandophotoeditor", store.getDataString());
        assertTrue(UIApplication.preferences.isRated());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void fewerStarsStoreRatedOnly() {
        rateAndSubmit(2);
        assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(UIApplication.preferences.isRated());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void neverAskShowsAfterMoreThanThreeLaters() {
        AppPreferences preferences = UIApplication.preferences;
        // Four presses of later, each on a freshly launched screen, raise the stored count from 1
        // to 4 while the never-ask option stays hidden. On the fifth opening, with the count at 4,
        // the option is shown.
        for (int later = 1; later <= 4; later++) {
            View view = openDialog();
            assertEquals(View.GONE, view.findViewById(R.id.tv_never_ask).getVisibility());
            view.findViewById(R.id.btn_rate_later).performClick();
            assertEquals(later, preferences.getLaterCount());
        }
        View view = openDialog();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_never_ask).getVisibility());
        view.findViewById(R.id.tv_never_ask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.isNeverAsk());
        assertFalse(preferences.isRated());
        assertFalse(dialog.isAdded());
    }
}
