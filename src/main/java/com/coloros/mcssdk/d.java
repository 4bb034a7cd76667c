/*
 * ServiceConnection that, once bound, copies the held Intent's extras into a fresh Bundle and
 * passes it to the remote service's process call. It then unbinds itself through the PushManager's
 * context.
 */
package com.coloros.mcssdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.coloros.mcssdk.utils.LogUtil;
import com.mcs.aidl.IMcsSdkService;

/**
 * 绑定推送服务后，把 Intent 的附加数据交给服务处理，然后解绑
 */
final class d implements ServiceConnection {

    final PushManager b;
    final Intent a;

    d(PushManager pushManager, Intent intent) {
        this.b = pushManager;
        this.a = intent;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Bundle commandBundle = new Bundle();
        commandBundle.putAll(a.getExtras());

        try {
            IMcsSdkService service = IMcsSdkService.Stub.asInterface(iBinder);
            service.process(commandBundle);
        } catch (Exception e) {
            LogUtil.d("bindMcsService exception:" + e);
        }

        // Unbinding runs whether or not the call threw, so each binding carries just this one
        // command.
        b.mContext.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
