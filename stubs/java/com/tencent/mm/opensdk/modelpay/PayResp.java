// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a payment service: WeChat Pay's answer to a payment.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** errCode 0: the order was paid. */
public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5;
    }
}
