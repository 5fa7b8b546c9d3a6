/*
 * Shows every file in the app's folder on external storage as a grid of thumbnails. onCreate makes
 * sure the folder exists, lists it once and adds each absolute path to imagePaths through the
 * adapter, an inner class that reads the same list. Tapping a thumbnail stores its bitmap and path
 * in AppState and opens the full view, which may delete the file and restart this activity so the
 * list is rebuilt. Both back routes return to SplashActivity.
 */
package com.gartaren.commandophotoeditor.commando;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.helpers.SplashActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoMedia_MyGallary_Activity extends Activity {
    int selectedPosition;
    /**
     * Shared with GalleryAdapter; each index here is both a grid position and the id of that
     * thumbnail's view.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    private GalleryAdapter galleryAdapter;

    @Override
    public void onBackPressed() {
        // Back opens SplashActivity explicitly instead of relying on whatever sits below in the
        // back stack, then closes this screen.
        Intent backIntent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(backIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_media_activity_my_gallary);
        ActionBar mActionBar = getActionBar();
        // Needed for setCustomView to show.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.photo_media_custome_toolbar, null);
        mActionBar.setCustomView(mCustomView);
        mCustomView.findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent homeIntent = new Intent(getApplicationContext(),
                                SplashActivity.class);
                        finish();
                        startActivity(homeIntent);
                    }
                });
        GridView gridview = findViewById(R.id.mainlistgridview);
        galleryAdapter = new GalleryAdapter(this);
        gridview.setAdapter(galleryAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                selectedPosition = position;
            }
        });
    File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppState.folderName);
        // Creating the folder first keeps listFiles from returning null on first launch; it still
        // returns null if storage is unavailable, and the grid then stays empty.
        file.mkdirs();
        // Same folder as file above, built with getAbsolutePath instead of toString.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppState.folderName);

    // Every entry is added, not only images, and File.listFiles gives no ordering guarantee, so
    // thumbnail order can vary between runs.
    File[] files = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            galleryAdapter.addPath(files[i].getAbsolutePath());
        }
    }

    public class GalleryAdapter extends BaseAdapter {
        private Activity activity;

        public GalleryAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * There is no notifyDataSetChanged here; in the shown code, paths are only added inside
         * onCreate, before the grid is first drawn.
         */
        void addPath(String p) {
            imagePaths.add(p);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Item objects and ids are unused because taps are handled by the listener on each
            // thumbnail, not by the grid.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // convertView is ignored, so every bind inflates a new row and decodes the full file
            // again.
            convertView = inflater.inflate(R.layout.photo_media_adapter_grid_view_my_work, null,
                    true);
            ImageView imageView = convertView.findViewById(R.id.iv);
            // The position is stored as the view id so ThumbnailClickListener can find the path
            // later through view.getId().
            imageView.setId(position);
            // decodeFile returns null for a file it cannot read as an image, which leaves the
            // thumbnail blank and passes null on to the full view.
            Bitmap bm = BitmapFactory.decodeFile(imagePaths.get(position));
            imageView.setImageBitmap(bm);
            imageView.setOnClickListener(new ThumbnailClickListener(bm));
            return convertView;
        }

        class ThumbnailClickListener implements View.OnClickListener {
            private final Bitmap bitmap;

            ThumbnailClickListener(Bitmap bm) {
                this.bitmap = bm;
            }

            @Override
            public void onClick(View view) {
                Intent fullIntent = new Intent(activity.getApplicationContext(),
                        PhotoMedia_MyCreationFullView.class);
                // The bitmap decoded for this thumbnail reaches the full view through static
                // AppState fields rather than intent extras.
                AppState.selectedBitmap = bitmap;
                AppState.selectedPath = imagePaths.get(view.getId());
                startActivity(fullIntent);
            }
        }
    }
}
