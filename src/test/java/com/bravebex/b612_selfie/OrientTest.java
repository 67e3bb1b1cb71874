/*
 * Checks Orient's turn and flip controls on a 60 by 40 grey photo whose top-left 10 by 10 block is
 * red. After each tap the test reads where that red block has gone, which shows the direction of
 * the change. The second test also shows that each step works on temp as left by the step before.
 */
package com.bravebex.b612_selfie;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrientTest {

    /** A wide grey photo whose top-left corner is marked in red. */
    private static Bitmap marked() {
        // The photo is wide, so a quarter turn can be seen from width and height swapping.
        Bitmap photo = App.photo(60, 40, Color.GRAY);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        return photo;
    }

    private static Orient open(ActivityController<OptionsActivity> options) {
        return App.open(options.get(), R.id.orient, Orient.class);
    }

    private static void tap(Orient orient, int control) {
        orient.findViewById(control).performClick();
        // Idling lets layout run, so the view's size matches the new bitmap before it is read.
        App.idle();
    }

    @Test
    public void clockwiseTurnIsApplied() throws Exception {
        ActivityController<OptionsActivity> options = App.options(marked());
        Orient orient = open(options);
        tap(orient, R.id.clock);

        View shown = orient.findViewById(R.id.orimg);
        assertEquals(40, shown.getWidth());
        // After layout the view on screen takes the turned bitmap's 40 by 60 size.
        assertEquals(60, shown.getHeight());
        Bitmap turned = App.applied(options, orient);
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());
        // A clockwise turn moves the top-left block to the top-right: x 30 to 39 in the 40-wide
        // result. So (37,2) is red and (2,2) is grey.
        assertEquals(Color.RED, turned.getPixel(37, 2));
        assertEquals(Color.GRAY, turned.getPixel(2, 2));
    }

    @Test
    public void eachTurnWorksOnTheOneBeforeAndBackKeepsThePhoto() throws Exception {
        ActivityController<OptionsActivity> options = App.options(marked());
        Orient orient = open(options);

        tap(orient, R.id.anticlock);
        // An anticlockwise turn moves the block to the bottom-left of the 40 by 60 result, at x 0
        // to 9 and y 50 to 59.
        assertEquals(Color.RED, orient.temp.getPixel(2, 57));
        tap(orient, R.id.reverse);
        // (2,57) goes to (39-2, 59-57) = (37,2), which is a half turn of temp. A half turn of the
        // original photo would have put the block at the bottom-right.
        assertEquals(Color.RED, orient.temp.getPixel(37, 2));
        tap(orient, R.id.horizontal);
        assertEquals(Color.RED, orient.temp.getPixel(2, 2));
        // A left-right mirror sends (37,2) to (2,2), leaving the top-right grey.
        assertEquals(Color.GRAY, orient.temp.getPixel(37, 2));
        // Back comes after three changes, and image1 must still be the photo as picked.
        App.leftWithBack(options, orient);
    }
}
