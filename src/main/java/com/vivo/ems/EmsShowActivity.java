/*
 * Adds nothing to DActivity beyond JiGuangWake debug logging, once when the activity is created
 * and once per new intent delivered to it.
 */
package com.vivo.ems;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

public class EmsShowActivity extends DActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("JiGuangWake", "EmsShowActivity onWake");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("JiGuangWake", "EmsShowActivity onNewIntent");
	}
}
