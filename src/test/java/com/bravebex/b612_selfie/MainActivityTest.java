/*
 * Tests MainActivity's answer to the gallery pick. A PNG that decodes becomes image1 and opens
 * OptionsActivity on that same bitmap, while a cancelled pick or a file that does not decode
 * starts nothing and leaves image1 as it was.
 */
package com.bravebex.b612_selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedPhotoBecomesImage1AndShowsOnOptions() throws Exception {
        MainActivity main = App.launch();
        App.pick(main, App.photo(30, 20, Color.GREEN));

        // App.next asserts that the next started screen is OptionsActivity and brings it up.
        OptionsActivity options = App.next(main, OptionsActivity.class).get();
        assertEquals(30, MainActivity.image1.getWidth());
        assertEquals(Color.GREEN, MainActivity.image1.getPixel(15, 10));
        // assertSame shows that OptionsActivity displays the very bitmap object held in image1,
        // not a copy.
        assertSame(MainActivity.image1, App.shown(options));
        assertSame(MainActivity.image1, OptionsActivity.finalbm);
    }

    @Test
    public void cancelledOrUnreadablePickStaysOnMainActivity() throws Exception {
        // image1 is static and can outlive earlier tests, so it is cleared here for the null check
        // at the end to mean anything.
        MainActivity.image1 = null;
        MainActivity main = App.launch();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // RESULT_CANCELED with null data reaches MainActivity's early return.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);

        // createTempFile makes an empty file, which decodeStream cannot read, so the pick takes
        // the toast path.
        File notAPhoto = File.createTempFile("note", ".txt");
        notAPhoto.deleteOnExit();
        main.findViewById(R.id.pick).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPhoto)));

        // Both pick intents have already been taken off the queue, so null here means neither
        // result started OptionsActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(MainActivity.image1);
    }
}
