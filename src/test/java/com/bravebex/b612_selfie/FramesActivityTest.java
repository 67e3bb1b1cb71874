/*
 * Robolectric tests that go from the launcher through a gallery pick into FramesActivity with
 * App's helpers, then check what apply leaves in MainActivity.image1 and what back leaves alone.
 * Each test picks its own photo first, so the static image1 starts from that photo and not from an
 * earlier test.
 */
package com.bravebex.b612_selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest {

    @Test
    public void appliedFrameBordersThePhoto() throws Exception {
        // The photo is plain grey at 80 by 60, so any pixel that is not grey must come from the
        // frame.
        ActivityController<OptionsActivity> options = App.options(App.photo(80, 60, Color.GRAY));
        FramesActivity frames = App.open(options.get(), R.id.frames, FramesActivity.class);
        frames.findViewById(R.id.frame1).performClick();
        // Two frames are chosen in turn and the checks below read frame2's colour, so the later
        // choice is expected to win.
        frames.findViewById(R.id.frame2).performClick();
        Bitmap framed = App.applied(options, frames);

        // App.apply runs the task to the end, and the dialog it showed while working is expected
        // to be a ProgressDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(80, framed.getWidth());
        assertEquals(60, framed.getHeight());
        // The expected colour is frame2's own top-left pixel. The edge points (1,30) and (40,58)
        // should take it, while the centre (40,30) keeps the photo's grey.
        int frame2 = BitmapFactory.decodeResource(frames.getResources(), R.drawable.frame2)
                .getPixel(0, 0);
        assertEquals(frame2, framed.getPixel(1, 30));
        assertEquals(frame2, framed.getPixel(40, 58));
        assertEquals(Color.GRAY, framed.getPixel(40, 30));
    }

    @Test
    public void backKeepsThePhoto() throws Exception {
        ActivityController<OptionsActivity> options = App.options(App.photo(80, 60, Color.GRAY));
        FramesActivity frames = App.open(options.get(), R.id.frames, FramesActivity.class);
        frames.findViewById(R.id.frame1).performClick();
        // leftWithBack checks that checker is 0 and that image1 and the shown bitmap are the same
        // objects as before.
        App.leftWithBack(options, frames);
    }

    @Test
    public void cropTrimsTransparentMarginsAndGivesNullForNothingVisible() throws Exception {
        FramesActivity frames = App.open(App.options(App.photo(8, 8, Color.GRAY)).get(),
                R.id.frames, FramesActivity.class);
        Bitmap capture = App.photo(10, 10, Color.TRANSPARENT);
        // A capture with no visible pixel has nothing to crop to, so the method returns null.
        assertNull(frames.CropBitmapTransparency(capture));

        // Red at (2,3) and blue at (6,4) bound the visible area: x 2 to 6 gives a width of 5 and y
        // 3 to 4 gives a height of 2. That puts red at (0,0) and blue at (4,1).
        capture.setPixel(2, 3, Color.RED);
        capture.setPixel(6, 4, Color.BLUE);
        Bitmap cropped = frames.CropBitmapTransparency(capture);
        assertEquals(5, cropped.getWidth());
        assertEquals(2, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(4, 1));
    }
}
