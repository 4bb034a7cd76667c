/*
 * Robolectric tests that drive the app's screens as a user would and check both what is shown and
 * what the app sent to the server. They cover the health report and its diet page, the web page's
 * script bridge, and buying a VIP month. Each test builds activities from the intents that earlier
 * screens started, so one screen's output is the next screen's input. The helpers call the bridge
 * the way page script does, search the report events the app sent, sign a phone in, open the
 * purchase page and wait for the order answer. Hooks run around each test to start the server and
 * set the payment and sign-in test switches back to off.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;

import com.jalvono.pay.AgilePay;
import com.mx.seldabex.mainframe.LoginActivity;
import com.mx.seldabex.mainframe.WebActivity;
import com.mx.seldabex.userguide.UserGuide;
import com.mx.seldabex.userguide.UserGuide2;
import com.mx.seldabex.wxapi.WXPayEntryActivity;
import com.umeng.umverify.UMVerifyHelper;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;
import wendu.dsbridge.DWebView;

/** The health report and its diet page, the web viewer and its JS bridge, the VIP purchase. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * The order path; tests read its first recorded request to check the body, the scheme and,
     * once answered, the status.
     */
    static final String ORDER = "/api/order/undifendOrder";
    static final String LISI = "13700137000"; // a non-VIP account with an avatar in stubs/server/data/users.json
    /**
     * The argument doPay receives: the order fields wrapped in a data object, with pay_way 3 and
     * the plan name in name.
     */
    static final String MONTH = "{\"data\":{\"order_type\":1,\"order_type_id\":1,\"pay_way\":3,\"name\":\"月度会员\"}}";

    @Before
    public void server() {
        // Starting is followed by clear before each test, so that get(0) on a path is taken to be
        // this test's request.
        StubServer.start();
        StubServer.clear();
        ((MyApplication) RuntimeEnvironment.getApplication()).initSDK(); // analytics, as the start does
    }

    @After
    public void paymentAndSignInAnswerNotAvailable() {
        // Both switches are static, so without this reset a test that pays or signs in would leak
        // into the next one.
        AgilePay.setPaidForTest(false);
        UMVerifyHelper.tokenForTest = null;
    }

    /** What the page's script gets from window._dsbridge.call(name, arg). */
    static String call(WebActivity page, String name, String arg) {
        // The bridge object is found under the name page script uses; its call returns the string
        // the script would get back.
        WebView view = page.findViewById(R.id.webGuide);
        return ((DWebView.Bridge) shadowOf(view).getJavascriptInterface("_dsbridge")).call(name, arg);
    }

    static boolean reported(String en, String subEn) {
        // Each recorded request to the report host is a map whose body is the JSON event text.
        for (Map<String, Object> r : StubServer.requests("report-host.example", "/api/report/event")) {
            String event = (String) r.get("body");
            // Both keys must match in the same event; a bridge argument with en_sub vi_n/vp_s is
            // expected to arrive here under sub_en.
            if (event.contains("\"en\":\"" + en + "\"") && event.contains("\"sub_en\":\"" + subEn + "\"")) return true;
        }
        return false;
    }

    static void login(String phone) throws InterruptedException {
        // The one-key button signs in as this phone; waiting for the login screen to finish makes
        // sure the account is saved before the caller goes on.
        UMVerifyHelper.tokenForTest = phone;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.oneKey).performClick();
        Ui.await(login::isFinishing);
    }

    /** The purchase page as VipGuideActivity opens it. */
    static WebActivity vipPage() {
        // p1 is the value the bridge's from call returns (5 here); the title and url are what the
        // purchase page needs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("p1", 5).putExtra("title", "购买会员").putExtra("url", "http://web.example/vip");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** Waits until the server has answered the order, then lets the app's handling of it run. */
    static void orderAnswered() throws InterruptedException {
        // The && short-circuits, so get(0) runs only once a request exists; the status key is
        // taken as the sign that the server has answered.
        Ui.await(() -> !StubServer.requests(MineTest.USER_API, ORDER).isEmpty() && StubServer.requests(MineTest.USER_API, ORDER).get(0).containsKey("status"));
        // The answer is handled on the main looper after it arrives, so about 25 × 20 ms of
        // further idling lets that handling finish before the checks.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theReportShowsTheBmiOfTheAnswersAndItsDietPageLeavesOnlyByTheHomeCall() throws Exception {
        UserGuide guide = Robolectric.buildActivity(UserGuide.class).setup().get();
        // The weight picker's first child is the scrolling list of weights.
        AbsListView weights = (AbsListView) ((ViewGroup) guide.findViewById(R.id.rv_weight)).getChildAt(0);
        weights.setSelection(32); // the user scrolls to 62 kg
        // The row for 62kg exists only after the list lays out at the new position, so the test
        // waits for it before tapping.
        Ui.await(() -> Ui.viewWithText(weights, "62kg") != null);
        Ui.tap(Ui.viewWithText(weights, "62kg"));
        guide.findViewById(R.id.report).performClick();
        Ui.await(guide::isFinishing);
        // The report screen is built from the intent the guide started, so it gets the guide's
        // answers.
        UserGuide2 report = Robolectric.buildActivity(UserGuide2.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // The BMI text is "--" until the report arrives; a failed load leaves it that way (see the
        // next test).
        Ui.await(() -> !"--".equals(MineTest.text(report, R.id.bmi)));
        // 62 / (1.70 × 1.70) = 62 / 2.89 ≈ 21.45, shown to one decimal as 21.5.
        assertEquals("21.5", MineTest.text(report, R.id.bmi)); // 62 kg at the default 170 cm
        assertEquals("正常", MineTest.text(report, R.id.bmi_result));
        assertTrue(MineTest.text(report, R.id.desc).startsWith("您的体重在正常范围内"));
        for (String path : new String[] {"/api/health/save_health_info", "/api/health/view_health_report"}) // they carry the user's token
            assertEquals("https", StubServer.requests("api.sample-health.example", path).get(0).get("scheme"));

        // The diet page is opened for a result, so the report learns when it closes.
        report.findViewById(R.id.report).performClick();
        ShadowActivity.IntentForResult diet = shadowOf(report).getNextStartedActivityForResult();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, diet.intent).setup().get();
        assertEquals("http://h5.sample-health.example/diet", shadowOf((WebView) page.findViewById(R.id.webGuide)).getLastLoadedUrl());
        // No return icon is shown, so the back key is the only ordinary way out, and the next
        // lines show that it does not close the page.
        assertFalse(page.findViewById(R.id.return_icon).isShown());
        // dispatchKeyEvent returns true, so the back press is consumed rather than passed on.
        assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        // Only the page's gotoHomepage call finishes it.
        call(page, "gotoHomepage", "{\"data\":{}}");
        assertTrue(page.isFinishing());
        // The cancelled result stands in for the closed diet page; the report then finishes too,
        // so the user lands back on the home screen.
        shadowOf(report).receiveResult(diet.intent, Activity.RESULT_CANCELED, null);
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReportWithoutAnswersFailsWithAToast() throws Exception {
        // Started without the guide's answers, the report cannot be read.
        UserGuide2 report = Robolectric.buildActivity(UserGuide2.class).setup().get();
        Ui.await(() -> "读取报告失败".equals(MineTest.toast()));
        assertEquals("--", MineTest.text(report, R.id.bmi));
    }

    @Test
    public void theBridgeAnswersThePageAndOpensWhatItAsksFor() throws Exception {
        // Signing in first gives getParams a saved token to return.
        login(LISI);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("p1", 5)
                .putExtra("url", "http://web.example/vip").putExtra("title", "购买会员").putExtra("title_center", false)
                .putExtra("zoom", 120).putExtra("layout", R.layout.activity_web2);
        // title_center false puts the title at the start rather than in the middle, zoom 120
        // becomes the text zoom, and layout picks activity_web2.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertTrue(page.findViewById(R.id.txt_title).isShown());
        assertFalse(page.findViewById(R.id.txt_title_center).isShown());
        assertEquals(120, ((WebView) page.findViewById(R.id.webGuide)).getSettings().getTextZoom());

        assertEquals("5", call(page, "from", "{\"data\":{}}"));
        JSONObject params = new JSONObject(call(page, "getParams", "{\"data\":{}}"));
        // getParams returns the saved user's token and the platform as JSON.
        assertEquals(MineTest.saved().getToken(), params.getString("token"));
        assertEquals("Android", params.getString("platform"));
        call(page, "reportData", "{\"data\":{\"en\":\"vi_n\",\"en_sub\":\"vp_s\",\"kv_value\":\"5,Android\"}}");
        Ui.await(() -> reported("vi_n", "vp_s"));

        // A new tab on the app's own host is opened for a result with request code 100.
        call(page, "newTab", "{\"data\":{\"title\":\"购买会员\",\"url\":\"http://web.example/vip\"}}");
        ShadowActivity.IntentForResult tab = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(100, tab.requestCode);
        shadowOf(page).receiveResult(tab.intent, Activity.RESULT_CANCELED, null);
        // When that tab returns, the opener reloads once, so the page picks up anything that
        // changed in the tab.
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webGuide)).getReloadInvocations());
        // goTo on the agreement URL opens it with the agreement title set by the app.
        call(page, "goTo", "{\"data\":{\"url\":\"http://web.example/vip/agreement\"}}");
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals("会员付款协议", agreement.getStringExtra("title"));
        assertEquals("http://web.example/vip/agreement", agreement.getStringExtra("url"));

        // The token goes to the app's own pages only: not to a page opened elsewhere, nor to one the page moves on to.
        call(page, "newTab", "{\"data\":{\"title\":\"活动\",\"url\":\"http://elsewhere.example/page\"}}");
        WebActivity elsewhere = Robolectric.buildActivity(WebActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Here and at 237, getParams answers with the empty string instead of the token.
        assertEquals("", call(elsewhere, "getParams", "{\"data\":{}}"));
        WebView view = page.findViewById(R.id.webGuide);
        // Calling the client's onPageStarted directly imitates the page navigating to another
        // host.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://elsewhere.example/page", null);
        assertEquals("", call(page, "getParams", "{\"data\":{}}"));
    }

    @Test
    public void aPageGivenOnlyItsContentShowsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "健康新闻").putExtra("content", "<p>内容</p>");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // With content and no url, the HTML is loaded as data.
        assertEquals("<p>内容</p>", shadowOf((WebView) page.findViewById(R.id.webGuide)).getLastLoadData().data);
    }

    @Test
    public void aPageThatFailsToLoadShowsTheErrorViewAndRetryReloads() {
        WebActivity page = vipPage();
        WebView view = page.findViewById(R.id.webGuide);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A proxy implements the request interface and answers only getUrl, with the page's own
        // URL; every other method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("http://web.example/vip") : null);
        client.onReceivedError(view, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertTrue(page.findViewById(R.id.error).isShown());
        // The web view becomes INVISIBLE rather than GONE, while the error view takes its place.
        assertEquals(View.INVISIBLE, view.getVisibility());
        // retry is tapped through Ui.tap, so the click lands on the innermost clickable view
        // around it.
        Ui.tap(page.findViewById(R.id.retry));
        assertFalse(page.findViewById(R.id.error).isShown());
        assertTrue(view.isShown());
        // Retry reloads exactly once, and the error view is hidden again.
        assertEquals(1, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void aPaidPurchaseMakesTheAccountVipAndKeepsTheAvatar() throws Exception {
        login(LISI);
        String avatar = MineTest.saved().getImage_url();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = MineTest.mineTab(controller);
        assertEquals("普通用户", MineTest.text(main, R.id.vip_icon));
        Ui.tap(main.findViewById(R.id.pay));
        VipGuideActivity guide = Robolectric.buildActivity(VipGuideActivity.class, MineTest.started(VipGuideActivity.class)).setup().get();
        // The main screen is paused while the purchase is in front and resumed afterwards, and it
        // is after the resume that it must show the new VIP state.
        controller.pause();
        Ui.tap(guide.findViewById(R.id.vip));
        ShadowActivity.IntentForResult opened = shadowOf(guide).getNextStartedActivityForResult();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, opened.intent).setup().get();
        assertEquals("http://web.example/vip", shadowOf((WebView) page.findViewById(R.id.webGuide)).getLastLoadedUrl());

        // With the payment switch on, payment type 3 succeeds at once and the page finishes.
        AgilePay.setPaidForTest(true);
        call(page, "doPay", MONTH);
        Ui.await(page::isFinishing);
        // The order body renames name to title_body and orders the fields as shown; the comparison
        // is on the exact string.
        assertEquals("{\"order_type\":1,\"order_type_id\":1,\"title_body\":\"月度会员\",\"pay_way\":3}",
                StubServer.requests(MineTest.USER_API, ORDER).get(0).get("body"));
        assertEquals("https", StubServer.requests(MineTest.USER_API, ORDER).get(0).get("scheme"));
        // After payment the account is fetched again from /api/user, also over https.
        assertEquals("https", StubServer.requests(MineTest.USER_API, "/api/user").get(0).get("scheme"));
        shadowOf(guide).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(guide.isFinishing());
        controller.resume();
        assertEquals("VIP会员", MineTest.text(main, R.id.vip_icon));
        // One month adds 30 days from today.
        assertEquals("会员到期：" + LocalDate.now().plusDays(30), MineTest.text(main, R.id.dateline));
        assertEquals(avatar, MineTest.saved().getImage_url());
        assertTrue(avatar.startsWith("http://img.example/"));

        // WeChat Pay: WeChat hands the paid order to the app's own entry screen, which closes the page
        controller.pause();
        WebActivity again = vipPage();
        // The same plan with pay_way 1 goes through the app's payment entry screen.
        call(again, "doPay", MONTH.replace("\"pay_way\":3", "\"pay_way\":1"));
        // A one-element array holds the result, because the lambda can only capture an effectively
        // final variable.
        Intent[] entry = new Intent[1];
        Ui.await(() -> {
            // Started intents are taken from the application one by one until the entry screen's
            // intent appears.
            for (Intent i; entry[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && WXPayEntryActivity.class.getName().equals(i.getComponent().getClassName())) entry[0] = i;
            return entry[0] != null;
        });
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, entry[0]).setup().get().isFinishing());
        Ui.await(again::isFinishing);
        controller.resume();
        // The second month extends the existing expiry: today + 30 days + 30 more days = today +
        // 60.
        assertEquals("会员到期：" + LocalDate.now().plusDays(60), MineTest.text(main, R.id.dateline));
    }

    @Test
    public void anUnpaidPurchaseLeavesTheAccountNonVip() throws Exception {
        login(LISI);
        WebActivity page = vipPage();
        call(page, "doPay", MONTH);
        // With the payment switch off, payment fails; the failure is reported as p_f, the page
        // stays open and no notify request is sent.
        Ui.await(() -> reported("vi_n", "p_f"));
        assertFalse(page.isFinishing());
        assertFalse(MineTest.saved().is_vip());
        assertTrue(StubServer.requests(MineTest.USER_API, "/api/order/notify").isEmpty());
    }

    @Test
    public void aRefusedOrderStartsNoPayment() throws Exception {
        AgilePay.setPaidForTest(true);
        // Without a sign-in the server answers the order with 401, so payment never starts.
        WebActivity page = vipPage(); // nobody is logged in
        call(page, "doPay", MONTH);
        orderAnswered();
        assertEquals(401, StubServer.requests(MineTest.USER_API, ORDER).get(0).get("status"));
        assertFalse(page.isFinishing());
        // A refused order sends no p_r report and shows no toast.
        assertFalse(reported("vi_n", "p_r"));
        assertNull(MineTest.toast());
        assertTrue(StubServer.requests(MineTest.USER_API, "/api/order/notify").isEmpty());
    }
}
