/*
 * Checks entry points that the system or other apps reach, not the app's own tabs: exported
 * activities started by intent URI, the account authenticator service, the wallpaper broadcast
 * receivers, a cancelled WeChat authorization, and the loading dialogs. Each one is started the
 * way a manifest declaration or a broadcast starts it: through the package manager, Robolectric
 * service controllers, or sendBroadcast followed by idling the main looper so the receivers run.
 * Static hooks on WXAPIFactory and CommonWallPaperService that tests set are reset after each
 * test. MineTest's started, toast and saved helpers are reused.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.android.sdk.bkhl.BkhlWallper;
import com.android.sdk.bkhl.services.CommonWallPaperService;
import com.mx.seldabex.mainframe.AboutActivity;
import com.mx.seldabex.mainframe.LoginActivity;
import com.mx.seldabex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zm.common.component.CommonLoadingDialog;
import com.zm.common.component.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import account.auth.AuthenticatorService;
import wallpaper.GifDecodeReceiver;
import wallpaper.WallpaperSetReceiver;

/** Screens and handlers from other versions, started as their hosts start them. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
    /** A 1x1 GIF. */
    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    final Context app = RuntimeEnvironment.getApplication();

    @After
    public void weChatAnswersNotInstalled() {
        WXAPIFactory.answerForTest = null;
        // A null gifBytes is the state in which a GIF broadcast only asks for the GIF and decodes
        // nothing.
        CommonWallPaperService.gifBytes = null;
    }

    static void idle() {
        // Broadcasts are delivered on the main looper, so each sendBroadcast needs an idle before
        // its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepAliveScreensOpenFromAnotherAppAndClose() throws Exception {
        String[] screens = {"com.netease.cloudmusic.MusicActivity", "com.qq.chat.ChatActivity", "com.tencent.qqlive.QqListActivity",
                "com.tencent.qqlive.VideoPlayActivity", "com.vivo.ems.EmsEditActivity", "com.vivo.ems.EmsShowActivity"};
        for (String screen : screens) {
            // The wake intent another app sends: this app's component, as an intent URI.
            Intent intent = Intent.parseUri(new Intent().setClassName(app.getPackageName(), screen).toUri(0), 0);
            // The screen must resolve from the manifest and be exported, or another app could not
            // start it.
            ResolveInfo declared = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull(screen + " is not declared", declared);
            assertTrue(screen, declared.activityInfo.exported);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
            Activity opened = Robolectric.buildActivity(type, intent).setup().get();
            // Each of these screens finishes itself as soon as it is set up.
            assertTrue(screen + " stays open", opened.isFinishing());
        }
    }

    @Test
    public void accountManagerReachesTheAuthenticatorThatSupportsNothing() throws Exception {
        // The AccountManager finds the authenticator by its action and reads its account type from the meta-data.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        // Exactly one service of this package answers the authenticator action.
        assertEquals(1, found.size());
        XmlResourceParser xml = found.get(0).serviceInfo.loadXmlMetaData(app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
        while (xml.next() != XmlPullParser.START_TAG) ;
        assertEquals("account-authenticator", xml.getName());
        // The declared account type must be the package name.
        assertEquals(app.getPackageName(), xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCOUNT_MANAGER);
        ServiceController<AuthenticatorService> service = Robolectric.buildService(AuthenticatorService.class, bind).create();
        // Wraps the service's binder in the AIDL interface, the way AccountManager talks to it.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.get().onBind(bind));
        List<Object> answers = new ArrayList<>();
        authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                answers.add(value);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                answers.add(errorCode);
            }
        }, app.getPackageName(), null, null, null);
        // The only answer is an onError with ERROR_CODE_INVALID_RESPONSE: no result bundle is
        // given and the request is not continued.
        assertEquals(List.of(AccountManager.ERROR_CODE_INVALID_RESPONSE), answers);
        service.destroy();
    }

    @Test
    public void wallpaperSetBroadcastReportsAndRedrawsOnlyTheFirstTime() {
        // REPORTED is a static list shared by every test, so it is cleared first.
        BkhlWallper.REPORTED.clear();
        ServiceController<CommonWallPaperService> controller = Robolectric.buildService(CommonWallPaperService.class).create();
        CommonWallPaperService service = controller.get();
        app.registerReceiver(new WallpaperSetReceiver(service), new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED), Context.RECEIVER_EXPORTED);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Two broadcasts produce one report and one redraw; the second broadcast does nothing.
        assertEquals(List.of("wallpaper_app_set_other"), BkhlWallper.REPORTED);
        assertEquals(1, service.updates);
        controller.destroy();
    }

    @Test
    public void gifBroadcastAsksForTheGifOnceThenDecodesIt() {
        ServiceController<CommonWallPaperService> controller = Robolectric.buildService(CommonWallPaperService.class).create();
        CommonWallPaperService service = controller.get();
        // The receiver is given both the engine and the service, and the test checks counters on
        // both.
        CommonWallPaperService.WallpaperEngine engine = (CommonWallPaperService.WallpaperEngine) service.onCreateEngine();
        String action = "com.android.sdk.bkhl.GIF_DECODE";
        app.registerReceiver(new GifDecodeReceiver(engine, service), new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);

        app.sendBroadcast(new Intent(action));
        idle();
        app.sendBroadcast(new Intent(action));
        idle();
        assertTrue(service.broadcastReceived);
        // Two broadcasts without GIF bytes ask for the GIF only once, and no movie is produced.
        assertEquals(1, engine.gifRequests);
        assertNull(CommonWallPaperService.getMovie(service));

        // With bytes now available, the third broadcast decodes them without asking for the GIF
        // again.
        CommonWallPaperService.gifBytes = GIF;
        app.sendBroadcast(new Intent(action));
        idle();
        // Decoded (Robolectric has no GIF decoder, so the movie stays null) and logged.
        assertTrue(ShadowLog.getLogsForTag("Logger").stream().anyMatch(log -> log.msg.startsWith("bytesGif 是否为空：false")));
        assertEquals(1, engine.gifRequests);
        assertFalse(engine.serviceNotAlive);

        controller.destroy();
        // The receiver is registered on the application, so it still runs after the service is
        // destroyed; the engine then records that the service is gone.
        app.sendBroadcast(new Intent(action));
        idle();
        assertTrue(engine.serviceNotAlive);
        // Four broadcasts in this test, one redraw each.
        assertEquals(4, service.updates); // every broadcast redraws
    }

    @Test
    public void weChatCancelClosesItsEntryAndTheLoginScreenSaysWhy() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXAPIFactory.answerForTest = answer;
        login.findViewById(R.id.wechat).performClick();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, MineTest.started(WXEntryActivity.class)).setup().get();
        assertTrue(entry.isFinishing());
        idle();
        // A cancel produces two toasts, and the latest one is the login screen's reason.
        assertEquals(2, ShadowToast.shownToastCount()); // the entry's, then the login screen's
        assertEquals("微信授权取消", MineTest.toast());
        assertFalse(login.isFinishing());
        // The login screen stays open and no token is saved.
        assertEquals("", MineTest.saved().getToken());
    }

    @Test
    public void loadingDialogsShowTheirTextUntilHidden() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        CommonLoadingDialog loading = new CommonLoadingDialog().setContent("正在加载...");
        // Shown as a fragment, so dismissing it must also remove the "loadingDialog" tag from the
        // fragment manager.
        loading.show(host.getSupportFragmentManager(), "loadingDialog");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("正在加载...", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
        loading.dismissAllowingStateLoss();
        assertFalse(shown.isShowing());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("loadingDialog"));

        // The static helper shows its own default text, and hideLoading closes the dialog it
        // opened.
        LoadingProgressDialog.showLoading(host);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("图像处理中...", ((TextView) progress.findViewById(R.id.tv_content)).getText().toString());
        LoadingProgressDialog.hideLoading();
        assertFalse(progress.isShowing());
    }
}
