/*
 * Drives the app's screenless work through Robolectric against a local StubServer, checking what
 * each request carries and how often it is sent. Each test starts the stub server and empties its
 * recorded requests. freshProcess resets per-process static state by reflection, so first-start
 * behaviour can be seen again. Helpers launch FirstActivity the way a user does, parse recorded
 * request bodies as JSON, and pump the main looper with real sleeps so that answers from
 * background threads land before the assertions. Tests then read StubServer.requests by host and
 * path, the shared preferences, and the ASKED list of the ad module's factory to check counts and
 * order.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalvono.frame.utils.SPUtils;
import com.mx.seldabex.hwSwich.HwSwichManager;
import com.mx.seldabex.hwSwich.HwUtils;
import com.mx.seldabex.push.VIVOPushReceiver;
import com.mx.seldabex.push.XiaomiMessageReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import ad.AdViewFactory;
import ad.repository.AdConfigManager;
import selviria.device.Device;
import stubserver.StubServer;

/** The jobs without a screen: device ids and reports, cloud switch, analytics, push, ad facade. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Hosts and paths under which StubServer files the requests it receives: BLX is the switch
     * endpoint on SWITCH, and EVENT is the analytics endpoint on REPORT.
     */
    static final String DEVICE = "device-api.example";
    static final String SWITCH = "switch-api.example";
    static final String BLX = "/common/blx";
    static final String REPORT = "report-host.example";
    static final String EVENT = "/api/report/event";

    @Before
    public void server() {
        // clear runs after start so that every count a test checks begins at zero for that test.
        StubServer.start();
        StubServer.clear();
    }

    /** As in a new process: the launch type, the activation flag and the ad shell's init are per process. */
    static void freshProcess() throws Exception {
        Constants.Companion.setTYPE(-1); // the first-aid screen of an earlier test set it
        // hasStartApp is a private static flag, so it is reset through reflection; the first test
        // needs it false to see its single start_app request.
        Field started = HwUtils.class.getDeclaredField("hasStartApp");
        started.setAccessible(true);
        started.set(null, false);
        // init is a static AtomicBoolean guarding the ad shell's one-time init; setting it false
        // lets the next init be recorded again, which the last test expects as the first ASKED
        // entry.
        Field init = AdViewFactory.class.getDeclaredField("init");
        init.setAccessible(true);
        ((AtomicBoolean) init.get(null)).set(false);
        // ASKED is static and keeps growing across tests in one JVM, so it is emptied here to make
        // its contents and counts belong to one test.
        selviria.ad.AdViewFactory.ASKED.clear();
    }

    /**
     * Parses each recorded body for host and path into a JSONObject, in recorded order; a body
     * that is not JSON makes the constructor throw and fails the test.
     */
    static List<JSONObject> bodies(String host, String path) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Map<String, Object> r : StubServer.requests(host, path)) out.add(new JSONObject((String) r.get("body")));
        return out;
    }

    /** FirstActivity as the user starts it, consent given if asked, until MainActivity is started. */
    static void start() {
        // setup runs create, start and resume; the consent dialog may or may not be showing, so
        // only a showing dialog gets its ok button tapped.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) consent.findViewById(R.id.ok).performClick();
        // startedAfterConsentDelay yields the Intent that FirstActivity starts after its delay,
        // and that Intent must target MainActivity.
        assertEquals(MainActivity.class.getName(), StartTest.startedAfterConsentDelay(first).getComponent().getClassName());
    }

    /** Idles the main looper with real pauses, so replies from other threads come in. */
    static void settle() throws InterruptedException {
        // 25 rounds of 20 ms give other threads about half a second of wall time, and the looper
        // is drained after each round so their posted callbacks run.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theFirstStartMakesTheIdsAndReportsActivationOnceRetentionOnceADay() throws Exception {
        // Resets per-process state first, so this start counts as the first start of a new
        // process.
        freshProcess();
        start();
        Ui.await(() -> StubServer.requests(SWITCH, BLX).size() == 2); // the start's refresh and the new qid's
        Ui.await(() -> HwSwichManager.INSTANCE.getHwSwitchEntity(RuntimeEnvironment.getApplication()) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // STARTAPP_DELAY
        Ui.await(() -> StubServer.requests(DEVICE, "/device/start_app").size() == 1);
        String udi = Device.getUDI();
        // The generated UDI must be 32 characters long, and the same value must appear in both
        // reports below.
        assertEquals(32, udi.length());
        assertEquals("jk00004", Device.getQID());
        JSONObject activation = bodies(DEVICE, "/device/start_app").get(0);
        assertEquals(udi, activation.getString("udi"));
        assertEquals("jk00004", activation.getString("qid"));
        // On this start the activation body carries pull as 0 and a non-empty oaid.
        assertEquals(0, activation.getInt("pull"));
        assertFalse(activation.getString("oaid").isEmpty());
        // Retention is sent to stay_app with the same udi as activation.
        assertEquals(udi, bodies(DEVICE, "/device/stay_app").get(0).getString("udi"));
        assertTrue(selviria.ad.AdViewFactory.ASKED.contains("config true")); // the sync saw a new qid

        start(); // the ids are kept: the sync sees no change, and activation and retention are not sent again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each start asks /device/channel, so two such requests show that the second start's sync
        // ran before the counts are checked.
        Ui.await(() -> StubServer.requests(DEVICE, "/device/channel").size() == 2);
        // settle gives any late repeat of a report time to arrive, so the counts below would catch
        // it.
        settle();
        assertEquals(udi, Device.getUDI());
        // Still two switch requests, two activations and so on from the first start: the second
        // start adds none of them.
        assertEquals(2, StubServer.requests(SWITCH, BLX).size());
        assertEquals(1, StubServer.requests(DEVICE, "/device/start_app").size());
        assertEquals(1, StubServer.requests(DEVICE, "/device/stay_app").size());
        // config true reached the ad module once, from the first start's new qid only.
        assertEquals(1, selviria.ad.AdViewFactory.ASKED.stream().filter("config true"::equals).count());
    }

    @Test
    public void aChannelAnsweredByTheServerBecomesTheQidAndReachesTheAdModule() throws Exception {
        freshProcess();
        // answerNext queues this reply for the next channel request only, so the server's qid
        // jk00009 replaces the default one.
        StubServer.answerNext(DEVICE, "/device/channel", "{\"error_code\":0,\"data\":{\"qid\":\"jk00009\"}}");
        start();
        Ui.await(() -> "jk00009".equals(Device.getQID()));
        // The ad module gets an updateInfo call whose text includes the new qid.
        Ui.await(() -> selviria.ad.AdViewFactory.ASKED.stream().anyMatch(s -> s.startsWith("updateInfo") && s.contains("qid=jk00009")));
        // The next start's sync reports the change, so the switch is asked for the new qid.
        start();
        // The switch request sends the qid as a header; a request with jk00009 shows the new qid
        // reached the switch fetch.
        Ui.await(() -> StubServer.requests(SWITCH, BLX).stream().anyMatch(r -> "jk00009".equals(((Map<?, ?>) r.get("headers")).get("qid"))));
    }

    @Test
    public void theSwitchIsFetchedStoredAndThenThrottledFor20Minutes() {
        Context app = RuntimeEnvironment.getApplication();
        // The request is recorded by the time this call returns, since the count is checked
        // straight after it.
        HwSwichManager.INSTANCE.getHWSwichState(app, "jk00004", false); // as each start of the SDKs asks
        assertEquals(1, StubServer.requests(SWITCH, BLX).size());
        assertEquals("jk00004", ((Map<?, ?>) StubServer.requests(SWITCH, BLX).get(0).get("headers")).get("qid"));
        // The stored entity now exists and its state is 1, taken from the stub reply.
        assertEquals(1, HwSwichManager.INSTANCE.getHwSwitchEntity(app).getState());
        // switch.json gives jk00004 b=0, l=1, x=1; the local fallback list has all three off.
        assertFalse(HwSwichManager.INSTANCE.getIsBHPInit());
        assertTrue(HwSwichManager.INSTANCE.getIsLHInit());
        assertTrue(HwSwichManager.INSTANCE.getIsXXKShow());

        // A second call right away sends nothing, because the last fetch time is still inside the
        // throttle window.
        HwSwichManager.INSTANCE.getHWSwichState(app, "jk00004", false);
        assertEquals(1, StubServer.requests(SWITCH, BLX).size());
        // hw_swich_lastTime holds the fetch time in milliseconds; moving it back by 20 * 60 * 1000
        // = 1,200,000 ms makes the next call see 20 minutes gone, and it fetches again.
        long fetched = (Long) SPUtils.INSTANCE.get(app, "hw_swich_lastTime", 0L);
        SPUtils.INSTANCE.put(app, "hw_swich_lastTime", fetched - 20 * 60 * 1000); // 20 minutes later
        HwSwichManager.INSTANCE.getHWSwichState(app, "jk00004", false);
        assertEquals(2, StubServer.requests(SWITCH, BLX).size());
    }

    @Test
    public void aSwitchServerDownOrAnsweringBadlyChangesNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // Read before the failures, so the final check shows that the bad answers left this flag
        // unchanged.
        boolean lh = HwSwichManager.INSTANCE.getIsLHInit();
        // Three failures in turn, each queued for the next request only: an HTTP 503, a success
        // code with no data, and a body that is not JSON.
        StubServer.failNext(SWITCH, BLX, 503);
        HwSwichManager.INSTANCE.getHWSwichState(app, "jk00004", true);
        StubServer.answerNext(SWITCH, BLX, "{\"error_code\":0}");
        HwSwichManager.INSTANCE.getHWSwichState(app, "jk00004", true);
        StubServer.answerNext(SWITCH, BLX, "<html>busy</html>");
        HwSwichManager.INSTANCE.getHWSwichState(app, "jk00004", true);
        // All three calls were sent, yet nothing was stored: there is no entity, and the
        // last-fetch time is still the default 0.
        assertEquals(3, StubServer.requests(SWITCH, BLX).size());
        assertNull(HwSwichManager.INSTANCE.getHwSwitchEntity(app));
        assertEquals(0L, SPUtils.INSTANCE.get(app, "hw_swich_lastTime", 0L));
        assertEquals(lh, HwSwichManager.INSTANCE.getIsLHInit());
    }

    @Test
    public void analyticsEventsReachTheReportServerAndTheAppGoesOnWhileItIsDown() throws Exception {
        // MainActivity is built directly here, without going through FirstActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the day-alive report
        // Two events arrive, in this order: the home tab's event and the day-alive event.
        Ui.await(() -> StubServer.requests(REPORT, EVENT).size() == 2);
        JSONObject home = bodies(REPORT, EVENT).get(0), alive = bodies(REPORT, EVENT).get(1);
        // en and sub_en are joined with a slash only so that both can be compared in one
        // assertion.
        assertEquals("ft_n/sy_s", home.getString("en") + "/" + home.getString("sub_en"));
        assertEquals("on/o", alive.getString("en") + "/" + alive.getString("sub_en"));
        assertEquals("1", alive.getJSONArray("params").getString(0));
        assertEquals("53", alive.getString("app_id"));

        // Only the next event request fails with 503; the tap below must still switch the tab.
        StubServer.failNext(REPORT, EVENT, 503);
        Ui.tap(Ui.viewWithText(main.findViewById(R.id.nav_view), "养生百科"));
        // The tab content is shown right after the tap, without waiting for the failed report.
        assertTrue(main.findViewById(R.id.links).isShown());
        // The failed request is still recorded, as the third one.
        Ui.await(() -> StubServer.requests(REPORT, EVENT).size() == 3);
        // A second tap sends another event, which shows that reporting goes on after the failure;
        // it is the fourth body.
        Ui.tap(Ui.viewWithText(main.findViewById(R.id.nav_view), "养生百科"));
        Ui.await(() -> StubServer.requests(REPORT, EVENT).size() == 4);
        JSONObject tab = bodies(REPORT, EVENT).get(3);
        assertEquals("ysbk_n/ysbk_s", tab.getString("en") + "/" + tab.getString("sub_en"));
    }

    @Test
    public void aPushRegistrationIsStoredAndUploadedOnceAndATapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With Build.MANUFACTURER set to this value, building FirstActivity registers exactly one
        // push client; REGISTERED is static, so it is cleared first.
        ShadowBuild.setManufacturer("Xiaomi");
        MiPushClient.REGISTERED.clear();
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertEquals(1, MiPushClient.REGISTERED.size());

        MiPushCommandMessage register = new MiPushCommandMessage();
        register.command = "register";
        register.commandArguments = List.of("mi-reg-1");
        XiaomiMessageReceiver xiaomi = new XiaomiMessageReceiver();
        // The same register result is delivered twice; with the vivo id only two uploads follow,
        // so the repeat adds no upload of its own.
        xiaomi.onReceiveRegisterResult(app, register);
        xiaomi.onReceiveRegisterResult(app, register);
        VIVOPushReceiver vivo = new VIVOPushReceiver();
        vivo.onReceiveRegId(app, "vivo-reg-1");
        Ui.await(() -> StubServer.requests("api.healthapp.example", "/api/push/cid").size() == 2);
        settle();
        List<JSONObject> uploads = bodies("api.healthapp.example", "/api/push/cid");
        // Exactly two uploads, even after settle; the one whose vivo_cid is filled was sent after
        // both ids were known.
        assertEquals(2, uploads.size());
        JSONObject last = uploads.get(uploads.get(0).getString("vivo_cid").isEmpty() ? 1 : 0); // the two may cross
        assertEquals("mi-reg-1", last.getString("xm_cid"));
        assertEquals("vivo-reg-1", last.getString("vivo_cid"));
        assertEquals(Device.getUDI(), last.getString("udi"));
        // The Xiaomi id is also kept in the uploadCID preferences under XM_CID.
        SharedPreferences kept = app.getSharedPreferences("uploadCID", Context.MODE_PRIVATE);
        assertEquals("mi-reg-1", kept.getString("XM_CID", ""));

        // Both click handlers start MainActivity; the loop checks the two started intents in turn,
        // and each needs FLAG_ACTIVITY_NEW_TASK because it is started from the application
        // context.
        vivo.onNotificationMessageClicked(app, new UPSNotificationMessage());
        MiPushMessage message = new MiPushMessage();
        message.content = "{\"title\":\"健康提醒\"}";
        xiaomi.onNotificationMessageClicked(app, message);
        for (int i = 0; i < 2; i++) {
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void adCallsMadeBeforeInitReachTheModuleAfterItInOrderAndOnce() throws Exception {
        freshProcess();
        AdConfigManager.INSTANCE.config(true); // as the device sync does
        // MainActivity opened from a push: it asks for the preload before it starts the SDKs.
        Robolectric.buildActivity(MainActivity.class).setup();
        // init is listed first although config was called before it, so calls made before init are
        // held and passed on in their order after it.
        assertEquals(List.of("init {app_id=53, qid=jk00004, uid=}", "config true", "preLoad"), selviria.ad.AdViewFactory.ASKED);
        // A second MainActivity adds only another preLoad; init and config are not repeated.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("init {app_id=53, qid=jk00004, uid=}", "config true", "preLoad", "preLoad"), selviria.ad.AdViewFactory.ASKED);
    }
}
