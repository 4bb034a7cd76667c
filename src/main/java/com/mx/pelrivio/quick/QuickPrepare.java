/*
 * Pre-load listener handed to the one-key login SDK; both the success and failure callbacks only
 * log the string they receive.
 */
package com.mx.pelrivio.quick;

import android.util.Log;

import com.umeng.umverify.listener.UMTokenResultListener;

public class QuickPrepare implements UMTokenResultListener {

    @Override
    public void onTokenSuccess(final String s) {
        Log.d("", "QuickPrepare onTokenSuccess 预加载的回调：" + s);
    }

    @Override
    public void onTokenFailed(final String s) {
        Log.d("", "QuickPrepare onTokenFailed 预加载的回调：" + s);
    }

}
