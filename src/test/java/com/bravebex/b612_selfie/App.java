package com.bravebex.b612_selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Drives the app as a person does: from the launcher, through the gallery pick, to a screen. */
final class App {

    /**
     * Static helpers only.
     */
    private App() {
    }

    static Bitmap photo(int width, int height, int colour) {
        // ARGB_8888 keeps the exact colour, so the tests can compare getPixel results with ==.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        return photo;
    }

    /** MainActivity from the launcher intent, its pick button clicked. */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the launcher intent, as from the home screen. setup() runs it through to
        // resumed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch)
                .setup().get();
        // The click queues the gallery intent. pick() must take it off before next() can see what
        // comes after it.
        main.findViewById(R.id.pick).performClick();
        return main;
    }

    /** Answers MainActivity's gallery pick with a file holding the given photo, as PNG. */
    static void pick(MainActivity main, Bitmap photo) throws IOException {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless at any quality, so the decoded photo has exactly these pixels. JPEG
            // would break the pixel equalities in the tests.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the gallery request off the queue of started activities.
        Intent request = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** From the app's start to OptionsActivity showing the picked photo. */
    static ActivityController<OptionsActivity> options(Bitmap photo) throws IOException {
        MainActivity main = launch();
        pick(main, photo);
        return next(main, OptionsActivity.class);
    }

    /** OptionsActivity's button for an editor, clicked, and the editor it starts. */
    static <T extends Activity> T open(OptionsActivity options, int button, Class<T> editor) {
        options.findViewById(button).performClick();
        return next(options, editor).get();
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An implicit intent, such as the gallery pick, has no component and fails here with a
        // NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The editor's apply, its task run through to onPostExecute. */
    static void apply(Activity editor) {
        // Finishes pending layout first, so the click reaches a laid-out screen.
        idle();
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work waits in this executor until runAll, so the task's background step runs
        // here. The idle after it then delivers onPostExecute on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(background);
        editor.findViewById(R.id.apply).performClick();
        background.runAll();
        idle();
    }

    /** Lets the main thread lay out and draw what a click changed. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor's apply; OptionsActivity, back at the front, then shows and keeps the result. */
    static Bitmap applied(ActivityController<OptionsActivity> options, Activity editor) {
        apply(editor);
        assertTrue(editor.isFinishing());
        assertEquals(1, OptionsActivity.checker);
        // Brings OptionsActivity back to the front after the editor finished. Its onResume is
        // where checker is read.
        options.pause().stop().restart().resume();
        // assertSame checks identity: the shown bitmap must be image1 itself, not a copy.
        assertSame(MainActivity.image1, OptionsActivity.finalbm);
        assertSame(MainActivity.image1, shown(options.get()));
        return MainActivity.image1;
    }

    /** The editor left with back; OptionsActivity, back at the front, keeps its photo. */
    static void leftWithBack(ActivityController<OptionsActivity> options, Activity editor) {
        // Read before back, so the asserts below compare with the photo from before the editor
        // opened.
        Bitmap photo = OptionsActivity.finalbm;
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(0, OptionsActivity.checker);
        options.pause().stop().restart().resume();
        assertSame(photo, MainActivity.image1);
        assertSame(photo, shown(options.get()));
    }

    static Bitmap shown(OptionsActivity options) {
        ImageView photo = (ImageView) options.findViewById(R.id.photo);
        // The cast holds for images set with setImageBitmap.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }
}
