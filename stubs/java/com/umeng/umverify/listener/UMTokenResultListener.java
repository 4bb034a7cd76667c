// Stand-in for Umeng's one-key login SDK (com.umeng.umverify), a sign-in service: gets the result JSON of a token request.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
