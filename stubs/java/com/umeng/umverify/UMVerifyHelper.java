// Stand-in for Umeng's one-key (carrier number) login SDK (com.umeng.umverify), a sign-in service that is not
// rebuilt: as on a device where the carrier login is not available it answers "not available" (code 600007),
// unless a test sets the token the carrier would give; then a token request answers code 600000 with it. The
// SDK's own login page is not shown.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class UMVerifyHelper {
    /** Set only by a test: the carrier's token for this phone; null: one-key login is not available. */
    public static String tokenForTest;

    private static UMVerifyHelper instance;

    private UMTokenResultListener authListener;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    /**
     * The secret is ignored here, so a wrong one never makes a token request fail.
     */
    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        authListener = listener;
    }

    /**
     * timeout is ignored and the listener is called before this returns; the SDK answers later.
     */
    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (tokenForTest == null) {
            listener.onTokenFailed("", answer(null));
        } else {
            listener.onTokenSuccess("");
        }
    }

    public void getLoginToken(Context context, int timeout) {
        String token = tokenForTest;
        if (token == null) {
            authListener.onTokenFailed(answer(null));
        } else {
            authListener.onTokenSuccess(answer(token));
        }
    }

    private static String answer(String token) {
        try {
            JSONObject json = new JSONObject();
            if (token == null) {
                return json.put("code", "600007").put("msg", "本机号码一键登录不可用").toString();
            }
            return json.put("code", "600000").put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }
}
