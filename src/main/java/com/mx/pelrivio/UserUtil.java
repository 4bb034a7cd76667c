/*
 * Runs user login and account actions as one shared instance: it sets up WeChat authorization and
 * the Umeng one-tap phone verification, trades their results with the backend for a session token,
 * and handles logout, account cancellation and profile loading. init or initWchat must run before
 * the login and account calls, because they set the context, keys, base URL and Retrofit service
 * that those calls read. Login results go to one shared ILoginEvent stored by wechatLogin or
 * oneKeyLogin. The WeChat path runs wechatLogin, then loginByWeChat with the authorization code,
 * then verifyWXToken. The phone path runs quickLogin, then tokenListener, then verifyPhoneToken.
 * Failures reach the user as main-thread toasts through showSmsLogin.
 */
package com.mx.pelrivio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalvono.frame.network.NetworkApi;
import com.jalvono.frame.utils.SPUtils;
import com.jalvono.frame.utils.ToastUtils;
import com.mx.pelrivio.api.UserService;
import com.mx.pelrivio.callback.LoginCallBack;
import com.mx.pelrivio.callback.LogoutCallBack;
import com.mx.pelrivio.callback.RequestCallback;
import com.mx.pelrivio.data.KeyPage;
import com.mx.pelrivio.data.UserInfo;
import com.mx.pelrivio.quick.CodeManager;
import com.mx.pelrivio.quick.LoginResp;
import com.mx.pelrivio.quick.LogoutResp;
import com.mx.pelrivio.quick.QuickPrepare;
import com.mx.pelrivio.quick.QuickResp;
import com.mx.pelrivio.ui.AuthPageConfig;
import com.mx.pelrivio.ui.BaseUIConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;

import java.io.IOException;

