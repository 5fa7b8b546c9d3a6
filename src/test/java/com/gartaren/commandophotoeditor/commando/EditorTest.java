/*
 * Drives the photo editor end to end under Robolectric with native graphics, so views draw real
 * pixels. A frame is tapped in the chooser grid, and the intent that the tap records opens the
 * editor. Helpers feed a gallery pick and then a crop back to the editor as activity results. The
 * tests then read pixels from drawn views, saved files and shared streams to check the frame, the
 * photo, brightness, text stickers, saving, sharing and the finale screen. The helpers are static
 * so that the other test classes reuse them.
 */
package com.gartaren.commandophotoeditor.commando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.gartaren.commandophotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** Opens the editor as the frame chooser does, with the frame tapped at the given index. */
    static PhotoMedia_EditActivity openEditor(int frame) {
        // setup() takes the chooser through create, start and resume, so the grid already has its
        // adapter.
        PhotoMedia_GridView_Activity chooser = Robolectric.buildActivity(PhotoMedia_GridView_Activity.class).setup().get();
        GridView grid = chooser.findViewById(R.id.mainlistgridview);
        // One cell per entry of EditorData.frameImages, so any index below that length is a valid
        // frame position.
        assertEquals(EditorData.frameImages.length, grid.getAdapter().getCount());
        // Position and id are both the frame index, and the clicked view is null. Robolectric
        // records the activity that the tap starts instead of launching it.
        grid.performItemClick(null, frame, frame);
        Intent edit = shadowOf(chooser).getNextStartedActivity();
        // The editor is built from the recorded intent, so it receives exactly the extras that the
        // chooser put in it.
        return Robolectric.buildActivity(PhotoMedia_EditActivity.class, edit).setup().get();
    }

    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, such as dialogs, toasts and
        // layout passes, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a 100x50 grey photo from the gallery and crops it, as the editor's gallery button does. */
    static void pickPhoto(PhotoMedia_EditActivity editor) throws Exception {
        // The photo goes to a real PNG file so that the pick result can carry a file Uri, just as
        // a gallery app would return it.
        File photo = File.createTempFile("picked", ".png");
        Bitmap grey = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(100, 100, 100));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            grey.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(editor, R.id.bgallery);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(
                Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Passing the cropper's own result intent back to the editor completes the pick and crop
        // chain.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    /** The stream that the activity last shared, once opened as an image by the app that receives it. */
    static Uri sharedStream(Activity activity) throws Exception {
        // The started intent is a chooser that wraps the ACTION_SEND in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding through the activity's content resolver shows that the Uri can be opened and
        // holds image data.
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream)));
        return stream;
    }

    @Test
    public void framePhotoAndBrightness() throws Exception {
        PhotoMedia_EditActivity editor = openEditor(1);
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Pixel (2,2) lies in frame 1's border colour, while the centre is transparent so that the
        // photo shows through it.
        assertEquals(Color.rgb(20, 50, 160), frame.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        pickPhoto(editor);
        assertEquals(80, EditorData.selectedBitmap.getWidth());
        assertEquals(40, EditorData.selectedBitmap.getHeight());
        // The preview is the first child of the holder. Idling lays it out so that drawn() gets a
        // nonzero size.
        ViewGroup photoHolder = editor.findViewById(R.id.rlchange3454);
        View preview = photoHolder.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        int middleX = preview.getWidth() / 2, middleY = preview.getHeight() / 2;
        assertEquals(Color.rgb(100, 100, 100), drawn(preview).getPixel(middleX, middleY));

        // Only the red channel of the grey (100) centre is bounded: progress 150 must raise it
        // above 200, and progress 50 must lower it below 10.
        click(editor, R.id.bbritness);
        SeekBar bar = editor.findViewById(R.id.sk_britness);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlbritness).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(150);
        assertTrue(Color.red(drawn(preview).getPixel(middleX, middleY)) > 200);
        bar.setProgress(50);
        assertTrue(Color.red(drawn(preview).getPixel(middleX, middleY)) < 10);
        // A second tap hides the panel (GONE) and makes the bar INVISIBLE. A third tap shows the
        // bar again.
        click(editor, R.id.bbritness);
        assertEquals(View.GONE, editor.findViewById(R.id.rlbritness).getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        click(editor, R.id.bbritness);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /**
     * Matches exact ARGB values, so antialiased edge pixels in other shades are not counted.
     */
    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Opens the text dialog and fills in the text. Tapping a font row is what submits it. The list
     * must hold 12 fonts, so valid font indices are 0 to 11.
     */
    private static void addText(PhotoMedia_EditActivity editor, String text, int font) {
        click(editor, R.id.btext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        ListView fonts = dialog.findViewById(R.id.list);
        assertEquals(12, fonts.getAdapter().getCount());
        fonts.performItemClick(null, font, font);
    }

    @Test
    public void textStickerInChosenColourAndFont() {
        PhotoMedia_EditActivity editor = openEditor(0);
        View stickers = editor.findViewById(R.id.photosortr123);
        // With empty text, the editor shows the "Add Text" toast and nothing blue appears on the
        // sticker canvas.
        addText(editor, "", 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countPixels(drawn(stickers), Color.BLUE));

        click(editor, R.id.btext);
        // The colour button inside the text dialog opens the picker dialog, which then becomes the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's layout sits in the AlertDialog's custom frame. Its children are a swatch
        // followed by the red, green and blue bars, so index 1 is red and index 3 is blue. The
        // Color.RED check also needs green to start at 0.
        LinearLayout bars = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(1)).setProgress(255);
        ((SeekBar) bars.getChildAt(3)).setProgress(0);
        // OK hands the chosen colour to the editor, which stores it in textColor.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, editor.textColor);

        // Font 11 is the last of the 12 rows.
        addText(editor, "Hello", 11);
        shadowOf(Looper.getMainLooper()).idle();
        // The editor places a sticker at random within the screen's size, which can lie below the
        // view's own height: draw it on a screen-sized canvas.
        DisplayMetrics screen = editor.getResources().getDisplayMetrics();
        Bitmap onScreen = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(onScreen));
        assertTrue(countPixels(onScreen, Color.RED) > 0);
    }

    @Test
    public void saveShareAndDone() throws Exception {
        PhotoMedia_EditActivity editor = openEditor(2);
        pickPhoto(editor);
        View composed = editor.findViewById(R.id.savelayout123);

        // The save button writes into AppState.folderName under external storage, and exactly one
        // file is expected there.
        click(editor, R.id.bsave);
        File folder = new File(Environment.getExternalStorageDirectory(), AppState.folderName);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap savedImage = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image has the width of the composed savelayout123 view and keeps frame 2's
        // border colour at (2,2).
        assertEquals(composed.getWidth(), savedImage.getWidth());
        assertEquals(Color.rgb(20, 120, 50), savedImage.getPixel(2, 2));

        click(editor, R.id.bshare);
        sharedStream(editor);

        // The done button starts the finale screen, which is built from the recorded intent.
        click(editor, R.id.bdone);
        Intent done = shadowOf(editor).getNextStartedActivity();
        PhotoMedia_Finale_Activity finale = Robolectric.buildActivity(PhotoMedia_Finale_Activity.class, done).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) finale.findViewById(R.id.finaleimage)).getDrawable()).getBitmap();
        // The finale shows the very bitmap held in AppState.finalBitmap, not a copy of it.
        assertSame(AppState.finalBitmap, shown);
        assertEquals(Color.rgb(20, 120, 50), shown.getPixel(2, 2));
    }
}
