// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): no Xiaomi push service runs here, so it
// only records the registrations the app asks for and never answers one.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MiPushClient {
    /** The app ids registerPush was called with, in order. */
    public static final List<String> REGISTERED = new CopyOnWriteArrayList<>();

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        REGISTERED.add(appId);
    }
}
