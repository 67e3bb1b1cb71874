/*
 * Tests TextActivity's text entry, font dialog and colour dialog. The first test then checks that
 * apply draws the styled text onto the photo. The second checks that cancelling the colour dialog
 * keeps the text colour and that leaving with back keeps the photo.
 */
package com.bravebex.b612_selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private static Dialog click(TextActivity text, int button) {
        text.findViewById(button).performClick();
        App.idle();
        // After the click and an idle pass, the latest dialog is the one that button opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void styledTextIsApplied() throws Exception {
        ActivityController<OptionsActivity> options = App.options(App.photo(160, 80, Color.GRAY));
        TextActivity text = App.open(options.get(), R.id.text, TextActivity.class);
        ((EditText) text.findViewById(R.id.edt)).setText("HELLO");
        TextView txtv = (TextView) text.findViewById(R.id.txtv);
        // Text typed into edt shows up in txtv at once, with no idle pass needed.
        assertEquals("HELLO", txtv.getText().toString());

        Dialog fonts = click(text, R.id.font);
        TextView font = (TextView) fonts.findViewById(R.id.txt4);
        font.performClick();
        assertFalse(fonts.isShowing());
        // Picking txt4 closes the dialog and gives txtv the very Typeface object that txt4 uses.
        assertSame(font.getTypeface(), txtv.getTypeface());

        AlertDialog colours = (AlertDialog) click(text, R.id.color);
        // Confirming without touching the picker is expected to turn the text blue.
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(Color.BLUE, txtv.getCurrentTextColor());
        Bitmap result = App.applied(options, text);
        // The corner (150,70) is expected to keep the photo's grey, with no text drawn there.
        assertEquals(Color.GRAY, result.getPixel(150, 70));
        // Every pixel is scanned for an exact Color.BLUE, which the grey photo cannot hold.
        // Finding one shows the text was drawn in the colour it was given.
        boolean blue = false;
        for (int x = 0; x < result.getWidth(); x++) {
            for (int y = 0; y < result.getHeight(); y++) {
                blue |= result.getPixel(x, y) == Color.BLUE;
            }
        }
        assertTrue(blue);
    }

    @Test
    public void cancelledColourAndBackChangeNothing() throws Exception {
        ActivityController<OptionsActivity> options = App.options(App.photo(160, 80, Color.GRAY));
        TextActivity text = App.open(options.get(), R.id.text, TextActivity.class);
        TextView txtv = (TextView) text.findViewById(R.id.txtv);
        // The colour from before the dialog is kept, because the negative button must leave it
        // unchanged.
        int before = txtv.getCurrentTextColor();
        AlertDialog colours = (AlertDialog) click(text, R.id.color);
        colours.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals(before, txtv.getCurrentTextColor());
        App.leftWithBack(options, text);
    }
}
