package com.bravebex.b612_selfie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start: picks a photo from the gallery into image1, the current image that every
 * editor reads and replaces, and opens OptionsActivity on it.
 */
public class MainActivity extends Activity {

    /**
     * Request code for the gallery pick. onActivityResult ignores any result that carries a
     * different code.
     */
    static final int PICK_IMAGE = 1;

    /**
     * The current photo, shared through this static by every screen. It is replaced only by a pick
     * that decoded, so a failed pick keeps the previous photo, or null.
     */
    static Bitmap image1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the app here.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked = null;
        // A missing file makes openInputStream throw FileNotFoundException, an IOException. Bytes
        // that are not an image make decodeStream return null. Both end at the toast below.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // picked stays null and is told below
        }
        if (picked == null) {
            Toast.makeText(this, "That photo could not be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after a successful decode, and before OptionsActivity starts, because that
        // screen reads image1 in onCreate.
        image1 = picked;
        startActivity(new Intent(this, OptionsActivity.class));
    }
}
