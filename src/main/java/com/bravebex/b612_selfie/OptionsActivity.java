package com.bravebex.b612_selfie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the current photo and opens the four editors on it.
 */
public class OptionsActivity extends Activity {

    // Set by the editors: 1 when one applied its change into MainActivity.image1, 0 when left with
    // back.
    static int checker;

    // The photo shown here, and the one Orient starts from.
    static Bitmap finalbm;

    ImageView photo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        photo = (ImageView) findViewById(R.id.photo);
        // Taken fresh from image1 each time this screen is created.
        finalbm = MainActivity.image1;
        photo.setImageBitmap(finalbm);
        opens(R.id.frames, FramesActivity.class);
        opens(R.id.orient, Orient.class);
        opens(R.id.stickers, Stickers.class);
        opens(R.id.text, TextActivity.class);
    }

    /**
     * The editor starts with no extras. Editors work on the static photo fields.
     */
    private void opens(int button, final Class<? extends Activity> editor) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OptionsActivity.this, editor));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checker is not reset here. After one apply, every later resume re-reads image1 until an
        // editor sets checker to 0.
        if (checker == 1) {
            finalbm = MainActivity.image1;
            photo.setImageBitmap(finalbm);
        }
    }
}
