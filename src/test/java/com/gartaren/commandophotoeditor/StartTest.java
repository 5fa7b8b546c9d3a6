/*
 * Checks the home screen through Robolectric. launch builds and starts SplashActivity and idles
 * the main looper, so the dialog fragment's pending transaction has run before the fragment
 * manager is asked for "rate_us". RateUsDialogFragmentTest shares that launch. Values written to
 * UIApplication.preferences between launches decide whether the next launch asks for a rating.
 */
package com.gartaren.commandophotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;

import com.gartaren.commandophotoeditor.MovieShowBox.ui.UIApplication;
import com.gartaren.commandophotoeditor.commando.PhotoMedia_GridView_Activity;
import com.gartaren.commandophotoeditor.commando.PhotoMedia_MyGallary_Activity;
import com.gartaren.commandophotoeditor.helpers.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    public static SplashActivity launch() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static boolean asksForRating(SplashActivity home) {
        DialogFragment rateUs = (DialogFragment) home.getFragmentManager().findFragmentByTag("rate_us");
        // A fragment found by tag may exist without a showing dialog, so both must hold before it
        // counts as asking.
        return rateUs != null && rateUs.getDialog().isShowing();
    }

    @Test
    public void homeLeadsToFramesAndCreations() {
        SplashActivity home = launch();
        home.findViewById(R.id.bframes).performClick();
        assertEquals(PhotoMedia_GridView_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.bmycreation).performClick();
        assertEquals(PhotoMedia_MyGallary_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForRatingUntilRatedOrNeverAsk() {
        assertTrue(asksForRating(launch()));
        // A raised later count alone does not stop the prompt; only rated or never-ask do. Each is
        // checked on its own, with rated reset before never-ask is set.
        UIApplication.preferences.setLaterCount(5);
        assertTrue(asksForRating(launch()));
        UIApplication.preferences.setRated(true);
        assertFalse(asksForRating(launch()));
        UIApplication.preferences.setRated(false);
        UIApplication.preferences.setNeverAsk(true);
        assertFalse(asksForRating(launch()));
    }
}
