package com.mx.seldabex.wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mx.pelrivio.data.KeyPage;
import com.mx.seldabex.mainframe.WebActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Entry point for WeChat Pay's results: hands the outcome of a payment to the open VIP page
 * (WebActivity.obj_), which reports it and makes the user VIP, and closes.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false for an intent that is not WeChat's. No onResp follows then,
        // so the screen closes here.
        if (!WXAPIFactory.createWXAPI(this, new KeyPage().wxKey, true).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // With no VIP page open, the result is dropped and the screen still closes.
        WebActivity page = WebActivity.Companion.getObj_();
        if (page != null) {
            page.onWxPay(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
