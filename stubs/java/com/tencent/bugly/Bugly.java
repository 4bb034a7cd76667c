// Stand-in for Tencent Bugly (com.tencent.bugly.Bugly): service stand-in; crash reporting is not rebuilt, so marking a development device has no effect.
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
    private Bugly() {
    }

    /** No effect: there is no crash report to tag. */
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }
}
