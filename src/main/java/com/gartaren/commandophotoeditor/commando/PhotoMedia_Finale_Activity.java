/*
 * Shows the finished picture held in AppState.finalBitmap and lets the user save it, share it or
 * set it as wallpaper. The layout's buttons route through editor, which picks the action by view
 * id. Save and share both read the picture back from the preview ImageView's drawing cache, write
 * it to a file under external storage, and turn the cache off in a finally block. After that, save
 * asks the media scanner to index the file, while share opens a chooser for ACTION_SEND.
 */
package com.gartaren.commandophotoeditor.commando;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.helpers.ActivityDecorHelper;
import com.gartaren.commandophotoeditor.helpers.AnalyticsHelper;
import com.gartaren.commandophotoeditor.helpers.ThemeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PhotoMedia_Finale_Activity extends Activity {
    int saveCount = 0;
    ImageView previewImage;
    int mode = 0;
    /**
     * Reassigned on each onCreate to this window's decor root, then handed to the theme and decor
     * helpers.
     */
    public static View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_media_activity_finale);
        rootView = getWindow().getDecorView().getRootView();
        ThemeHelper.apply(getApplicationContext(), rootView);
        ActivityDecorHelper.apply(getApplicationContext(), rootView);
        AnalyticsHelper.track(getApplicationContext());
        previewImage = findViewById(R.id.finaleimage);
        previewImage.setImageBitmap(AppState.finalBitmap);
        Environment.getExternalStorageState();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * The file holds the preview as the ImageView renders it at its on-screen size, not
     * AppState.finalBitmap itself.
     */
    private void saveImage() {
        if (mode == 1) {
            mode = 0;
        }
        previewImage.setDrawingCacheEnabled(true);
        Bitmap bm = previewImage.getDrawingCache();
        OutputStream fOut = null;
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + "/" + AppState.folderName);
        file.mkdirs();
        // A timestamp keeps names unique across saves: with folderName "Pics" and time 123 the
        // file is Pics123.jpg inside the Pics folder.
        file = new File(file, AppState.folderName + System.currentTimeMillis() + ".jpg");
        String path = file.getPath();
        // If a file already sits at that path, it is removed and recreated empty before writing.
        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fOut = new FileOutputStream(file);
            // The inner finally closes the stream even when compress throws, and the outer catch
            // then reports the failure.
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 10, fOut);
            } finally {
                fOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            // Returning here skips the success toast and the scanner broadcast, but the outer
            // finally still disables the drawing cache.
            return;
        } finally {
            previewImage.setDrawingCacheEnabled(false);
        }
        Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
        // Asks the media scanner to index the new file so gallery apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File finalFile = new File(path);
        Uri contentUri = Uri.fromFile(finalFile);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Sets the preview's drawing-cache bitmap as the system wallpaper, then suggests the screen's
     * pixel size as the desired wallpaper dimensions. Any exception from either call shows a
     * failure toast instead.
     */
    private void setWallpaper() {
        previewImage.setDrawingCacheEnabled(true);
        Bitmap bm = previewImage.getDrawingCache();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(bm);
            wallpaperManager.suggestDesiredDimensions(width, height);
            Toast.makeText(getApplicationContext(), "Set As Wallpaper", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImage() {
        if (mode == 1) {
            mode = 0;
        }
        previewImage.setDrawingCacheEnabled(true);
        Bitmap bm = previewImage.getDrawingCache();
        OutputStream fOut = null;
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + "/" + getString(R.string.app_name));
        file.mkdirs();
        // Unlike saveImage, the name is fixed (app name plus .jpg), so each share replaces the
        // previously shared file at the same path.
        file = new File(file, getString(R.string.app_name) + ".jpg");
        String path = file.getPath();

        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fOut = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 10, fOut);
            } finally {
                fOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            previewImage.setDrawingCacheEnabled(false);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri fileUri = Uri.fromFile(new File(path));
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, " Create By : https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The chooser lists the apps that accept an image ACTION_SEND; nothing is started if the
        // user cancels it.
        Intent forwardIntent = Intent.createChooser(shareIntent, "Share image using");
        startActivity(forwardIntent);
    }

    /**
     * Click handler for the three action buttons; it chooses the action by view id and does
     * nothing for other ids. Only NoSuchMethodError is caught around save and share, because their
     * own I/O failures are already handled inside them.
     */
    public void editor(View view) {
        switch (view.getId()) {
            case R.id.bsave:
                try {
                    saveImage();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_set_wallpaper:
                setWallpaper();
                break;
            case R.id.bshare:
                try {
                    shareImage();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
