/*
 * Stand-in for the simple-crop-image library's crop screen. It has no handles to drag: it crops
 * the image in the file at "image-path" to the centred rectangle of four fifths of each side (of
 * the aspectX:aspectY shape when both are above 0, free when 0), writes it back to the same file
 * and returns RESULT_OK with "image-path". An unreadable or unwritable file returns
 * RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    private static final String IMAGE_PATH = "image-path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(IMAGE_PATH);
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        setResult(RESULT_CANCELED);
        if (source != null) {
            // A 100x50 image gives 80x40 taken from (10, 5); a 1-pixel side rounds to 0, so 1 is
            // kept.
            int width = source.getWidth() * 4 / 5;
            int height = source.getHeight() * 4 / 5;
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
            try (FileOutputStream out = new FileOutputStream(path)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
