/*
 * Drives Stickers with synthetic touch events. The first test drags a sticker and checks that
 * apply draws it onto the photo where it was left. The second checks that back keeps the photo.
 */
package com.bravebex.b612_selfie;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain gives raw coordinates equal to x and y. Dispatching through the view
        // hands the event to whatever touch listener the view has.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggedStickerIsAppliedWhereItWasLeft() throws Exception {
        ActivityController<OptionsActivity> options = App.options(App.photo(120, 90, Color.GRAY));
        Stickers stickers = App.open(options.get(), R.id.stickers, Stickers.class);
        stickers.findViewById(R.id.stick1).performClick();
        // The reference pixel below comes from st2, so the later choice is expected to be the
        // sticker shown.
        stickers.findViewById(R.id.stick2).performClick();
        // Layout runs first so the sticker view has its size before it is touched.
        App.idle();
        View sticker = stickers.findViewById(R.id.imgstick);
        touch(sticker, MotionEvent.ACTION_DOWN, 24, 24);
        touch(sticker, MotionEvent.ACTION_MOVE, 54, 39);
        // The drag adds up to (60,30), so the sticker's own pixel (24,24) should end at (84,54).
        touch(sticker, MotionEvent.ACTION_MOVE, 84, 54);
        touch(sticker, MotionEvent.ACTION_UP, 84, 54);
        Bitmap result = App.applied(options, stickers);

        int st2 = BitmapFactory.decodeResource(stickers.getResources(), R.drawable.st2)
                .getPixel(24, 24);
        assertEquals(120, result.getWidth());
        assertEquals(st2, result.getPixel(84, 54));
        // (20,20) is expected to show the photo's grey, not the sticker.
        assertEquals(Color.GRAY, result.getPixel(20, 20));
    }

    @Test
    public void backKeepsThePhoto() throws Exception {
        ActivityController<OptionsActivity> options = App.options(App.photo(120, 90, Color.GRAY));
        Stickers stickers = App.open(options.get(), R.id.stickers, Stickers.class);
        stickers.findViewById(R.id.stick1).performClick();
        // Back after choosing a sticker, with no apply.
        App.leftWithBack(options, stickers);
    }
}
