package com.gartaren.commandophotoeditor.commando;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the item under them: a touch picks the item (the target's
 * findItemAt) and selects it, one finger drags it, two fingers scale it by the change of their
 * distance and turn it by the change of their angle, around their midpoint. Each gesture starts
 * from the item's state as the target reports it, and each step goes to applyTransformTo.
 */
public class GestureDispatcher<T> {

    /** What the dispatcher needs from the view that holds the items. */
    public interface GestureTarget {
        Object findItemAt(TouchPoint touchPoint);

        void selectObject(Object object, TouchPoint touchPoint);

        void reportObject(Object object, TransformState transformState);

        boolean applyTransformTo(Object object, TransformState transformState, TouchPoint touchPoint);

        boolean isDropAllowedFor(TouchPoint touchPoint, Object object);
    }

    private final GestureTarget target;
    private T selected;
    private final TouchPoint current = new TouchPoint();
    private final TouchPoint gestureStart = new TouchPoint();
    private final TransformState startState = new TransformState();
    private final TransformState state = new TransformState();

    public GestureDispatcher(GestureTarget target) {
        this.target = target;
    }

    /**
     * Always consumes the event so that later moves and ups keep arriving; a touch that misses
     * every item still lands here but moves nothing.
     */
    @SuppressWarnings("unchecked")
    public boolean handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A finger that is lifting still shows in its own event; leave it out.
        current.read(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // findItemAt may give null; selectObject still hears of the miss, and moves are
                // then ignored until the next down.
                selected = (T) target.findItemAt(current);
                target.selectObject(selected, current);
                startGesture();
                break;
            // A finger added or lifted takes the current state as a new start, so the item does
            // not jump when the midpoint shifts.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                startGesture();
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    transform();
                }
                break;
            case MotionEvent.ACTION_UP:
            // Ends the gesture, so no move acts on the item until the next down.
            case MotionEvent.ACTION_CANCEL:
                selected = null;
                break;
        }
        return true;
    }

    /** The number of fingers changed: the item's state and the fingers' places are the new start. */
    private void startGesture() {
        // With nothing selected there is no start to take, and transform is not reached either.
        if (selected != null) {
            target.reportObject(selected, startState);
            gestureStart.set(current);
        }
    }

    private void transform() {
        float factor = 1, turn = 0;
        // Scaling and turning need two fingers both now and at the start; one finger only drags,
        // with factor 1 and turn 0.
        if (current.pointerCount > 1 && gestureStart.pointerCount > 1) {
            // Two fingers on the same spot would divide by zero, so the scale is kept instead.
            if (gestureStart.distance() > 0) {
                factor = current.distance() / gestureStart.distance();
            }
            // The turn is in radians; an item that may not turn is still moved and scaled.
            if (startState.updateAngle) {
                turn = current.fingerAngle() - gestureStart.fingerAngle();
            }
        }
        // The item's centre keeps its place relative to the fingers' midpoint, scaled and turned.
        float offsetX = (startState.centerX - gestureStart.getMidX()) * factor;
        float offsetY = (startState.centerY - gestureStart.getMidY()) * factor;
        double cos = Math.cos(turn), sin = Math.sin(turn);
        // Example: the centre is 40 px right of the midpoint, and the fingers spread to twice the
        // distance and turn 90°; the centre ends 80 px below the new midpoint.
        state.set(current.getMidX() + (float) (offsetX * cos - offsetY * sin),
                current.getMidY() + (float) (offsetX * sin + offsetY * cos),
                startState.updateScale, startState.scale * factor,
                startState.updateScaleXY, startState.scaleX * factor, startState.scaleY * factor,
                startState.updateAngle, startState.angle + turn);
        // The result is ignored; every step is computed from startState, so a refused step leaves
        // nothing behind for the next move.
        target.applyTransformTo(selected, state, current);
    }

    /** Where the first one or two fingers are. */
    public static class TouchPoint {
        float x, y, x2, y2;
        int pointerCount;

        /**
         * Keeps at most the first two fingers and skips skippedIndex (-1 skips none); x2 and y2
         * keep old values when fewer than two are read.
         */
        void read(MotionEvent event, int skippedIndex) {
            pointerCount = 0;
            for (int i = 0; i < event.getPointerCount() && pointerCount < 2; i++) {
                if (i == skippedIndex) {
                    continue;
                }
                if (pointerCount == 0) {
                    x = event.getX(i);
                    y = event.getY(i);
                } else {
                    x2 = event.getX(i);
                    y2 = event.getY(i);
                }
                pointerCount++;
            }
        }

        public void set(TouchPoint other) {
            x = other.x;
            y = other.y;
            x2 = other.x2;
            y2 = other.y2;
            pointerCount = other.pointerCount;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /**
         * With one finger the midpoint is that finger.
         */
        float getMidX() {
            return pointerCount > 1 ? (x + x2) / 2 : x;
        }

        float getMidY() {
            return pointerCount > 1 ? (y + y2) / 2 : y;
        }

        /**
         * Meaningful only when pointerCount is 2.
         */
        float distance() {
            return (float) Math.hypot(x2 - x, y2 - y);
        }

        float fingerAngle() {
            return (float) Math.atan2(y2 - y, x2 - x);
        }
    }

    /** An item's centre, scale (one for both axes, or one each) and angle, each with whether it may change. */
    public static class TransformState {
        float centerX, centerY, scale, scaleX, scaleY, angle;
        boolean updateScale, updateScaleXY, updateAngle;

        public void set(float centerX, float centerY, boolean updateScale, float scale,
                        boolean updateScaleXY, float scaleX, float scaleY,
                        boolean updateAngle, float angle) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public boolean isUpdateScale() {
            return updateScale;
        }

        public float getScale() {
            return scale;
        }

        public boolean isUpdateScaleXY() {
            return updateScaleXY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public boolean isUpdateAngle() {
            return updateAngle;
        }

        public float getAngle() {
            return angle;
        }
    }
}
