// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service: a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
