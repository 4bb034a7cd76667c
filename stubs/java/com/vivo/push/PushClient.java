// Stand-in for the vivo push SDK (com.vivo.push): no vivo push service runs here, so it only
// records what the app asks of it and never hands out a registration id.
package com.vivo.push;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushClient {
    /** What the app asked, in order: "initialize", "turnOnPush". */
    public static final List<String> ASKED = new CopyOnWriteArrayList<>();
    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
        ASKED.add("initialize");
    }

    /**
     * The listener is never called here; vivo's SDK calls onStateChanged.
     */
    public void turnOnPush(IPushActionListener listener) {
        ASKED.add("turnOnPush");
    }
}
