package com.gartaren.commandophotoeditor.commando;

import com.gartaren.commandophotoeditor.R;

/**
 * The editor's name for AppState, adding the frames that the frame chooser offers.
 */
public class EditorData extends AppState {
    /**
     * The editor gets an index into this array as its "id" extra.
     */
    public static int[] frameImages = { R.drawable.photo_media_frame1,
            R.drawable.photo_media_frame2, R.drawable.photo_media_frame3 };
}
