package com.mx.seldabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user: find a text, tap, wait for the network, see which screen opened. */
final class Ui {
    private Ui() {
    }

    /**
     * Depth-first, the root before its children: gives the first view whose whole text equals
     * text, or null when none does.
     */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screens an activity has started (for a result or not). */
    static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Each call takes an intent off the shadow's queue, so a later call lists only screens
        // started since this one.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** A tap lands on the innermost clickable view around v. */
    static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** Idles the main looper until the condition holds (network callbacks come from other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits at most 10 s of wall-clock time; the sleep gives network threads time to post
        // their callbacks before the next idle.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more, so a condition met during the last idle still passes.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

}
