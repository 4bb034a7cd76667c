/*
 * Receiver bound to one wallpaper service; only on the first set-wallpaper broadcast does it log,
 * report an event and update the wallpaper.
 */
package wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.broadcast.sequence.Logger;

import com.android.sdk.bkhl.BkhlWallper;
import com.android.sdk.bkhl.services.CommonWallPaperService;

/**
 * 设置壁纸的广播
 */
public class WallpaperSetReceiver extends BroadcastReceiver {

    public final CommonWallPaperService service;

    public WallpaperSetReceiver(CommonWallPaperService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonWallPaperService.isFirstSetBroadcast(service)) {
            Logger.log("首次接收到设置壁纸的广播");
            BkhlWallper.wallPaperReport("wallpaper_app_set_other");
            CommonWallPaperService.updateWallpaper(service);
        }
        // Cleared after the check on every broadcast, so later broadcasts skip the report and
        // update.
        CommonWallPaperService.setFirstSetBroadcast(service, false);
    }
}
