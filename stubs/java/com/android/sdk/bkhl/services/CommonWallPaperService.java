// Stand-in for the live-wallpaper service of the "bkhl" keep-alive SDK (com.android.sdk.bkhl.services), a
// keep-alive service that is not rebuilt. It keeps the state that the SDK's receivers and refresh task
// (wallpaper.GifDecodeReceiver, WallpaperSetReceiver, WallpaperRefreshTask) read and change, and counts its
// redraws instead of drawing a wallpaper.
package com.android.sdk.bkhl.services;

import android.graphics.Movie;
import android.service.wallpaper.WallpaperService;

public class CommonWallPaperService extends WallpaperService {
    /** The wallpaper's GIF once it is fetched, shared by every engine. */
    public static byte[] gifBytes;
    /** How many of these services are running. */
    static int running;

    public boolean broadcastReceived;
    private boolean firstSetBroadcast = true;
    private Movie movie;
    /** How often the wallpaper was redrawn. */
    public int updates;

    public static boolean isRunning() {
        return running > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running++;
    }

    @Override
    public void onDestroy() {
        running--;
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public static void setBroadcastReceived(CommonWallPaperService service, boolean received) {
        service.broadcastReceived = received;
    }

    public static Movie getMovie(CommonWallPaperService service) {
        return service.movie;
    }

    public static void setMovie(CommonWallPaperService service, Movie movie) {
        service.movie = movie;
    }

    public static boolean isFirstSetBroadcast(CommonWallPaperService service) {
        return service.firstSetBroadcast;
    }

    public static void setFirstSetBroadcast(CommonWallPaperService service, boolean first) {
        service.firstSetBroadcast = first;
    }

    public static void updateWallpaper(CommonWallPaperService service) {
        service.updates++;
    }

    public class WallpaperEngine extends Engine {
        public final CommonWallPaperService service = CommonWallPaperService.this;
        /** How often the GIF was asked for. */
        public int gifRequests;
        /** Set when a broadcast found the wallpaper service not running. */
        public boolean serviceNotAlive;

        public void requestGif() {
            gifRequests++;
        }

        /** The GIF is asked for once; its bytes arrive in gifBytes. */
        public static boolean shouldRequestGif(WallpaperEngine engine) {
            return engine.gifRequests == 0;
        }

        public static void onServiceNotAlive(WallpaperEngine engine) {
            engine.serviceNotAlive = true;
        }

        public static void refresh(WallpaperEngine engine) {
            updateWallpaper(engine.service);
        }
    }
}
