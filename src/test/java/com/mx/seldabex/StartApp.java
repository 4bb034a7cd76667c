/*
 * Runs the start test below as a program: main hands the class to JUnitCore, prints each failure's
 * trace and exits with 0 on success or 1 otherwise. The test prints the consent dialog's texts,
 * agrees, waits for MainActivity's first load and news images, and prints the visible texts. It
 * then writes a PNG of the screen. printTexts is shared by both printouts.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start command: launches the app in Robolectric (the application from the manifest, the
 * launcher FirstActivity, consent, then MainActivity), prints the texts of the visible views and
 * writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    public static void main(String[] args) {
        // RobolectricTestRunner still applies from main, because it is named on the class.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILURE: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Depth-first over the tree. A hidden view ends the walk of its subtree, as isShown is false
     * under any hidden ancestor. Newlines become spaces, so each text fills one output line.
     */
    static void printTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        StringBuilder consent = new StringBuilder();
        printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent);
        System.out.println("FirstActivity, consent dialog (answered 同意):\n" + consent);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // Shares StartTest's wait for the delayed start after consent.
        Intent main = StartTest.startedAfterConsentDelay(first);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        Ui.await(() -> !progress.isShown());
        // Fifty rounds of 20 ms give about one second of real time, with the main looper drained
        // each round so images fetched elsewhere get posted and drawn.
        for (int i = 0; i < 50; i++) { // the news images arrive a moment later
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView().getRootView();
        StringBuilder screen = new StringBuilder();
        printTexts(root, screen);
        System.out.println("MainActivity, visible texts:\n" + screen);

        // The root's size comes from the w360dp-h740dp qualifier; white goes down first because a
        // new ARGB_8888 bitmap is transparent.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The screenshot.file system property picks the path; without it, screen.png lands in the
        // working directory.
        File png = new File(System.getProperty("screenshot.file", "screen.png"));
        try (OutputStream os = new FileOutputStream(png)) {
            // compress returns false when writing fails; the assertion makes the run fail then.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
