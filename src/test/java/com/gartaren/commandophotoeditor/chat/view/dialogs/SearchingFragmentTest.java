/*
 * Checks SearchingFragment inside a small host activity that counts onStartSearch calls. Each case
 * adds the fragment to the activity's content view with a type and the category "Music", and
 * commits at once. The type "again" shows a start button and waits for a tap, while "next" starts
 * searching straight away. A host that does not implement UserInteractionHandler makes adding the
 * fragment fail.
 */
package com.gartaren.commandophotoeditor.chat.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.chat.callbacks.UserInteractionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchingFragmentTest {

    /**
     * A minimal host that implements UserInteractionHandler, so the fragment accepts it; searches
     * records each request.
     */
    public static class Host extends Activity implements UserInteractionHandler {
        int searches;

        @Override
        public void onStartSearch() {
            searches++;
        }
    }

    private static View show(Activity host, String type) {
        SearchingFragment fragment = SearchingFragment.newInstance(type, "Music");
        // commitNow attaches the fragment and creates its view before returning, so getView below
        // is non-null.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    @Test
    public void chatAgainWaitsForTapThenAsksHostToSearch() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View view = show(host, "again");
        Button start = view.findViewById(R.id.btn_start);
        assertEquals("Chat again", start.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.lay_searching).getVisibility());
        // The test treats the third child of the top layout as the ad slot, which stays gone in
        // this case.
        View ad = ((ViewGroup) view.findViewById(R.id.topLayout)).getChildAt(2);
        assertEquals(View.GONE, ad.getVisibility());

        start.performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_searching).getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(1, host.searches);
        // Tapping start also records one usage event, which AnalyticsHelper writes to the log
        // under its own tag.
        assertEquals(1, ShadowLog.getLogsForTag("AnalyticsHelper").size());
    }

    @Test
    public void otherTypesSearchAtOnceAndSayOthersAreBusyAfterEightSeconds() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View view = show(host, "next");
        TextView status = view.findViewById(R.id.tv_search_status);
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_searching).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_start).getVisibility());
        assertEquals("Searching for stranger in Music", status.getText().toString());
        // The status changes at the eight-second mark: 7999 ms of idle leave the text as it was,
        // and one more millisecond brings the busy message. host.searches stays 0 because a search
        // that starts on its own does not call the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertEquals("Searching for stranger in Music", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(status.getText().toString().startsWith("Seems like other Strangers are too busy"));
        assertEquals(0, host.searches);
    }

    @Test
    public void hostWithoutTheCallbackIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            show(host, "again");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().endsWith("must implement UserInteractionHandler"));
        }
    }
}
