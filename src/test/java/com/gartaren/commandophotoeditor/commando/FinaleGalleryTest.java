/*
 * Covers the screens reached after editing: the finale's save, set-as-wallpaper and share buttons,
 * the gallery of saved creations with its full view that shares and deletes, a save folder that
 * cannot be made, and the toolbar back arrows. EditorTest's static helpers reach the finale
 * through the editor's done button. Results are read from the save folder on external storage,
 * AppState.selectedPath, recorded intents, broadcasts and toasts. A Robolectric shadow of
 * WallpaperManager records the bitmap that is set so that it can be checked.
 */
package com.gartaren.commandophotoeditor.commando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.helpers.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FinaleGalleryTest.WallpaperRecorder.class)
public class FinaleGalleryTest {

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks and fails to
     * load; this one keeps the wallpaper that is set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperRecorder {
        /**
         * Static, so the test can read the recorded bitmap without holding the shadow instance.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    private static PhotoMedia_Finale_Activity openFinale() {
        return finaleFrom(EditorTest.openEditor(0));
    }

    private static PhotoMedia_Finale_Activity finaleFrom(PhotoMedia_EditActivity editor) {
        // The done click records the finale intent, and the finale is then built from that intent.
        EditorTest.click(editor, R.id.bdone);
        return Robolectric.buildActivity(PhotoMedia_Finale_Activity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    private static PhotoMedia_MyGallary_Activity openGallery() {
        return Robolectric.buildActivity(PhotoMedia_MyGallary_Activity.class).setup().get();
    }

    @Test
    public void finaleSavesSetsWallpaperAndShares() throws Exception {
        PhotoMedia_Finale_Activity finale = openFinale();
        EditorTest.click(finale, R.id.bsave);
        // A single saved file that decodes as a bitmap shows that the finale wrote a real image.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppState.folderName).listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        EditorTest.click(finale, R.id.btn_set_wallpaper);
        assertEquals("Set As Wallpaper", ShadowToast.getTextOfLatestToast());
        assertNotNull(WallpaperRecorder.wallpaper);

        EditorTest.click(finale, R.id.bshare);
        EditorTest.sharedStream(finale);
    }

    @Test
    public void galleryOpensCreationToShareAndDelete() throws Exception {
        PhotoMedia_Finale_Activity finale = openFinale();
        EditorTest.click(finale, R.id.bsave);
        // Keeps the path of the one saved file so that the gallery selection and the share can be
        // compared with it.
        String savedPath = new File(Environment.getExternalStorageDirectory(), AppState.folderName).listFiles()[0].getPath();

        PhotoMedia_MyGallary_Activity gallery = openGallery();
        GridView grid = gallery.findViewById(R.id.mainlistgridview);
        assertEquals(1, grid.getAdapter().getCount());
        // getView builds the first cell, and the test clicks its child with id 0. That click
        // stores the path in AppState.selectedPath and starts the full view.
        grid.getAdapter().getView(0, null, grid).findViewById(0).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(savedPath, AppState.selectedPath);

        PhotoMedia_MyCreationFullView full = Robolectric.buildActivity(PhotoMedia_MyCreationFullView.class, open).setup().get();
        full.findViewById(R.id.bshare).performClick();
        // The shared Uri's path is the saved file's own path.
        assertEquals(savedPath, EditorTest.sharedStream(full).getPath());

        // Deleting asks for confirmation. Its positive button removes the file and starts the
        // gallery again, and a freshly built gallery then lists nothing.
        full.findViewById(R.id.bdelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(savedPath).exists());
        assertEquals(PhotoMedia_MyGallary_Activity.class.getName(),
                shadowOf(full).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((GridView) openGallery().findViewById(R.id.mainlistgridview)).getAdapter().getCount());
    }

    @Test
    public void folderThatCannotBeMadeIsNotReportedAsSaved() throws Exception {
        // A plain file at the folder's path means the folder can't be created. The gallery then
        // shows no cells.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppState.folderName).createNewFile());
        assertEquals(0, ((GridView) openGallery().findViewById(R.id.mainlistgridview)).getAdapter().getCount());

        PhotoMedia_EditActivity editor = EditorTest.openEditor(0);
        EditorTest.click(editor, R.id.bsave);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        PhotoMedia_Finale_Activity finale = finaleFrom(editor);
        // Clears the editor's toast so that the next check can only see the finale's own toast.
        ShadowToast.reset();
        EditorTest.click(finale, R.id.bsave);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // No broadcast is sent, so nothing announces an image that was never written.
        assertTrue(shadowOf(finale.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void toolbarBackArrows() {
        // Built without an intent, just to reach its action bar.
        PhotoMedia_MyCreationFullView full = Robolectric.buildActivity(PhotoMedia_MyCreationFullView.class).setup().get();
        ActionBar bar = full.getActionBar();
        // The action bar shows a custom view, whose back arrow finishes the activity. In the
        // gallery, the back arrow also starts SplashActivity.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
        bar.getCustomView().findViewById(R.id.iv_back).performClick();
        assertTrue(full.isFinishing());

        PhotoMedia_MyGallary_Activity gallery = openGallery();
        gallery.getActionBar().getCustomView().findViewById(R.id.iv_back).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
