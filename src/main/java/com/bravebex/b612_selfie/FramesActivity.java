/*
 * Overlays a chosen frame on the photo held in MainActivity.image1 and, on apply, captures the
 * combined layout as the new photo. Each of the fifteen frame buttons decodes its drawable, scales
 * it to the photo's size and shows it in frameimg, replacing any earlier frame. The apply button
 * runs Async, which snapshots innerel on the UI thread, trims fully transparent borders in the
 * background, writes the result back to MainActivity.image1, sets OptionsActivity.checker to 1 and
 * closes the screen. Pressing back instead sets checker to 0 and closes without changing the
 * photo.
 */
package com.bravebex.b612_selfie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FramesActivity extends Activity {

	Button apply, frame1, frame2, frame3, frame4, frame5, frame6, frame7,
			frame8, frame9, frame10, frame11, frame12, frame13, frame14,
			frame15;
	ProgressDialog progress;
	ImageView imgv, frameimg;
	Bitmap photo, framebmp1, framebmp2, framebmp3, framebmp4, framebmp5,
			framebmp6, framebmp7, framebmp8, framebmp9;

	static Bitmap bm1;

	/**
	 * Copied from the photo in onCreate; every frame handler scales its overlay to these values so
	 * the frame has the same pixel size as the photo.
	 */
	int width, height;

	RelativeLayout innerel;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title request and fullscreen flags come before setContentView, because window
		// features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_frames);

		// AdView
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();

		adView.loadAd(adRequest);

		imgv = (ImageView) findViewById(R.id.imgv);
		// MainActivity.image1 must already hold a bitmap, since its width and height are read on
		// the next lines.
		photo = MainActivity.image1;
		width = photo.getWidth();
		height = photo.getHeight();

		apply = (Button) findViewById(R.id.apply);

		progress = new ProgressDialog(FramesActivity.this,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

		frameimg = (ImageView) findViewById(R.id.frameimg);

		frame1 = (Button) findViewById(R.id.frame1);
		frame2 = (Button) findViewById(R.id.frame2);
		frame3 = (Button) findViewById(R.id.frame3);
		frame4 = (Button) findViewById(R.id.frame4);
		frame5 = (Button) findViewById(R.id.frame5);
		frame6 = (Button) findViewById(R.id.frame6);
		frame7 = (Button) findViewById(R.id.frame7);
		frame8 = (Button) findViewById(R.id.frame8);
		frame9 = (Button) findViewById(R.id.frame9);
		frame10 = (Button) findViewById(R.id.frame10);
		frame11 = (Button) findViewById(R.id.frame11);
		frame12 = (Button) findViewById(R.id.frame12);
		frame13 = (Button) findViewById(R.id.frame13);
		frame14 = (Button) findViewById(R.id.frame14);
		frame15 = (Button) findViewById(R.id.frame15);

		innerel = (RelativeLayout) findViewById(R.id.innerel);

		imgv.setImageBitmap(photo);

		frame1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame1);

				// The decoded frame is stretched on each axis to the photo's size, so for example
				// a 1000x1500 frame over a 600x800 photo becomes 600x800 and may change aspect
				// ratio; filtering is on for smoother scaling.
				b = Bitmap.createScaledBitmap(b, width, height, true);

				// Setting a new bitmap replaces the previous overlay, so only the last chosen
				// frame is shown and applied.
				frameimg.setImageBitmap(b);

			}
		});
		frame2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame2);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame3);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame4);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame5);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame6);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame7);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame8);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame9);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame10);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame11);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame12);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame13);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame14);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});
		frame15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame15);

				b = Bitmap.createScaledBitmap(b, width, height, true);

				frameimg.setImageBitmap(b);

			}
		});

		apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh task is created on each tap because an AsyncTask instance can be
				// executed only once.
				new Async().execute();

			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resets the flag to 0, the opposite of the 1 that Async sets when a frame is applied.
		OptionsActivity.checker = 0;
		finish();
	}

	/**
	 * Finds the bounding box of all pixels with nonzero alpha and crops to it. For a 4x4 bitmap
	 * whose only visible pixels are at (1,2) and (2,3), the box is x 1..2 and y 2..3, giving a 2x2
	 * crop from (1,2).
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		// Minimums start past the far edge and maximums at -1, so the first visible pixel sets all
		// four bounds; if none is found, max stays below min.
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// The top byte of the ARGB pixel int is alpha, so shifting by 24 and masking with
				// 255 yields 0 to 255.
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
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
		// When no pixel is visible, null is returned and Async stores it unchanged.
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
				(maxY - minY) + 1);
	}

	public class Async extends AsyncTask<Void, Void, Void> {

		Bitmap photo1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is shown and made non-cancelable before any work starts, so the user
			// cannot leave mid-capture.
			progress.setMessage("working...");
			progress.show();
			progress.setCancelable(false);

			// onPreExecute runs on the UI thread, which is where the drawing cache must be built;
			// the cache is enabled only long enough to copy the rendered layout.
			innerel.setDrawingCacheEnabled(true);
			photo1 = Bitmap.createBitmap(innerel.getDrawingCache());
			innerel.setDrawingCacheEnabled(false);

			
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// The per-pixel scan with getPixel is slow on large bitmaps, so it runs off the UI
			// thread.
			photo1 = CropBitmapTransparency(photo1);
			
			// These static fields are how the result reaches the other screens; onPostExecute runs
			// only after they are set.
			MainActivity.image1 = photo1;
			OptionsActivity.checker = 1;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is dismissed only if it is still showing, so the activity can then finish
			// without leaving it open.
			if (progress.isShowing()) {
				progress.dismiss();
			}
			finish();

		}
	}

}
