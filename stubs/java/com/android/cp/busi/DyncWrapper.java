// Stand-in for the dynamic-module loader (com.android.cp.busi.DyncWrapper): no remote code is loaded
// here, so every init answers on the main thread that no module was delivered.
package com.android.cp.busi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DyncWrapper {
    private DyncWrapper() {
    }

    public abstract static class DyncCallback {
        public abstract void callbackInUI(boolean isSuccess, String zdcName, String version, Object classLoader);

        public abstract void callback(boolean isSuccess, String zdcName, String version, Object classLoader);
    }

    public static void init(Boolean debug, Context context, DyncWrapperConfig config, Object extra, DyncCallback callback) {
        callback.callback(false, null, null, null);
        new Handler(Looper.getMainLooper()).post(() -> callback.callbackInUI(false, null, null, null));
    }
}
