/*
 * Adds one line of movable, styled text over the current picture and saves what the layout shows
 * into the shared image. The picture comes from MainActivity.image1, and typing in edt is copied
 * live into txtv. The font button opens a dialog of sample fonts, the colour button opens a colour
 * picker, and txtv gets a multi-touch listener. Apply runs Async, which captures the rel layout on
 * the UI thread and trims fully transparent edges on a worker thread. It then writes
 * MainActivity.image1, sets OptionsActivity.checker to 1 and finishes; back sets checker to 0.
 */
package com.bravebex.b612_selfie;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends Activity {

    ImageView imgv;
    ProgressDialog progress;
    RelativeLayout mainrel;
    TextView txtv;
    EditText edt;
    Button color,apply,font;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") .build();
        adView.loadAd(request);

        imgv=(ImageView)findViewById(R.id.imgv);
        txtv=(TextView)findViewById(R.id.txtv);
        imgv.setImageBitmap(MainActivity.image1);
        edt=(EditText)findViewById(R.id.edt);
        color=(Button)findViewById(R.id.color);
        apply=(Button)findViewById(R.id.apply);
        font=(Button)findViewById(R.id.font);
        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and new typefaces are built on every tap of the font button, so
                // each font file is loaded from assets again.
                final Dialog d=new Dialog(TextActivity.this);
                d.setContentView(R.layout.dialog);
                TextView txt1,txt2,txt3,txt4,txt5,txt6;
                txt1=(TextView)d.findViewById(R.id.txt1);
                txt2=(TextView)d.findViewById(R.id.txt2);
                txt3=(TextView)d.findViewById(R.id.txt3);
                txt4=(TextView)d.findViewById(R.id.txt4);
                txt5=(TextView)d.findViewById(R.id.txt5);
                txt6=(TextView)d.findViewById(R.id.txt6);
                // These six are final because the anonymous click listeners below capture them.
                // The dialog shows each sample in its own font before the user chooses.
                final Typeface tf1=Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF");
                final Typeface tf2=Typeface.createFromAsset(getAssets(), "fonts/ANGEL.ttf");
                final Typeface tf3=Typeface.createFromAsset(getAssets(), "fonts/ARIAL.TTF");
                final Typeface tf4=Typeface.createFromAsset(getAssets(), "fonts/BAUHS93.TTF");
                final Typeface tf5=Typeface.createFromAsset(getAssets(), "fonts/BERNHC.TTF");
                final Typeface tf6=Typeface.createFromAsset(getAssets(), "fonts/BRITANIC.TTF");
                Typeface tf7=Typeface.createFromAsset(getAssets(), "fonts/BRUSHSCI.TTF");
                Typeface tf8=Typeface.createFromAsset(getAssets(), "fonts/COMIC.TTF");
                txt1.setTypeface(tf1);
                txt2.setTypeface(tf2);
                txt3.setTypeface(tf3);
                txt4.setTypeface(tf4);
                txt5.setTypeface(tf5);
                txt6.setTypeface(tf6);
                txt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies the chosen font to the overlay text and closes the dialog; txt2
                        // to txt6 below do the same with their own typeface.
                        txtv.setTypeface(tf1);
                        d.dismiss();
                    }
                });
                txt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txtv.setTypeface(tf2);
                        d.dismiss();
                    }
                });
                txt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txtv.setTypeface(tf3);
                        d.dismiss();
                    }
                });
                txt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txtv.setTypeface(tf4);
                        d.dismiss();
                    }
                });
                txt5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txtv.setTypeface(tf5);
                        d.dismiss();
                    }
                });
                txt6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txtv.setTypeface(tf6);
                        d.dismiss();
                    }
                });
                d.setTitle("Select a Font:");
                d.show();
            }
        });
        mainrel=(RelativeLayout)findViewById(R.id.rel);
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker();
            }
        });
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copying the whole text on each change keeps txtv equal to edt; emptying edt
                // leaves txtv blank.
                txtv.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                txtv.setText(s.toString());
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Async().execute();
            }
        });
        txtv.setOnTouchListener(new MultiTouchListener());
    }
    /**
     * Returns the smallest sub-bitmap holding every pixel with alpha above zero. Example: in a
     * 10x8 capture where only (4,3), (7,3) and (5,6) are visible, x spans 4 to 7 and y spans 3 to
     * 6. The crop is then 4x4 at (4,3).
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

        // minX starts at the width and maxX at -1, so if no pixel passed the alpha test the box is
        // inverted. Null is returned, and Async then stores it as MainActivity.image1.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    public void colorpicker(){
        // The picker always opens preset to blue, not to txtv's current colour.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Only OK recolours the text; onCancel is empty, so a cancelled pick keeps the
                // previous colour.
                txtv.setTextColor(color);
            }
        });
        dialog.show();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back clears the shared flag and leaves MainActivity.image1 as it was.
        OptionsActivity.checker=0;
        finish();
    }
    public class Async extends AsyncTask<Void,Void,Void> {
        /**
         * Holds the rel snapshot taken in onPreExecute, then its cropped copy.
         */
        Bitmap photo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("working...");
            progress.show();
            // Not cancellable, so the dialog stays until onPostExecute dismisses it.
            progress.setCancelable(false);
            mainrel.setDrawingCacheEnabled(true);
            // Read on the UI thread before the background work starts. It is copied before the
            // cache is disabled, since disabling it releases the cached bitmap.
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
            // Runs on the UI thread after doInBackground returns, so the shared fields are already
            // set when the screen closes.
            finish();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The per-pixel crop runs off the UI thread, and the results go only into the two
            // static fields, not into this activity's views.
            photo = CropBitmapTransparency(photo);
            MainActivity.image1=photo;
            OptionsActivity.checker=1;
            return null;
        }
    }
}
