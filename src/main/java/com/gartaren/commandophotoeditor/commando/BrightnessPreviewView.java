package com.gartaren.commandophotoeditor.commando;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws the picked photo fitted to the view, centred, with its brightness shifted by the
 * brightness bar: NEUTRAL_PROGRESS (the bar's starting position) leaves it as it is, 0 makes it
 * black and twice NEUTRAL_PROGRESS white. Without a photo it draws nothing.
 */
public class BrightnessPreviewView extends View {
    static final int NEUTRAL_PROGRESS = 100;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect target = new Rect();

    public BrightnessPreviewView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void setBrightProgress(int progress) {
        // Adds shift to R, G and B alike, 255 for every NEUTRAL_PROGRESS steps: progress 150 gives
        // +127.5 and 0 gives -255, while alpha stays.
        float shift = (progress - NEUTRAL_PROGRESS) * 255f / NEUTRAL_PROGRESS;
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0 })));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The largest scale at which both sides fit, so the photo is letterboxed and never
        // cropped; a view still 0 wide gets an empty target.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        // Integer halves of the leftover space, so an odd leftover puts the spare pixel on the
        // right or at the bottom.
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        target.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, null, target, paint);
    }
}
