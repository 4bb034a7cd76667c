/*
 * Activity based on JPush's DActivity that logs under JiGuangWake when created or given a new
 * intent; DActivity supplies all other behavior.
 */
package com.qq.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

public class ChatActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("JiGuangWake", "ChatActivity onWake");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("JiGuangWake", "ChatActivity onNewIntent");
    }
}
