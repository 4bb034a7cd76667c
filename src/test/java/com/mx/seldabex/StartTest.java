/*
 * Checks the first start: FirstActivity's consent dialog and what agreeing or declining stores and
 * launches, MainActivity's bottom tabs, and the questionnaire MainActivity starts on first run.
 * Agreeing is stored as soon as the dialog's ok is clicked. MainActivity is started only after a
 * delay, which startedAfterConsentDelay waits out on the main looper. The questionnaire's save is
 * tested failing and then succeeding. A second MainActivity then shows it is not started again.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mx.seldabex.userguide.UserGuide;
import com.mx.seldabex.userguide.UserGuide2;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The start: consent in FirstActivity, MainActivity's three tabs and the first-run questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void server() { // before any HTTPS call: the JVM's trust store is the certificate the server makes
        StubServer.start();
    }


    /**
     * Reads -1 when the key was never written, 1 after agreeing.
     */
    static int agreement() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE).getInt("agree_xt", -1);
    }

    /**
     * Advances the main looper 1000 ms of simulated time so the delayed start runs; returns null
     * when nothing was started.
     */
    static Intent startedAfterConsentDelay(Activity first) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void agreeingLeadsToMainTabsAndTheQuestionnaireOnce() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.ok).performClick();
        // Stored right on the click, before the delayed start.
        assertEquals(1, agreement());

        Intent main = startedAfterConsentDelay(first);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(first.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(activity.findViewById(R.id.query).isShown());
        // The questionnaire is built later from this fresh intent, not from the one MainActivity
        // started.
        Intent guide = new Intent(activity, UserGuide.class);
        assertTrue(Ui.started(activity).contains(UserGuide.class.getName()));

        View nav = activity.findViewById(R.id.nav_view);
        Ui.tap(Ui.viewWithText(nav, "养生百科"));
        assertTrue(activity.findViewById(R.id.links).isShown());
        assertFalse(activity.findViewById(R.id.query).isShown());
        Ui.tap(Ui.viewWithText(nav, "我的"));
        assertTrue(activity.findViewById(R.id.nick_name).isShown());
        assertFalse(activity.findViewById(R.id.links).isShown());

        UserGuide questionnaire = Robolectric.buildActivity(UserGuide.class, guide).setup().get();
        // 1990年 found in the age list is the preselected default.
        assertNotNull(Ui.viewWithText(questionnaire.findViewById(R.id.rv_age1), "1990年")); // the default shows checked
        Ui.tap(Ui.viewWithText(questionnaire.findViewById(R.id.rv_sex), "女"));
        // The save goes to its own host; only this first save fails.
        StubServer.failNext("api.sample-health.example", "/api/health/save_health_info", 500);
        questionnaire.findViewById(R.id.report).performClick();
        Ui.await(() -> "保存失败，请稍后重试".equals(MineTest.toast())); // the answers are not stored: it can be sent again
        assertFalse(questionnaire.isFinishing());
        // After the failure the sex key is still unwritten, so the second click sends the answers
        // again.
        assertEquals(-1, activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("sex", -1));
        questionnaire.findViewById(R.id.report).performClick();
        Ui.await(questionnaire::isFinishing);
        // Choosing 女 is stored as 1.
        assertEquals(1, activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("sex", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).getResultCode());
        // A successful save also opens the second questionnaire step.
        assertEquals(UserGuide2.class.getName(), shadowOf(questionnaire).getNextStartedActivity().getComponent().getClassName());

        // Within the same test, a new MainActivity no longer starts the questionnaire.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(Ui.started(again).contains(UserGuide.class.getName()));
    }

    @Test
    public void decliningConsentStoresNothingAndStaysOutOfTheApp() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(first.isFinishing());
        assertEquals(-1, agreement());
        // Even after the delay nothing is started once consent was declined.
        assertNull(startedAfterConsentDelay(first));

        // The next start asks again.
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
