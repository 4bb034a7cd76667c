/*
 * Drives the app's account flows under Robolectric against the in-process StubServer, whose
 * recorded requests are looked up by host and path. Screens are built with Robolectric
 * controllers. The screen a tap starts is taken from the application's queue of started intents by
 * started() and built with that intent, so it sees exactly what the app sent. Results are read
 * back three ways: the stored user through saved(), texts and toasts on screen, and the requests
 * the stub recorded. The fake WeChat answer and one-key token are static hooks, set inside a test
 * and reset after it. OtherVersionsTest reuses the started, toast and saved helpers.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.seldabex.common.Utils;
import com.mx.seldabex.mainframe.LoginActivity;
import com.mx.seldabex.mainframe.SettingsActivity;
import com.mx.seldabex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umverify.UMVerifyHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selviria.device.Device;
import selviria.device.TokenHelper;
import stubserver.StubServer;

/** The mine tab, the logins (WeChat, one-key, phone), settings (logout, cache, account deletion), the saved user. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Host under which the user endpoints are recorded; requests(USER_API, path) only finds
     * traffic sent to this host.
     */
    static final String USER_API = "api.healthapp.example";
    static final String PHONE = "13800138000"; // an account of stubs/server/data/users.json

    @Before
    public void server() {
        StubServer.start();
        // Cleared before every test so that get(0) lookups and size() counts below see only this
        // test's requests.
        StubServer.clear();
    }

    @After
    public void signInServicesAnswerNotAvailable() {
        // Null puts both hooks back to the state the start of failedLoginsShowWhyAndSaveNothing
        // relies on: the WeChat click reports no client, and the one-key click fails for lack of a
        // token.
        WXAPIFactory.answerForTest = null;
        UMVerifyHelper.tokenForTest = null;
    }

    /**
     * getUserInfo fills the object it is given. Each call reads storage afresh, which is why
     * Ui.await loops can poll saved() to see a write made later by the app.
     */
    static Utils.userInfo saved() {
        Utils.userInfo user = new Utils.userInfo();
        Utils.Companion.getUserInfo(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or in ToastUtils' layout. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // Null when no toast has been shown yet, so Ui.await polls that compare it with a text
        // simply keep waiting.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The next started screen of this class (others, such as the first-run questionnaire, are passed over). */
    static Intent started(Class<?> screen) {
        // Drains the queue in order. Intents for other screens are consumed and lost, so a second
        // call cannot find a screen an earlier call skipped. An empty queue ends in the
        // AssertionError.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    /** Taps the confirm dialog's positive button. */
    static void confirm() {
        // Always acts on the most recent alert dialog. Idling the main looper then runs whatever
        // the button click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity mineTab(ActivityController<MainActivity> controller) {
        // setup() takes the activity through create, start and resume before the tab labelled 我的
        // in R.id.nav_view is tapped.
        MainActivity main = controller.setup().get();
        Ui.tap(Ui.viewWithText(main.findViewById(R.id.nav_view), "我的"));
        return main;
    }

    /** One-key login of the PHONE account from the login screen. */
    static void oneKeyLogin(Intent intent) throws InterruptedException {
        // Set before the login screen is built, so the one-key click finds a token. The intent
        // parameter lets callers start the screen the way a particular caller would.
        UMVerifyHelper.tokenForTest = PHONE;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.oneKey).performClick();
        Ui.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void contactServiceOnTheMineTabCopiesTheQqNumber() {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        Ui.tap(main.findViewById(R.id.service));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip must hold exactly this number, and the confirming toast must be the
        // latest one.
        assertEquals("10001000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制", toast());
    }

    @Test
    public void weChatLoginSavesTheUserThatTheMineTabShows() throws Exception {
        // The controller is kept so MainActivity can be paused while the login screen is on top
        // and resumed afterwards, which is when the tab rereads the saved user.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = mineTab(controller);
        assertEquals("未登录", text(main, R.id.nick_name));
        Ui.tap(main.findViewById(R.id.login));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        controller.pause();

        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // The auth code of the fake answer. The final assertion checks that the login request sent
        // the open_id "wx_" followed by this code.
        answer.code = "zhangsan";
        WXAPIFactory.answerForTest = answer;
        login.findViewById(R.id.wechat).performClick();
        // The click only queues WXEntryActivity. Building it from that intent is what delivers the
        // fake answer back to the login screen.
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
        Ui.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        controller.resume();
        assertEquals("张三", text(main, R.id.nick_name));
        assertEquals("VIP会员", text(main, R.id.vip_icon));
        assertEquals("会员到期：2027-06-30", text(main, R.id.dateline));
        // The regex keeps only the value of "open_id" in the JSON body of the first login_wx
        // request.
        assertEquals("wx_zhangsan", ((String) StubServer.requests(USER_API, "/api/user/login_wx").get(0).get("body")).replaceAll(".*\"open_id\":\"([^\"]*)\".*", "$1"));
    }

    @Test
    public void oneKeyLoginKeepsOneTokenForEveryReader() throws Exception {
        oneKeyLogin(new Intent());
        Utils.userInfo user = saved();
        // 13800138000 shows with its middle four digits masked: 138****8000.
        assertEquals("138****8000", user.getName());
        assertTrue(user.getToken().startsWith("tk-"));
        // The same token must come back from the saved user, from Utils and from TokenHelper, so
        // no reader sees a stale one.
        assertEquals(user.getToken(), Utils.Companion.getToken());
        assertEquals(user.getToken(), TokenHelper.getToken());
        Map<String, Object> sent = StubServer.requests(USER_API, "/api/user/login_phone_one_key").get(0);
        // The body is exactly the one-key token as JSON, and the udi header carries the device id.
        assertEquals("{\"token\":\"" + PHONE + "\"}", sent.get("body"));
        assertEquals(Device.getUDI(), ((Map<?, ?>) sent.get("headers")).get("udi"));
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.phone).performClick();
        Intent intent = started(PhoneActivity.class);
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, intent).setup().get();
        ((TextView) phone.findViewById(R.id.phone)).setText("13900001111");
        phone.findViewById(R.id.sms).performClick();
        // The countdown shows 60 once the code has been asked for. Idling the main looper for one
        // simulated second must step it to 59.
        Ui.await(() -> text(phone, R.id.sms).equals("60"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", text(phone, R.id.sms));

        ((TextView) phone.findViewById(R.id.code)).setText("x" + StubServer.smsCode("13900001111"));
        phone.findViewById(R.id.login).performClick();
        Ui.await(() -> "验证码错误".equals(toast()));
        ((TextView) phone.findViewById(R.id.code)).setText(StubServer.smsCode("13900001111"));
        phone.findViewById(R.id.login).performClick();
        Ui.await(phone::isFinishing);

        // The two activities were built separately, so the phone screen's result is handed to the
        // login screen by hand.
        shadowOf(login).receiveResult(intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        Ui.await(login::isFinishing);
        assertEquals("139****1111", saved().getName()); // a new account
    }

    @Test
    public void failedLoginsShowWhyAndSaveNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat).performClick();
        // The answer hook is still null here, which the click reports as no client installed.
        Ui.await(() -> "您还未安装微信客户端".equals(toast()));
        SendAuth.Resp failed = new SendAuth.Resp();
        failed.errCode = -3; // WeChat's "sending failed"
        WXAPIFactory.answerForTest = failed;
        login.findViewById(R.id.wechat).performClick();
        // With a failing answer the entry screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup().get().isFinishing());
        Ui.await(() -> "微信授权失败".equals(toast()));
        login.findViewById(R.id.oneKey).performClick();
        // No one-key token is set yet, so this click fails before any request is made.
        Ui.await(() -> "登录失败，请尝试其他方式".equals(toast()));

        UMVerifyHelper.tokenForTest = PHONE;
        // The next one-key request is dropped, so the token is accepted but the server call fails.
        // The screen stays open, shows a toast and leaves the saved token empty.
        StubServer.dropNext(USER_API, "/api/user/login_phone_one_key");
        login.findViewById(R.id.oneKey).performClick();
        Ui.await(() -> "未知".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals("", saved().getToken());
    }

    @Test
    public void logoutFromSettingsShowsTheLoginPromptAgain() throws Exception {
        // Logging in first makes the settings button read 退出登录, not a login prompt.
        oneKeyLogin(new Intent());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = mineTab(controller);
        assertEquals("138****8000", text(main, R.id.nick_name));
        Ui.tap(main.findViewById(R.id.settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(SettingsActivity.class)).setup().get();
        controller.pause();
        assertEquals("退出登录", text(settings, R.id.login));
        settings.findViewById(R.id.login).performClick();
        // Logging out finishes settings at once and empties the token that Utils hands out.
        assertTrue(settings.isFinishing());
        assertEquals("", Utils.Companion.getToken());

        controller.resume();
        assertEquals("未登录", text(main, R.id.nick_name));
        assertEquals("登录/注册", text(main, R.id.login));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "responses/1");
        cached.getParentFile().mkdirs();
        // 3 * 1024 = 3072 bytes under the cache dir, which the settings screen shows as 3.00KB.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("3.00KB", text(settings, R.id.cache_size));

        settings.findViewById(R.id.cache).performClick();
        confirm();
        assertFalse(cached.exists());
        // After the confirmed clear the size reads 0K, and a second tap on the cache row only
        // shows a toast.
        assertEquals("0K", text(settings, R.id.cache_size));
        settings.findViewById(R.id.cache).performClick();
        assertEquals("无需清理", toast());
    }

    @Test
    public void accountDeletionLogsOutOnlyWhenTheServerAgrees() throws Exception {
        oneKeyLogin(new Intent());
        // Kept so its token, name and uid can be saved again after the deletion empties them.
        Utils.userInfo user = saved();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.account_delete).performClick();
        confirm();
        Ui.await(settings::isFinishing);
        assertEquals("账户已成功注销", toast());
        assertEquals("", saved().getToken());

        // The server no longer knows the account: a second deletion with its token is refused.
        Utils.Companion.saveUserInfo(settings, user.getToken(), user.getName(), false, "", user.getUid(), "");
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        again.findViewById(R.id.account_delete).performClick();
        confirm();
        Ui.await(() -> "注销失败".equals(toast()));
        // A refused deletion keeps the screen open and keeps the saved token.
        assertFalse(again.isFinishing());
        assertEquals(user.getToken(), saved().getToken());
        // Deletion goes to a host other than USER_API; both attempts reached it.
        assertEquals(2, StubServer.requests("api-jk.app.example", "/api/user/delete").size());
    }

    static void reviewMode(boolean on) throws InterruptedException {
        // runBlocking runs on its own thread, so the test thread stays free to poll the review
        // state the coroutine publishes.
        new Thread(() -> {
            try {
                BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> Constants.Companion.saveReviewState(on, done));
            } catch (InterruptedException e) {
                // Restores the interrupt flag on the worker thread instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }).start();
        Ui.await(() -> Constants.Companion.getDYNAMIC_REVIEW_STATE() == on);
    }

    @Test
    public void startUpRefreshesTheSavedUserAndInReviewModeItsToken() throws Exception {
        oneKeyLogin(new Intent());
        Context app = RuntimeEnvironment.getApplication();
        String token = saved().getToken();
        // A stale name, so the refresh at start-up is visible when the masked name comes back.
        Utils.Companion.saveUserInfo(app, token, "旧名字", false, "", saved().getUid(), "");
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.await(() -> saved().getName().equals("138****8000"));

        Utils.Companion.saveUserInfo(app, token, "", false, "", "", ""); // no name: no user refresh races the token's
        reviewMode(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // In review mode, start-up swaps the token; the wait ends once the saved token differs
            // from the old one.
            Ui.await(() -> !saved().getToken().equals(token));
            assertTrue(saved().getToken().startsWith("tk-"));
            Map<String, Object> sent = StubServer.requests(USER_API, "/api/user/update_token").get(0);
            // The old token is sent as "Bearer" joined directly to it, the udi goes in the JSON
            // body, and the call must use https.
            assertEquals("Bearer" + token, ((Map<?, ?>) sent.get("headers")).get("authorization"));
            assertEquals("{\"udi\":\"" + Device.getUDI() + "\"}", sent.get("body"));
            assertEquals("https", sent.get("scheme"));

            // With a saved name both are refreshed; whichever answer comes last, each keeps what the other saved.
            for (String late : new String[] {"/api/user", "/api/user/update_token"}) {
                String before = saved().getToken();
                Utils.Companion.saveUserInfo(app, before, "旧名字", false, "", saved().getUid(), "");
                // Holds back the chosen endpoint's answer by 800 ms so that it lands last. The
                // loop runs once for each order.
                StubServer.delayNext(USER_API, late, 800);
                Robolectric.buildActivity(MainActivity.class).setup();
                Ui.await(() -> saved().getName().equals("138****8000") && !saved().getToken().equals(before));
            }
        } finally {
            // In finally so later tests start outside review mode even when an assertion fails.
            reviewMode(false);
        }
    }
}
