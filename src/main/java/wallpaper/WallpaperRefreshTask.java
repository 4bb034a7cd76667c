package wallpaper;

import com.android.sdk.bkhl.services.CommonWallPaperService;

/**
 * 刷新壁纸的task
 */
public class WallpaperRefreshTask implements Runnable {

    public final CommonWallPaperService.WallpaperEngine receiver;

    public WallpaperRefreshTask(CommonWallPaperService.WallpaperEngine receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Wraps one engine refresh so it can be scheduled as a Runnable; it holds no other state.
        CommonWallPaperService.WallpaperEngine.refresh(receiver);
    }
}
