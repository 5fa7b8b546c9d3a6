/*
 * Stand-in for a material dialog library (under the short names that its caller uses): a
 * confirmation dialog with a title, a content text and one positive button, coloured from colour
 * resources, that calls the callback. Built with a_3: a(title), b(content), c(positive text),
 * a(background colour), b(text colour), a(callback), then b() shows it.
 */
package com.c.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public class a_2 {
    public interface b_2 {
        void a(a_2 dialog);
    }

    final AlertDialog dialog;

    a_2(final a_3 builder) {
        dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (builder.callback != null) {
                            builder.callback.a(a_2.this);
                        }
                    }
                })
                .create();
    }

    public static class a_3 {
        final Activity activity;
        String title;
        String content;
        String positiveText;
        int positiveColor;
        int positiveTextColor;
        b_2 callback;

        public a_3(Activity activity) {
            this.activity = activity;
        }

        public a_3 a(String title) {
            this.title = title;
            return this;
        }

        public a_3 b(String content) {
            this.content = content;
            return this;
        }

        public a_3 c(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a_3 a(int colorRes) {
            this.positiveColor = colorRes;
            return this;
        }

        public a_3 b(int colorRes) {
            this.positiveTextColor = colorRes;
            return this;
        }

        public a_3 a(b_2 callback) {
            this.callback = callback;
            return this;
        }

        public a_2 b() {
            a_2 shown = new a_2(this);
            shown.dialog.show();
            Button positive = shown.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveColor != 0) {
                positive.setBackgroundColor(activity.getColor(positiveColor));
            }
            if (positiveTextColor != 0) {
                positive.setTextColor(activity.getColor(positiveTextColor));
            }
            return shown;
        }
    }
}
