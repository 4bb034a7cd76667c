/*
 * Receives WeChat SDK results by handing its launch intent to the shared IWXAPI, which then calls
 * onReq or onResp on this activity. onResp branches on the error code, then on the response type,
 * which is matched against the login (1) and share (2) fields. A successful login passes the auth
 * code to UserUtil.loginByWeChat. Denials, cancels and other failures show a toast, call
 * wechatLoginError and close the page.
 */
package com.mx.pelrivio.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mx.pelrivio.UserUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Entry point for results from the WeChat SDK. It forwards login codes to UserUtil and reports
 * denials, cancels and other failures through wechatLoginError.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * These values are compared with BaseResp.getType(), matching the SDK's send-auth and
     * send-message command types.
     */
    private int type_login = 1;//登录
    private int type_share = 2;//分享
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        IWXAPI api = UserUtil.inst().getIwxapi();
        // Without an initialized api nothing can handle the intent, so the activity shows a toast
        // and stays open without calling finish.
        if (api == null) {
            Toast.makeText(this, "wx id not init", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            api.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReq(BaseReq req) {
        Log.e("sax", "onReq: " + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("sax", "onReq: " + resp);
        if (resp == null) {
            return;
        }
        int type = resp.getType();
        // Any other error code (sending failed, unsupported...) ends a login with an error too.
        switch (resp.errCode) {
            // Share denials and cancels go through wechatLoginError just like login failures. A
            // response of any other type falls through here without finish, leaving the page open.
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                if (type == type_login) {
                    Toast.makeText(this, "微信授权被拒绝", Toast.LENGTH_SHORT).show();
                    UserUtil.inst().wechatLoginError("微信授权被拒绝");
                    finish();
                } else if (type == type_share) {
                    Toast.makeText(this, "微信分享被拒绝", Toast.LENGTH_SHORT).show();
                    UserUtil.inst().wechatLoginError("微信分享被拒绝");
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                if (type == type_login) {
                    Toast.makeText(this, "微信授权取消", Toast.LENGTH_SHORT).show();
                    UserUtil.inst().wechatLoginError("微信授权取消");
                    finish();
                } else if (type == type_share) {
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    UserUtil.inst().wechatLoginError("分享取消");
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                String code = "";
                if (type == type_login) {
                    // Only a SendAuth.Resp carries the code; any other response class of the login
                    // type leaves the page open.
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp auth = ((SendAuth.Resp) resp);
                        code = auth.code ;
                        //处理登录
                        if (auth.state.startsWith("wechatBind")) {
                            Toast.makeText(this, "暂不支持绑定微信", Toast.LENGTH_SHORT).show();
                            finish();
                            //暂时不支持微信绑定
                            UserUtil.inst().wechatLoginError("暂不支持绑定微信");
                            return;
                        }
                        //登录 微信回调返回
                        UserUtil.inst().loginByWeChat(code);
                        //关闭页面
                        finish();
                    }
                } else if (type == type_share) {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // Unlike the cases above, this branch finishes for every response type, not only login
            // and share.
            default:
                if (type == type_login) {
                    Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
                    UserUtil.inst().wechatLoginError("微信授权失败");
                }
                finish();
                break;
        }
    }
}
