package com.gartaren.commandophotoeditor.commando;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * An item on the sticker canvas with a centre, a scale on each axis and an angle in radians; its
 * bounds are half its size times its scale on each side of the centre, before turning.
 */
public abstract class ScalableItem {
    protected boolean firstLoad = true;
    protected int displayWidth, displayHeight;
    protected int width, height;
    protected float startX, startY;
    protected float centerX, centerY, scaleX = 1, scaleY = 1, angle;
    protected float minX, minY, maxX, maxY;

    public ScalableItem(Resources res) {
        loadResources(res);
    }

    /**
     * The display size in pixels, read from res when the item is constructed.
     */
    protected void loadResources(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    public abstract void place(Context context, float x, float y);

    public abstract void draw(Canvas canvas);

    /**
     * Refuses, and keeps the item as it was, when the new scale would leave less than one pixel on
     * either side of the centre.
     */
    protected boolean setPosition(float centerX, float centerY, float scaleX, float scaleY, float angle) {
        // Example: width 200 at scale 0.005 gives a half width of 0.5, so the step is refused.
        float halfWidth = width / 2f * scaleX;
        float halfHeight = height / 2f * scaleY;
        // Written as a negation so that NaN scales are refused too; a width or height of 0 refuses
        // every step.
        if (!(halfWidth >= 1 && halfHeight >= 1)) {
            return false;
        }
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
        // The bounds stay unturned and axis-aligned; containsPoint turns the point back instead of
        // turning them.
        minX = centerX - halfWidth;
        maxX = centerX + halfWidth;
        minY = centerY - halfHeight;
        maxY = centerY + halfHeight;
        return true;
    }

    public boolean setTransform(GestureDispatcher.TransformState state) {
        float newScaleX = scaleX, newScaleY = scaleY;
        // A per-axis scale takes precedence over a single scale; with neither, the current scales
        // stay.
        if (state.isUpdateScaleXY()) {
            newScaleX = state.getScaleX();
            newScaleY = state.getScaleY();
        } else if (state.isUpdateScale()) {
            newScaleX = newScaleY = state.getScale();
        }
        return setPosition(state.getCenterX(), state.getCenterY(), newScaleX, newScaleY,
                state.isUpdateAngle() ? state.getAngle() : angle);
    }

    /** Whether the point lies on the item as drawn, that is inside its bounds once turned. */
    public boolean containsPoint(float x, float y) {
        // Turns the touch by -angle around the centre so it can be tested against the unturned
        // bounds.
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        float dx = x - centerX, dy = y - centerY;
        double unturnedX = centerX + dx * cos - dy * sin;
        double unturnedY = centerY + dx * sin + dy * cos;
        return unturnedX >= minX && unturnedX <= maxX && unturnedY >= minY && unturnedY <= maxY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }
}
