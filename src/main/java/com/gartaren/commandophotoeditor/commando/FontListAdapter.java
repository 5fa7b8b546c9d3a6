/*
 * Feeds a list of font asset paths to a list view and renders every row with the same label in
 * that row's font. Rows are recycled through a ViewHolder kept in the view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.gartaren.commandophotoeditor.commando;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartaren.commandophotoeditor.R;

public class FontListAdapter extends BaseAdapter {
    String[] fonts;
    LayoutInflater inflater;
    Activity activity;

    public FontListAdapter(PhotoMedia_EditActivity editActivity, String[] fonts) {
        this.fonts = fonts;
        this.activity = editActivity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the font path, so callers that need the path must index
        // fonts themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView fontLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_media_text_item, null);
            holder = new ViewHolder();
            holder.fontLabel = convertView.findViewById(R.id.txtFont);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, including recycled rows, so each entry must be a path under the
        // app's assets. A missing asset makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fonts[position]);
        holder.fontLabel.setTypeface(typeface);
        // The label text is fixed, so only the typeface tells the rows apart.
        holder.fontLabel.setText("Choose Font");
        return convertView;
    }
}
