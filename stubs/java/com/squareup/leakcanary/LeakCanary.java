// Stand-in for LeakCanary 1.x (com.squareup.leakcanary.LeakCanary): service stand-in; tells the analyzer process by its name and hands out a RefWatcher, with no heap analysis.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {
    private LeakCanary() {
    }

    /** True in the process LeakCanary analyzes heaps in: its name ends with ":leakcanary". */
    public static boolean isInAnalyzerProcess(Context context) {
        String processName = Application.getProcessName();
        return processName != null && processName.endsWith(":leakcanary");
    }

    /** The watcher for the app; it watches nothing, since leak analysis is not rebuilt. */
    public static RefWatcher install(Application application) {
        return new RefWatcher();
    }
}