import selviria.device.Device;
import selviria.device.TokenHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {

    private static final String TAG = UserUtil.class.getSimpleName();

    /**
     * Cached profile; getUserInfo replaces it on success, and logout or cancellation reset it to
     * an empty UserInfo, so getUserData does not return null.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Server root that verifyWXToken and verifyPhoneToken prefix to their raw OkHttp login paths;
     * both init variants set it.
     */
    private String base_url;
    public String wxKey;
    public String wxSecret;

    /**
     * Holds the application context, so the shared instance keeps no caller Activity; toasts,
     * preferences and the login token request use it.
     */
    private Context context;

    /**
     * Retrofit service built for services_base; logout, cancellation and getUserInfo call it, and
     * it stays null until an init variant runs.
     */
    private UserService userService;

    private UMVerifyHelper umVerifyHelper;
    /**
     * Created in init and attached in quickLogin; initWchat leaves it unset.
     */
    private UMTokenResultListener tokenListener;

    public IWXAPI iwxapi;
    /**
     * One receiver for both WeChat and one-tap results; the latest wechatLogin or oneKeyLogin call
     * replaces it, and results are dropped while it is null.
     */
    private ILoginEvent wxLoginEvent = null;
    /**
     * Set by initLogin; getUserInfo takes its own callback parameter, which shadows this field
     * inside that method.
     */
    LoginCallBack loginCallBack;

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    private UserUtil() {
    }

    public UserInfo getUserData() {
        return userInfo;
    }

    /**
     * Holder idiom: the instance is created on the first inst() call, and JVM class initialization
     * makes it a single instance across threads.
     */
    private static class UserUtilHoler {
        private static UserUtil INSTANCE = new UserUtil();
    }

    public static UserUtil inst() {
        return UserUtilHoler.INSTANCE;
    }

    public UMVerifyHelper getUmVerifyHelper() {
        return umVerifyHelper;
    }

    //初始化接口
    public void init(Context context, KeyPage keyPage, String services_base, String qid) {
        // Full setup that registers WeChat, starts Umeng with qid as the channel, and creates the
        // phone-verification helper, the Retrofit service and the token listener; quickLogin and
        // getPhoneNumber need the helper made here.
        this.context = context.getApplicationContext();
        this.wxKey = keyPage.wxKey;
        this.wxSecret = keyPage.wxSecret;
        this.base_url = services_base;

        iwxapi = WXAPIFactory.createWXAPI(context, wxKey, true);
        // Registration uses the same key the API object was created with, so sendReq in
        // wechatLogin is sent under this app id.
        iwxapi.registerApp(wxKey);
        UMConfigure.init(context, keyPage.umKey, qid, UMConfigure.DEVICE_TYPE_PHONE, "");

        umVerifyHelper = UMVerifyHelper.getInstance(context.getApplicationContext(), new QuickPrepare());
        umVerifyHelper.setAuthSDKInfo(keyPage.umSecret);

        userService = NetworkApi.Companion.getINSTANCE().getApi(UserService.class, services_base);


        // A null code is ignored, and the page-opened code only means the authorization page
        // appeared. A token-success code with a token goes on to server verification. A
        // token-success code without a token, and any other code, end in a toast.
        tokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                QuickResp resp = new QuickResp(s);
                String code = resp.getCode();
                if (code == null) return;
                switch (code) {
                    case CodeManager.UM_PAGE_OPEN_SUCC:
                        break;
                    case CodeManager.UM_GET_TOKEN_SUCC:
                        if (resp.getToken() != null)
                            verifyPhoneToken(resp.getToken());
                        else
                            showSmsLogin("");
                        break;
                    default:
                        showSmsLogin("");
                        break;
                }
            }

            @Override
            public void onTokenFailed(String s) {
                QuickResp resp = new QuickResp(s);
                String code = resp.getCode();
                if (code != null && code.equals("700000")) {
                    //关闭授权页面时不做处理
                    return;
                }
                // After the ignored close code, every other failure shows a toast and then closes
                // the page; 600007 gets a fixed text, and the rest append the SDK message.
                if (code != null && code.equals("600007")) {
                    showSmsLogin("登录失败，请尝试其他方式");
                } else {
                    showSmsLogin(resp.getMsg() + ", 一键登陆失败");
                }
                closeLoginPage();
            }
        };
    }

    //初始化接口
    public void initWchat(Context context, KeyPage keyPage, String services_base) {
        // WeChat-only setup: it fills the same fields as init but creates no phone helper or token
        // listener, so the one-tap calls need init instead.
        this.context = context.getApplicationContext();
        this.wxKey = keyPage.wxKey;
        this.wxSecret = keyPage.wxSecret;
        iwxapi = WXAPIFactory.createWXAPI(context, wxKey, true);
        iwxapi.registerApp(wxKey);
        this.base_url = services_base;
        userService = NetworkApi.Companion.getINSTANCE().getApi(UserService.class, services_base);
    }

    public void initOneKey(Activity context, KeyPage keyPage, String services_base, String qid) {
        // init runs first because the pre-fetch and BaseUIConfig both read the helper it creates;
        // the page then gets a custom layout whose back button closes it.
        init(context, keyPage, services_base, qid);
        //预获取
        getPhoneNumber();
        //配置授权页面
        AuthPageConfig config = BaseUIConfig.init(context, UserUtil.inst().getUmVerifyHelper());
        config.setUmAbstractPnsViewDelegate(R.layout.custom_login, new UMAbstractPnsViewDelegate() {

            @Override
            public void onViewCreated(View view) {
                view.findViewById(R.id.custom_btn_back).setOnClickListener(v -> UserUtil.inst().closeLoginPage());
            }
        });
        config.configAuthPage();
    }

    public String getPhoneNumber() {
        // Starts an asynchronous number pre-fetch with a 5000 ms timeout whose outcome is only
        // logged; the method returns an empty string, not a phone number.
        umVerifyHelper.accelerateLoginPage(5000, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.e(TAG, "预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "预取号失败：, " + ret);
            }
        });
        return "";
    }

    /**
     * 初始化登陆回调
     */
    public void initLogin(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * 一键登录
     */
    public void quickLogin() {
        // The listener is attached before getLoginToken, so the result of this 5000 ms token
        // request reaches tokenListener.
        umVerifyHelper.setAuthListener(tokenListener);
        umVerifyHelper.getLoginToken(context, 5000);
    }

    public void closeLoginPage() {
        // The null check lets this run after initWchat alone; the loading spinner is hidden before
        // the page is left.
        if (umVerifyHelper != null) {
            umVerifyHelper.hideLoginLoading();
            umVerifyHelper.quitLoginPage();
        }
    }

    private void showSmsLogin(String msg) {
        // Posted to the main looper because callers include OkHttp callback threads and SDK
        // listeners, and toasts must run on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty message selects the generic one-tap failure text; msg must not be null,
                // or isEmpty throws inside the posted task.
                if (msg.isEmpty())
                    ToastUtils.INSTANCE.showSmallToast(context, "一键登录失败，请重试");
                else
                    ToastUtils.INSTANCE.showSmallToast(context, msg);

            }
        });

    }


    public void loginByWeChat(String code) {
        // Builds the OAuth token-exchange URL from the stored app id and secret plus the
        // authorization code that WeChat returns to the app.
        String code_url = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?")
                .append("appid=").append(wxKey)
                .append("&secret=").append(wxSecret)
                .append("&code=").append(code)
                .append("&grant_type=authorization_code")
                .toString();


        HttpUrl url = HttpUrl.parse(code_url);
        HttpUrl.Builder builder = url.newBuilder();
        //3、创建client对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //4、创建Request对象
        Request request = new Request.Builder()
                .url(builder.build())
                .get()
                .build();
        //5、创建call对象
        Call call = okHttpClient.newCall(request);
        //6、执行enqueue方法，异步发送请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A network failure only shows a toast; wxLoginEvent is not notified on this path.
                showSmsLogin("登录失败，请求微信错误");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A missing body or a non-200 status ends here without any event. A reply without
                // openid makes getString throw, and the catch below only prints the trace.
                if (response.body() != null) {
                    if (response.code() == 200) {
                        try {

                            JSONObject jsonObject = new JSONObject(response.body().string());
                            String openid = jsonObject.getString("openid");
                            String access_token = jsonObject.getString("access_token");
                            if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(access_token))
                                showSmsLogin("登录失败，请求微信错误");
                            else
                                verifyWXToken(openid, access_token);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * 微信登录错误
     */
    public void wechatLoginError(String error_message) {
        // Reports a WeChat-side error with a null user and code 100, the same code wechatLogin
        // uses when WeChat is missing.
        if (wxLoginEvent != null)
            wxLoginEvent.onLogin(null, 100, error_message);
    }


    /**
     * 退出账号
     */
    public void logout(LogoutCallBack logoutCallBack) {
        // When the server returns error_code 0, this clears the saved token, the cached profile
        // and all stored preferences, then reports true. A missing body, a nonzero code or a
        // request failure reports false and shows a toast.
        userService.logout().enqueue(new RequestCallback<LogoutResp>() {
            @Override
            public void onResponse(retrofit2.Call<LogoutResp> call, retrofit2.Response<LogoutResp> response) {
                if (response == null || response.body() == null) {
                    logoutCallBack.onOut(false);
                    showSmsLogin("服务器通信异常");
                    return;
                }

                LogoutResp logoutResp = response.body();
                if (logoutResp.getError_code() == 0) {
                    //退出成功
                    TokenHelper.saveToken("");
                    userInfo = new UserInfo();
                    SPUtils.INSTANCE.clear(context);
                    logoutCallBack.onOut(true);
                } else {
                    logoutCallBack.onOut(false);
                    showSmsLogin(logoutResp.getError_message());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LogoutResp> call, Throwable t) {
                logoutCallBack.onOut(false);
                showSmsLogin("请求失败");
            }
        });
    }


    /**
     * 账号注销
     */
    public void cancellation(LogoutCallBack logoutCallBack) {
        // Same flow and cleanup as logout, sent to the cancellation endpoint.
        userService.cancellation().enqueue(new RequestCallback<LogoutResp>() {
            @Override
            public void onResponse(retrofit2.Call<LogoutResp> call, retrofit2.Response<LogoutResp> response) {
                if (response == null || response.body() == null) {
                    logoutCallBack.onOut(false);
                    showSmsLogin("服务器通信异常");
                    return;
                }

                LogoutResp logoutResp = response.body();
                if (logoutResp.getError_code() == 0) {
                    //注销成功
                    TokenHelper.saveToken("");
                    userInfo = new UserInfo();
                    SPUtils.INSTANCE.clear(context);
                    logoutCallBack.onOut(true);
                } else {
                    logoutCallBack.onOut(false);
                    showSmsLogin(logoutResp.getError_message());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LogoutResp> call, Throwable t) {
                logoutCallBack.onOut(false);
                showSmsLogin("请求失败");
            }
        });
    }




    /***
     * 微信登录
     */
    public void verifyWXToken(String openid, String access_token) {
        // Defaults -1 and "未知" stay if the body is missing or any step throws, since the catch is
        // empty. The listener is therefore still called, with an empty token.
        int error_code = -1;
        String error_message = "未知";
        String token = "";
        try {
            JSONObject map = new JSONObject();
            map.put("open_id", openid);
            map.put("access_token", access_token);
            String jsonBody = map.toString();
            RequestBody mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
            // Posts JSON {"open_id","access_token"} with qid and udi device headers; execute
            // blocks, so the caller must be off the main thread.
            Request request = new Request.Builder().url(base_url + "/api/user/login_wx").post(mBody)
                    .addHeader("qid", Device.getQID())
                    .addHeader("udi", Device.getUDI())
                    .build();

            OkHttpClient client = new OkHttpClient();
            okhttp3.Call call = client.newCall(request);
            okhttp3.Response response = call.execute();
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                error_code = jsonObject.getInt("error_code");
                error_message = jsonObject.getString("error_message");
                // The token is read only for error_code 0. For example, error_code 5 leaves the
                // token "" while passing the server's message through.
                if (error_code == 0) {
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    token = data.getString("token");
                }
            }
        } catch (Exception e) {
        }
        // This local UserInfo shadows the field; only the token is passed on, and the cached
        // profile is not updated here.
        UserInfo userInfo = new UserInfo();
        userInfo.setToken(token);
        if (wxLoginEvent != null)
            wxLoginEvent.onLogin(userInfo, error_code, error_message);
    }

    /**
     * 一键登录
     */
    private void verifyPhoneToken(String umeng_token) {
        // Same exchange as verifyWXToken for the Umeng token, sent to the one-tap endpoint. It
        // runs on a new thread because execute blocks, and it reports through the shared
        // wxLoginEvent.
        new Thread(() -> {
            String token = "";
            int error_code = -1;
            String error_message = "未知";
            try {
                JSONObject map = new JSONObject();
                map.put("token", umeng_token);
                String jsonBody = map.toString();
                RequestBody mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
                Request request = new Request.Builder().url(base_url + "/api/user/login_phone_one_key").post(mBody)
                        .addHeader("qid", Device.getQID())
                        .addHeader("udi", Device.getUDI())
                        .build();
                OkHttpClient client = new OkHttpClient();
                okhttp3.Call call = client.newCall(request);
                okhttp3.Response response = call.execute();
                ResponseBody body = response.body();
                if (body != null) {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    error_code = jsonObject.getInt("error_code");
                    error_message = jsonObject.getString("error_message");
                    if (error_code == 0) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        token = data.getString("token");
                    }
                }
            } catch (Exception e) {
            }
            UserInfo userInfo = new UserInfo();
            userInfo.setToken(token);
            if (wxLoginEvent != null)
                wxLoginEvent.onLogin(userInfo, error_code, error_message);
            // The authorization page closes after reporting, whether or not the server accepted
            // the token.
            closeLoginPage();
        }).start();
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo(LoginCallBack loginCallBack) {
        // A null response is ignored silently. On error_code 0 with data, the cached profile is
        // replaced and the callback is notified first. The token, user id and profile JSON are
        // then saved to preferences.
        userService.getUserInfo().enqueue(new RequestCallback<LoginResp>() {
            @Override
            public void onResponse(retrofit2.Call<LoginResp> call, retrofit2.Response<LoginResp> response) {
                if (response == null || response.body() == null)
                    return;
                LoginResp loginResp = response.body();
                if (loginResp.getError_code() == 0 && loginResp.getData() != null) {
                    //登录成功！
                    userInfo = loginResp.getData();
                    if (loginCallBack != null)
                    loginCallBack.onLoginSuccess(userInfo);
                    TokenHelper.saveToken(userInfo.getToken());
                    SPUtils.INSTANCE.put(context, "USER_ID", userInfo.getId());
                    SPUtils.INSTANCE.put(context, "USERINFO", userInfo.toJSON());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginResp> call, Throwable t) {
                Log.e(TAG, "onResponse: " + t.toString());
            }
        });
    }

    /**
     * 微信登录
     */
    public void wechatLogin(ILoginEvent loginEvent) {
        // The listener is stored before the install check, so later verifyWXToken or
        // wechatLoginError results reach it. A missing WeChat app reports code 100 at once, and
        // sendReq returns its authorization code asynchronously.
        this.wxLoginEvent = loginEvent;
        if (!iwxapi.isWXAppInstalled()) {
            loginEvent.onLogin(null, 100, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_3d";
        iwxapi.sendReq(req);
    }

    public void oneKeyLogin(ILoginEvent loginEvent) {
        // The one-tap path shares the wxLoginEvent slot with WeChat login, so starting either one
        // replaces the other's receiver.
        this.wxLoginEvent = loginEvent;
        quickLogin();
    }


    /**
     * error_code 0 means the server accepted the login, -1 means the local request or parsing
     * failed, and 100 marks WeChat-side failures; userInfo is null for 100.
     */
    public interface ILoginEvent {
        void onLogin(UserInfo userInfo, int error_code, String error_message);
    }
}
