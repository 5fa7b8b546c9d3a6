/*
 * Shows one saved creation full screen, taking the bitmap and file path from
 * AppState.selectedBitmap and AppState.selectedPath, which must be set before this activity
 * starts. A custom action-bar view supplies a back button that finishes the activity. The delete
 * button passes a callback to com.c.a.a.a_2.a_3; that callback removes the file and reopens the
 * gallery. The share button sends the file at the stored path through a chooser.
 */
package com.gartaren.commandophotoeditor.commando;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.helpers.ActivityDecorHelper;
import com.gartaren.commandophotoeditor.helpers.AnalyticsHelper;
import com.gartaren.commandophotoeditor.helpers.ThemeHelper;

import java.io.File;

public class PhotoMedia_MyCreationFullView extends Activity {
    ImageView fullImage, deleteButton, shareButton;
    /**
     * Set on every onCreate to the decor root and passed to the theme and decor helpers.
     */
    public static View rootView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_media_my_creation_full_view);
        rootView = getWindow().getDecorView().getRootView();
        ThemeHelper.apply(getApplicationContext(), rootView);
        ActivityDecorHelper.apply(getApplicationContext(), rootView);
        AnalyticsHelper.track(getApplicationContext());
        ActionBar mActionBar = getActionBar();
        // Needed for setCustomView to show.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = getLayoutInflater();

        // Inflated without a parent because the action bar attaches it through setCustomView.
        View mCustomView = mInflater.inflate(R.layout.photo_media_custome_toolbar, null);
        mActionBar.setCustomView(mCustomView);
        mCustomView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fullImage = findViewById(R.id.ivfull);
        deleteButton = findViewById(R.id.bdelete);
        shareButton = findViewById(R.id.bshare);
        fullImage.setImageBitmap(AppState.selectedBitmap);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new com.c.a.a.a_2.a_3(PhotoMedia_MyCreationFullView.this)
                    .a("Delete File Confirmation")
                    .b("Are you sure want to delete?")
                    .c("Yes").a(R.color.colorPrimary)
                    .b(android.R.color.white)
                    .a(new com.c.a.a.a_2.b_2() {
                        @Override
                        public void a(com.c.a.a.a_2 dialog) {
                            // After deleting, the gallery is started again so the list is rebuilt
                            // from disk without the removed file; the old gallery and this activity
                            // are cleared from the back stack.
                            Intent deleteIntent = new Intent(getApplicationContext(),
                                PhotoMedia_MyGallary_Activity.class);
                            deleteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The file removed is the one at AppState.selectedPath, set when its
                            // thumbnail was tapped in the gallery.
                            File imgFile = new File(AppState.selectedPath);
                            imgFile.delete();
                            startActivity(deleteIntent);
                        }
                    })
                    .b();
            }
        });
        // Shares the file already on disk at the selected path rather than re-encoding the bitmap
        // on screen.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                Uri fileUri = Uri.fromFile(new File(AppState.selectedPath));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // The message text joins AppState.shareText, the app name and a store link built
                // from this app's package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppState.shareText
                        + " "
                        + getResources().getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id="
                        + getApplication().getPackageName());
                Intent forwardIntent = Intent.createChooser(shareIntent, "Share image using");
                startActivity(forwardIntent);
            }
        });
    }
}
