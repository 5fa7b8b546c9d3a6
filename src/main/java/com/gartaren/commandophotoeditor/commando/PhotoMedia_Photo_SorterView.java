/*
 * Custom view that holds a stack of ScalableItem stickers in a list whose end is the top: onDraw
 * paints from the start of the list and hitTest searches from the end. Touch events go to a
 * GestureDispatcher, which calls back through the GestureTarget methods. Those calls find the item
 * under a finger, select it (moving it to the top), read its current center, scale and angle, and
 * apply a new transform. addDrawable places each new sticker at a random point inside a 100 px
 * margin of the screen.
 */
package com.gartaren.commandophotoeditor.commando;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PhotoMedia_Photo_SorterView extends View implements GestureDispatcher.GestureTarget {

    Context context;
    /**
     * Set once in initScreen: longSide is the screen width and shortSide the height in the current
     * orientation, so in portrait longSide holds the smaller value. They give the x and y ranges
     * for new stickers.
     */
    private int shortSide, longSide;
    private ArrayList<ScalableItem> items = new ArrayList();
    private GestureDispatcher dispatcher = new GestureDispatcher<ScalableItem>(this);
    private GestureDispatcher.TouchPoint touchPoint = new GestureDispatcher.TouchPoint();
    /**
     * Bit 1 enables rotation and bit 2 enables separate x/y scaling, so the value 1 means rotation
     * with uniform scale.
     */
    private int dragFlags = 1;

    public PhotoMedia_Photo_SorterView(Context context) {
        this(context, null);
    }

    public PhotoMedia_Photo_SorterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoMedia_Photo_SorterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreen(context);
    }

    private void initScreen(Context context) {
        this.context = context;
        final Resources res = context.getResources();
        setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        longSide = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
                : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        shortSide = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                : Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    @Override
    public Object findItemAt(GestureDispatcher.TouchPoint touchPoint) {
        return hitTest(touchPoint);
    }

    public void removeTopItem() {
        try {
            // On an empty list this removes index -1, which throws; the catch swallows the
            // exception and skips the redraw.
            this.items.remove(items.size() - 1);
            invalidate();
        } catch (Exception e) {
        }
    }

    public void addDrawable(final Context context, final Drawable drawable) {
        items.add(new DrawableSticker(drawable, context.getResources()));
        // x falls in [100, longSide - 100): with longSide 1080 and Math.random() returning 0.5, x
        // is 0.5 * 880 + 100 = 540. place uses this point only on a sticker's first placement.
        items.get(items.size() - 1).place(context, (float) (Math.random() * (longSide - 200.0F)) + 100.0F, (float) (Math.random() * (shortSide - 200.0F)) + 100.0F);
        invalidate();
    }

    public void bringToFront(ScalableItem sticker, GestureDispatcher.TouchPoint dstTouchPoint) {
        touchPoint.set(dstTouchPoint);
        if (sticker != null) {
            // Moving the item to the end puts it on top for both drawing and hit testing; a null
            // selection only redraws.
            items.remove(sticker);
            items.add(sticker);
        }
        invalidate();
    }

    /**
     * Example with dragFlags 1: uniform scaling is on, scaleX 0.5 and scaleY 0.7 are reported as
     * scale 0.6, separate scaling is off, and rotation is on with the current angle.
     */
    public void reportTransform(ScalableItem sticker, GestureDispatcher.TransformState dstTransformState) {
        // bit 2 selects separate x/y scaling, bit 1 enables rotation
        dstTransformState.set(sticker.getCenterX(), sticker.getCenterY(),
                (dragFlags & 2) == 0,
                (sticker.getScaleX() + sticker.getScaleY()) / 2f,
                (dragFlags & 2) != 0,
                sticker.getScaleX(), sticker.getScaleY(),
                (dragFlags & 1) != 0,
                sticker.getAngle());
    }

    @Override
    public void selectObject(Object object, GestureDispatcher.TouchPoint dstTouchPoint) {
        bringToFront((ScalableItem) object, dstTouchPoint);
    }

    @Override
    public void reportObject(Object object, GestureDispatcher.TransformState dstTransformState) {
        reportTransform((ScalableItem) object, dstTransformState);
    }

    public boolean isDropAllowed(GestureDispatcher.TouchPoint touchPoint, ScalableItem object) {
        // Always false, so no item accepts a drop in this view.
        return false;
    }

    @Override
    public boolean isDropAllowedFor(GestureDispatcher.TouchPoint touchPoint, Object object) {
        return isDropAllowed(touchPoint, (ScalableItem) object);
    }

    public boolean applyTransform(ScalableItem sticker, GestureDispatcher.TransformState ts, GestureDispatcher.TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        boolean success = sticker.setTransform(ts);
        // Redraws only when the item accepts the new transform, and the result is passed back to
        // the dispatcher.
        if (success) invalidate();
        return success;
    }

    @Override
    public boolean applyTransformTo(Object object, GestureDispatcher.TransformState ts, GestureDispatcher.TouchPoint touchPoint) {
        return applyTransform((ScalableItem) object, ts, touchPoint);
    }

    public ScalableItem hitTest(GestureDispatcher.TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        ScalableItem sticker;
        // Searches from the top so the visible item wins where stickers overlap; null means no
        // item lies under the point.
        for (int i = items.size() - 1; i >= 0; i--) {
            sticker = items.get(i);
            if (sticker.containsPoint(x, y))
                return sticker;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        // Paints in list order, so later items cover earlier ones.
        for (int i = 0; i < n; i++)
            items.get(i).draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dispatcher.handleTouchEvent(event);
    }
}
