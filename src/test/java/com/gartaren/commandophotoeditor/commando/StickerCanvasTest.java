/*
 * Tests touch handling on the editor's sticker canvas. Two text stickers are added, and the
 * canvas's private items list is read by reflection. Synthetic one- and two-finger MotionEvents
 * then drag, pinch, turn, pick and remove stickers. The later item in the list lies above the
 * other, and touching a sticker moves it to the end of the list. A sticker built straight from a
 * bitmap checks that hit testing follows its turn.
 */
package com.gartaren.commandophotoeditor.commando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gartaren.commandophotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasTest {
    private static final float DELTA = 0.01f;
    private PhotoMedia_EditActivity editor;
    private PhotoMedia_Photo_SorterView canvas;
    private List<ScalableItem> stickers;

    @Before
    @SuppressWarnings("unchecked")
    public void openEditorWithTwoStickers() throws Exception {
        // The editor is built directly with an "id" extra of 0, which skips the chooser.
        editor = Robolectric.buildActivity(PhotoMedia_EditActivity.class,
                new android.content.Intent().putExtra("id", 0)).setup().get();
        canvas = editor.findViewById(R.id.photosortr123);
        editor.addTextSticker("Bottom", 0);
        // Added second, "Top" sits at index 1, above "Bottom".
        editor.addTextSticker("Top", 1);
        // items is private. Reflection gives the live list, so removals and reordering show up in
        // stickers.
        Field items = PhotoMedia_Photo_SorterView.class.getDeclaredField("items");
        items.setAccessible(true);
        stickers = (List<ScalableItem>) items.get(canvas);
    }

    /** Sends one event with a finger at each (x, y) pair. */
    private void touch(int action, float... xy) {
        // Each (x, y) pair is one finger. Pointer ids run 0, 1 and so on, matching the pointer
        // indices.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Dispatched through the view the way the framework delivers touches, with zero meta and
        // button state and a precision of 1.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private ScalableItem placed(int index, float x, float y) {
        ScalableItem sticker = stickers.get(index);
        // Places the sticker with its centre at (x, y), a scale of 1 and no turn.
        sticker.setPosition(x, y, 1, 1, 0);
        return sticker;
    }

    @Test
    public void dragPinchTurnAndRemove() {
        ScalableItem bottom = stickers.get(0), top = stickers.get(1);
        float x = top.getCenterX(), y = top.getCenterY(), scale = top.getScaleX();
        float bottomX = bottom.getCenterX();

        // Only the touched top sticker follows the finger's offset. The bottom sticker stays put.
        drag(x, y, x + 30, y + 20);
        assertEquals(x + 30, top.getCenterX(), DELTA);
        assertEquals(y + 20, top.getCenterY(), DELTA);
        assertEquals(bottomX, bottom.getCenterX(), DELTA);

        x += 30;
        y += 20;
        // A pinch example: the fingers start at x-1 and x+1, 2 apart on a horizontal line. They
        // move to y-2 and y+2, 4 apart on a vertical line. The scale doubles (4/2), the angle
        // turns by π/2, and the midpoint, and so the centre, stays at (x, y).
        touch(MotionEvent.ACTION_DOWN, x - 1, y);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action marks the second finger
        // going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 1, y, x + 1, y);
        touch(MotionEvent.ACTION_MOVE, x, y - 2, x, y + 2);
        assertEquals(2 * scale, top.getScaleX(), DELTA);
        assertEquals(2 * scale, top.getScaleY(), DELTA);
        assertEquals(Math.PI / 2, top.getAngle(), DELTA);
        assertEquals(x, top.getCenterX(), DELTA);
        assertEquals(y, top.getCenterY(), DELTA);
        // After finger 1 lifts, finger 0 stays at (x, y-2). Moving it 10 to the right shifts the
        // centre by exactly (10, 0), with no jump when the gesture goes back to one finger.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 2, x, y + 2);
        touch(MotionEvent.ACTION_MOVE, x + 10, y - 2);
        assertEquals(x + 10, top.getCenterX(), DELTA);
        assertEquals(y, top.getCenterY(), DELTA);
        touch(MotionEvent.ACTION_UP, x + 10, y - 2);

        // The remove button takes out the sticker that was last touched, which is the top one, and
        // leaves the bottom sticker alone.
        editor.findViewById(R.id.btextremove).performClick();
        assertEquals(1, stickers.size());
        assertSame(bottom, stickers.get(0));
    }

    @Test
    public void touchPicksTheTopmostStickerUnderItOrNone() {
        // The two stickers overlap: centres 10 apart on the same row.
        ScalableItem bottom = placed(0, 100, 100), top = placed(1, 110, 100);
        // A drag starting away from both stickers moves nothing and leaves their order unchanged.
        drag(300, 400, 200, 100);
        assertEquals(100, bottom.getCenterX(), DELTA);
        assertEquals(110, top.getCenterX(), DELTA);
        assertSame(top, stickers.get(1));

        // At x 105, where both stickers lie, the touch picks the top one.
        drag(105, 100, 105, 150);
        assertEquals(150, top.getCenterY(), DELTA);
        assertEquals(100, bottom.getCenterY(), DELTA);

        // Near the bottom sticker's upper edge, which the moved top sticker no longer covers.
        drag(100, bottom.minY + 10, 100, bottom.minY + 10);
        // Touching the bottom sticker moves it to the end of the list, above the other.
        assertSame(bottom, stickers.get(1));
    }

    @Test
    public void turnedStickerIsHitWhereItIsDrawn() {
        // A 200x20 sticker turned π/2 about (100, 100) spans y 0 to 200 and x 90 to 110. So (100,
        // 180) hits it, while (180, 100), which an unturned sticker would cover, does not.
        DrawableSticker wide = new DrawableSticker(new BitmapDrawable(editor.getResources(),
                Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)), editor.getResources());
        wide.place(editor, 0, 0);
        wide.setPosition(100, 100, 1, 1, (float) (Math.PI / 2));
        assertTrue(wide.containsPoint(100, 180));
        assertFalse(wide.containsPoint(180, 100));
    }
}
