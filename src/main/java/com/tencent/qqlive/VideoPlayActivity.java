/*
 * Passes every launch to DActivity unchanged, writing a JiGuangWake debug line when created and
 * again whenever an existing instance is handed a new intent.
 */
package com.tencent.qqlive;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

public class VideoPlayActivity extends DActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("JiGuangWake", "VideoPlayActivity onWake");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("JiGuangWake", "VideoPlayActivity onNewIntent");
	}
}
