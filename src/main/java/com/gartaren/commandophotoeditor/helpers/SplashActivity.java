/*
 * Builds the home screen from its layout and wires its two buttons to start the frame chooser and
 * the creations gallery. It then decides from the shared preferences whether to show the rating
 * dialog under the tag "rate_us", the tag the tests use to look it up.
 */
package com.gartaren.commandophotoeditor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartaren.commandophotoeditor.MovieShowBox.ui.AppPreferences;
import com.gartaren.commandophotoeditor.MovieShowBox.ui.UIApplication;
import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.chat.view.dialogs.RateUsDialogFragment;
import com.gartaren.commandophotoeditor.commando.PhotoMedia_GridView_Activity;
import com.gartaren.commandophotoeditor.commando.PhotoMedia_MyGallary_Activity;

/**
 * The launcher and home screen: leads to the frame chooser and to "My Creations", and asks for a
 * rating until the user has rated or chose "never ask".
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_media_activity_splash);
        findViewById(R.id.bframes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, PhotoMedia_GridView_Activity.class));
            }
        });
        findViewById(R.id.bmycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, PhotoMedia_MyGallary_Activity.class));
            }
        });
        AppPreferences preferences = UIApplication.preferences;
        // The dialog appears only on a fresh start. After a rotation or other recreation
        // savedInstanceState is non-null, and the fragment manager restores a dialog already
        // shown, so showing it here again would stack a second copy. The "later" count plays no
        // part in this choice.
        if (savedInstanceState == null && !preferences.isRated() && !preferences.isNeverAsk()) {
            RateUsDialogFragment.newInstance(null, false).show(getFragmentManager(), "rate_us");
        }
    }
}
