/*
 * Leaves all launch handling to DActivity and only adds a JiGuangWake debug log on creation and
 * each time a running instance receives a new intent.
 */
package com.tencent.qqlive;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

public class QqListActivity extends DActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("JiGuangWake", "QqListActivity onWake");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("JiGuangWake", "QqListActivity onNewIntent");
	}
}
