/*
 * Holds one SDK event's fields; when the event dispatcher calls report, it turns the dispatcher's
 * map into JSON and passes it, with those fields, to the callback set on BkhlSDK.
 */
package core;

import app.broadcast.sequence.EventDispatcher;

import com.android.sdk.bkhl.BkhlSDK;
import com.android.sdk.bkhl.BkhlWallper;
import com.cp.sdk.common.utils.SimpleJson;

import java.util.HashMap;

/**
 * SDK 事件上报 回调
 */
public final class ReportEvent implements EventDispatcher.ReportCallback {

    public final String eventName;
    public final int eventType;
    public final long elapsedMillis;
    public final boolean success;
    public final long timestamp;

    public ReportEvent(String eventName,
                       int eventType,
                       long elapsedMillis,
                       boolean success,
                       long timestamp) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.elapsedMillis = elapsedMillis;
        this.success = success;
        this.timestamp = timestamp;
    }

    /**
     * Needs BkhlSDK.callback to be non-null, which Reporter checks before dispatching. Whether the
     * wallpaper service is alive is read here, at report time, not when the event was created.
     */
    @Override
    public void report(HashMap<String, Object> eventMap) {

        //通过 json 转换
        String json = new SimpleJson().fromHashMap(eventMap);

        //回调
        BkhlSDK.callback.doReport(eventName,
                eventType,
                elapsedMillis,
                success,
                timestamp,
                BkhlWallper.isWallPaperServiceAlive(BkhlSDK.applicationContext),
                json);
    }
}
