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

    public final CommonWallPaperService.WallpaperEngine receiver;
    public final CommonWallPaperService service;

    public GifDecodeReceiver(CommonWallPaperService.WallpaperEngine receiver, CommonWallPaperService service) {
        this.receiver = receiver;
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set before the liveness check, so it is recorded even when the wallpaper service is not
        // running.
        CommonWallPaperService.setBroadcastReceived(receiver.service, true);
        //壁纸服务未运行时
        if (!BkhlWallper.isWallPaperServiceAlive(context)) {
            CommonWallPaperService.WallpaperEngine.onServiceNotAlive(receiver);
        } else {
            //已有gif数据就开始解码
            byte[] bytes = CommonWallPaperService.gifBytes;
            if (bytes != null) {
                // Decodes the shared bytes again on every broadcast; a null movie here means the
                // bytes could not be decoded.
                CommonWallPaperService.setMovie(receiver.service, Movie.decodeByteArray(bytes, 0, bytes.length));
                Logger.log("bytesGif 是否为空：" + (CommonWallPaperService.gifBytes == null) + " movie 是否为空：" + (CommonWallPaperService.getMovie(receiver.service) == null));
            } else if (CommonWallPaperService.WallpaperEngine.shouldRequestGif(receiver)) {
                // Requested only when no bytes are cached and the engine allows a request.
                receiver.requestGif();
            }
        }
        // Runs on every path, including when the service is not alive.
        CommonWallPaperService.updateWallpaper(receiver.service);
    }
}
