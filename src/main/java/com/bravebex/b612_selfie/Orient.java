/*
 * Lets the user rotate or mirror a picture, then hands the result back through shared static
 * fields. The working bitmap starts as OptionsActivity.finalbm. Each orientation tap replaces it
 * with a transformed copy and shows that copy in orimg. Apply starts Async, which snapshots the
 * mainrel layout on the UI thread and trims fully transparent edges on a worker thread. It then
 * stores the result in MainActivity.image1, sets OptionsActivity.checker to 1 and closes the
 * screen. Pressing back instead sets checker to 0 and leaves image1 untouched.
 */
package com.bravebex.b612_selfie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Orient extends Activity {

    LinearLayout clock,anticlock,reverse,horizontal;
    /**
     * Current working image; each rotate or mirror builds a new bitmap from it, so transforms
     * stack, e.g. two clockwise taps equal one 180 turn.
     */
    Bitmap temp;
    ImageView orimg;
    Button apply;
    RelativeLayout mainrel;
    ProgressDialog progress;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_orient);
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") .build();
        adView.loadAd(request);


        clock=(LinearLayout)findViewById(R.id.clock);
        mainrel=(RelativeLayout)findViewById(R.id.mainrel);
        anticlock=(LinearLayout)findViewById(R.id.anticlock);
        temp=OptionsActivity.finalbm;
        reverse=(LinearLayout)findViewById(R.id.reverse);
        horizontal=(LinearLayout)findViewById(R.id.horizontal);
       orimg=(ImageView)findViewById(R.id.orimg);
        apply=(Button)findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Async().execute();
            }
        });
        orimg.setImageBitmap(temp);
        clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive angle turns the image clockwise on screen, because y points down in
                // image space.
                temp=rotate(temp,90);
                orimg.setImageBitmap(temp);
            }
        });

        anticlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp=rotate(temp,-90);
                orimg.setImageBitmap(temp);
            }
        });

        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp=rotate(temp, 180);
                orimg.setImageBitmap(temp);
            }
        });

        horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp=mirror(temp);
                orimg.setImageBitmap(temp);
            }
        });
    }

     Bitmap rotate(Bitmap bm, int d) {

        Matrix matrix = new Matrix();
        // Rotation is about the origin, and createBitmap shifts the transformed bounds back to
        // start at 0,0. For 90 or -90 the size swaps, e.g. 400x300 becomes 300x400, while 180
        // keeps 400x300. The true flag turns on filtering for the resampled pixels.
        matrix.postRotate(d);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                matrix, true);
    }

    // mirrors the bitmap horizontally
    Bitmap mirror(Bitmap bm) {
        Matrix matrix = new Matrix();

        // Scaling x by -1 sends a pixel at x to -x, and createBitmap offsets the result into
        // positive coordinates, giving a same-size left-right mirror.
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                matrix, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared flag that Async sets to 1, so a back press leaves it marking no
        // applied change.
        OptionsActivity.checker=0;
        finish();
    }
    /**
     * Widens a box around every pixel whose alpha is above zero and cuts the bitmap down to that
     * box. Example: in a 5x4 bitmap whose only visible pixels are at (1,2) and (3,1), minX is 1,
     * maxX 3, minY 1 and maxY 2, giving a 3x2 crop from (1,1). Each pixel is read with getPixel,
     * so the cost grows with width times height.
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

        // With no visible pixel, maxX stays -1, below minX, and the null goes straight into
        // MainActivity.image1.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    public class Async extends AsyncTask<Void,Void,Void> {
        Bitmap photo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("working...");
            progress.show();
            progress.setCancelable(false);
            mainrel.setDrawingCacheEnabled(true);
             // Taken here, on the UI thread, because views are not read from the worker thread.
             // The copy is made before the cache is switched off, since disabling it releases the
             // cached bitmap.
             photo = Bitmap.createBitmap(mainrel.getDrawingCache());
            mainrel.setDrawingCacheEnabled(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progress.isShowing())
            {
                progress.dismiss();
            }
            finish();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread because the per-pixel scan can be slow. onPostExecute only
            // runs after this returns, so finish happens after image1 and checker are set.
            photo = CropBitmapTransparency(photo);
            MainActivity.image1=photo;
            OptionsActivity.checker=1;
            return null;
        }
    }
}
