/*
 * Receiver tied to one wallpaper engine. On each broadcast it marks its service as having received
 * one. It then handles a wallpaper service that is not running, decodes the shared GIF bytes into
 * a Movie for the service, or asks the engine to fetch the GIF. It ends by updating the wallpaper.
 */
package wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Movie;

import app.broadcast.sequence.Logger;

import com.android.sdk.bkhl.BkhlWallper;
import com.android.sdk.bkhl.services.CommonWallPaperService;

/**
 * 解码gif的广播
 */
public class GifDecodeReceiver extends BroadcastReceiver {

    public final CommonWallPaperService.WallpaperEngine engine;
    public final CommonWallPaperService service;

    public GifDecodeReceiver(CommonWallPaperService.WallpaperEngine engine, CommonWallPaperService service) {
        this.engine = engine;
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonWallPaperService.setBroadcastReceived(engine.service, true);
        //壁纸服务未运行时
        if (!BkhlWallper.isWallPaperServiceAlive(context)) {
            CommonWallPaperService.WallpaperEngine.onServiceNotAlive(engine);
        } else {
            //已有gif数据就开始解码
            byte[] bytes = CommonWallPaperService.gifBytes;
            if (bytes != null) {
                CommonWallPaperService.setMovie(engine.service, Movie.decodeByteArray(bytes, 0, bytes.length));
                Logger.log("bytesGif 是否为空：" + (CommonWallPaperService.gifBytes == null) + " movie 是否为空：" + (CommonWallPaperService.getMovie(engine.service) == null));
            } else if (CommonWallPaperService.WallpaperEngine.shouldRequestGif(engine)) {
                engine.requestGif();
            }
        }
        CommonWallPaperService.updateWallpaper(engine.service);
    }
}
