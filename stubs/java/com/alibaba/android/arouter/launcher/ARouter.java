// Stand-in for ARouter (com.alibaba.android.arouter.launcher.ARouter): service stand-in; the built app registers no routes, so init has nothing to set up.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

public final class ARouter {
    private ARouter() {
    }

    /** Nothing to load: no route tables are generated for this app. */
    public static void init(Application application) {
    }
}
