/*
 * Wraps a drawable as a sticker that can be moved, scaled and rotated on a canvas. place must run
 * before draw, because currentDrawable is only set there. The first call to place sizes the
 * sticker from the display; later calls keep the stored center, scale and angle. draw fits the
 * drawable into the item's bounding box and rotates it about the box center.
 */
package com.gartaren.commandophotoeditor.commando;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends ScalableItem {
    private transient Drawable currentDrawable;
    private Drawable originalDrawable;

    /**
     * With sourceMode 1, place reloads the drawable from drawableResId. Any other value, including
     * this default, uses the drawable passed to the constructor.
     */
    int sourceMode = 2;
    private int drawableResId;

    public DrawableSticker(Drawable sourceDrawable, Resources res) {
        super(res);
        this.originalDrawable = sourceDrawable;
    }

    @Override
    public void place(Context context, float x, float y) {
        final Resources res = context.getResources();
        loadResources(res);
        startX = x;
        startY = y;
        currentDrawable = originalDrawable;
        if (sourceMode == 1)
            currentDrawable = res.getDrawable(drawableResId);
        width = currentDrawable.getIntrinsicWidth();
        height = currentDrawable.getIntrinsicHeight();
        float scale, scaleX, scaleY, angle;
        if (firstLoad) {
            // first placement: size relative to the larger display side
            scale = (float) (0.15 * ((float) Math.max(displayWidth, displayHeight) / Math.max(width, height)));
            scaleX = scaleY = scale;
            angle = this.angle;
            firstLoad = false;
        } else {
            // Later placements ignore the x and y passed in and reuse the stored center, so
            // reloading resources does not move the sticker.
            x = centerX;
            y = centerY;
            scaleX = this.scaleX;
            scaleY = this.scaleY;
            angle = this.angle;
        }
        setPosition(x, y, scaleX, scaleY, angle);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        float midX = (maxX + minX) / 2;
        float midY = (maxY + minY) / 2;
        currentDrawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
        canvas.translate(midX, midY);
        // The angle is stored in radians and converted to degrees here. The surrounding translate
        // pair makes the rotation pivot on the box center instead of the canvas origin.
        canvas.rotate(180.0F * angle / 3.141593F);
        canvas.translate(-midX, -midY);
        currentDrawable.draw(canvas);
        canvas.restore();
    }
}
