/*
 * Activity built on JPush's DActivity that logs under the JiGuangWake tag when created or given a
 * new intent; everything else comes from DActivity.
 */
package com.netease.cloudmusic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

public class MusicActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("JiGuangWake", "MusicActivity onWake");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("JiGuangWake", "MusicActivity onNewIntent");
    }
}
