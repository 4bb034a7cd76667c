// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service: WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** The kind of request answered (1: sign-in). */
    public abstract int getType();
}
