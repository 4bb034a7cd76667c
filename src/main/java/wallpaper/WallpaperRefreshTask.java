/*
 * Runnable that refreshes one wallpaper engine by passing it to the engine class's static refresh.
 */
package wallpaper;

import com.android.sdk.bkhl.services.CommonWallPaperService;

/**
 * 刷新壁纸的task
 */
public class WallpaperRefreshTask implements Runnable {

    public final CommonWallPaperService.WallpaperEngine engine;

    public WallpaperRefreshTask(CommonWallPaperService.WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        CommonWallPaperService.WallpaperEngine.refresh(engine);
    }
}
