// Stand-in for Umeng's one-key login SDK (com.umeng.umverify), a sign-in service: gets the result of fetching the number ahead.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}
