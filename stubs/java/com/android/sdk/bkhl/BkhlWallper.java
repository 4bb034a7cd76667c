// Stand-in for the "bkhl" keep-alive SDK's wallpaper entry (com.android.sdk.bkhl), a keep-alive service that
// is not rebuilt: the live wallpaper is alive while its service (CommonWallPaperService) runs, and reports
// are kept in REPORTED instead of being sent.
package com.android.sdk.bkhl;

import android.content.Context;

import com.android.sdk.bkhl.services.CommonWallPaperService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BkhlWallper {
    /** The events reported, in order. */
    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    private BkhlWallper() {
    }

    public static boolean isWallPaperServiceAlive(Context context) {
        return CommonWallPaperService.isRunning();
    }

    public static void wallPaperReport(String event) {
        REPORTED.add(event);
    }
}
