// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service that is not rebuilt: as on a
// device without WeChat it answers "not installed", unless a test sets the answer WeChat would give. With an
// answer, a sign-in request comes back as WeChat does it: WeChat starts the app's
// <package>.wxapi.WXEntryActivity, whose handleIntent hands the answer on. A payment's answer comes to
// <package>.wxapi.WXPayEntryActivity in the same way (the payment stand-in, com.jalvono.pay, starts it).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    /** The extras of the intent that carries WeChat's answer: its errCode, and its type (5 for a payment). */
    public static final String ERR_CODE = "wx_err_code";
    public static final String TYPE = "wx_type";
    private static final String CODE = "wx_code";
    private static final String STATE = "wx_state";

    /** Set only by a test: WeChat's answer to a sign-in (errCode, and code on success); null: not installed. */
    public static SendAuth.Resp answerForTest;

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored here, unlike the SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return answerForTest != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return answerForTest != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SendAuth.Resp answer = answerForTest;
                // Requests other than sign-in, such as a payment, give false here, where WeChat
                // would take them.
                if (answer == null || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                app.startActivity(new Intent()
                        .setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(ERR_CODE, answer.errCode)
                        .putExtra(CODE, answer.code)
                        .putExtra(STATE, ((SendAuth.Req) req).state));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                if (intent.getIntExtra(TYPE, 1) == new PayResp().getType()) {
                    PayResp pay = new PayResp();
                    pay.errCode = intent.getIntExtra(ERR_CODE, 0);
                    handler.onResp(pay);
                    return true;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
