/*
 * Places one movable sticker over the current picture and saves what the layout shows back into
 * the shared image. The base picture is read from MainActivity.image1 and shown in imgv. imgstick
 * gets a multi-touch listener, and each numbered sticker button loads a drawable into it. Apply
 * runs Async, which captures the rel layout as drawn and crops away fully transparent edges off
 * the UI thread. It then writes the result to MainActivity.image1, sets OptionsActivity.checker to
 * 1 and finishes. Back sets checker to 0 instead.
 */
package com.bravebex.b612_selfie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.thuytrinh.android.collageviews.MultiTouchListener;

public class Stickers extends Activity {

    Button stick1,stick2,stick3,stick4,stick5,stick6,stick7,stick8,stick9,stick10,stick11,stick12,stick13,stick14, apply;
    ImageView imgstick;
    ImageView imgv;
    RelativeLayout rel;
    ProgressDialog progress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stickers);
        imgv = (ImageView) findViewById(R.id.imgv);
        stick1 = (Button) findViewById(R.id.stick1);
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") .build();
        adView.loadAd(request);

        stick2 = (Button) findViewById(R.id.stick2);
        stick3 = (Button) findViewById(R.id.stick3);
        stick4 = (Button) findViewById(R.id.stick4);
        stick5 = (Button) findViewById(R.id.stick5);
        stick6 = (Button) findViewById(R.id.stick6);
        stick7 = (Button) findViewById(R.id.stick7);
        stick8 = (Button) findViewById(R.id.stick8);
        stick9 = (Button) findViewById(R.id.stick9);
        stick10 = (Button) findViewById(R.id.stick10);
        stick11 = (Button) findViewById(R.id.stick11);
        stick12 = (Button) findViewById(R.id.stick12);
        stick13 = (Button) findViewById(R.id.stick13);
        apply = (Button) findViewById(R.id.apply);
        imgstick = (ImageView) findViewById(R.id.imgstick);
        // Shows whatever bitmap the previous editing step left in the shared field; a null there
        // leaves the view empty.
        imgv.setImageBitmap(MainActivity.image1);
        rel = (RelativeLayout) findViewById(R.id.rel);
        // imgstick holds at most one sticker, since each button below replaces its bitmap rather
        // than adding a new view.
        imgstick.setOnTouchListener(new MultiTouchListener());
        stick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap decodes the drawable again into a new full bitmap and replaces
                // imgstick's image. The handlers below follow the same pattern for st2 to st13.
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st1));
            }
        });
        stick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st2));

            }
        });
        stick3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st3));

            }
        });
        stick4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st4));

            }
        });
        stick5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st5));

            }
        });
        stick6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st6));

            }
        });
        stick7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st7));

            }
        });
        stick8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st8));

            }
        });
        stick9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st9));

            }
        });
        stick10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st10));

            }
        });
        stick11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st11));

            }
        });
        stick12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st12));

            }
        });
        stick13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgstick.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.st13));

            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Async is created per tap because an AsyncTask instance can only be
                // executed once.
                new Async().execute();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back resets the shared flag to 0, marking that nothing was applied, and leaves
        // MainActivity.image1 unchanged.
        OptionsActivity.checker=0;
        finish();
    }
    /**
     * Scans rows top to bottom and columns left to right, widening a box around every pixel whose
     * alpha byte (bits 24 to 31 of the colour) is above zero. Example: a 6x6 snapshot whose
     * visible pixels span columns 2 to 4 and rows 0 to 5 gives minX 2, maxX 4, minY 0 and maxY 5.
     * That yields a 3x6 crop starting at (2,0).
     */
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        // Because minX starts at the width and maxX at -1, an all-transparent bitmap leaves maxX
        // below minX. Null is then returned and later stored in MainActivity.image1.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    public class Async extends AsyncTask<Void,Void,Void> {
        /**
         * Holds the snapshot of rel taken in onPreExecute, then its cropped copy from
         * doInBackground.
         */
        Bitmap photo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("working...");
            progress.show();
            // With cancelling off, the dialog stays up until onPostExecute dismisses it, so back
            // cannot close it mid-save.
            progress.setCancelable(false);
            rel.setDrawingCacheEnabled(true);
            // Captured on the UI thread before the work starts. It is copied while the cache is
            // still enabled, since turning the cache off releases the cached bitmap.
            photo = Bitmap.createBitmap(rel.getDrawingCache());
            rel.setDrawingCacheEnabled(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progress.isShowing())
            {
                progress.dismiss();
            }
            // Closes the screen only after doInBackground has stored the result, returning to
            // whichever activity started this one.
            finish();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The slow pixel scan runs here, off the UI thread, and both shared fields are written
            // from this worker thread.
            photo = CropBitmapTransparency(photo);
            MainActivity.image1=photo;
            OptionsActivity.checker=1;
            return null;
        }
    }
}
