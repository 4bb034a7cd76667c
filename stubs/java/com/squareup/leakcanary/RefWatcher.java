// Stand-in for LeakCanary 1.x (com.squareup.leakcanary.RefWatcher): service stand-in; the object LeakCanary.install returns, with no member called by the app.
package com.squareup.leakcanary;

public final class RefWatcher {
    RefWatcher() {
    }
}
