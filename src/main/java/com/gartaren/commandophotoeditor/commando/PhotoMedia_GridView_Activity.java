/*
 * Shows the frames as a grid and turns a tap into the start of the editor. The adapter reads
 * EditorData.frameImages by position, and the click listener passes that same position on, so the
 * editor's "id" extra is an index into that array and not a drawable id.
 */
package com.gartaren.commandophotoeditor.commando;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.gartaren.commandophotoeditor.R;

/**
 * The frame chooser: a grid of EditorData.frameImages; a tap opens the editor with that frame's
 * index as the "id" extra.
 */
public class PhotoMedia_GridView_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_media_activity_my_gallary);
        GridView gridview = findViewById(R.id.mainlistgridview);
        gridview.setAdapter(new FrameAdapter());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent editIntent = new Intent(PhotoMedia_GridView_Activity.this,
                        PhotoMedia_EditActivity.class);
                // The position is sent, not the drawable: tapping the third cell sends 2, which
                // matches index 2 of EditorData.frameImages.
                editIntent.putExtra("id", position);
                startActivity(editIntent);
            }
        });
    }

    class FrameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per array entry, so a frame added to the array gets a cell with no other
            // change here.
            return EditorData.frameImages.length;
        }

        @Override
        public Object getItem(int position) {
            return EditorData.frameImages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when the grid offers one, and a new one is inflated only
            // otherwise. The image is set on every call because a reused cell still shows its
            // previous frame.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.photo_media_adapter_grid_view_my_work, parent, false);
            }
            ImageView imageView = convertView.findViewById(R.id.iv);
            imageView.setImageResource(EditorData.frameImages[position]);
            return convertView;
        }
    }
}
