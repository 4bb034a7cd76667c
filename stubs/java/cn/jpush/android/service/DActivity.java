// Stand-in for the JPush/JCore SDK's wake activity (cn.jpush.android.service.DActivity), a push
// keep-alive service that is not rebuilt: another app starts it to wake this one. It has nothing to
// show (its subclasses are declared transparent), so it closes as soon as it is opened or reused.
package cn.jpush.android.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }
}
