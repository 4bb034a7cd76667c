package core;

import app.broadcast.sequence.EventDispatcher;

import com.android.sdk.bkhl.BkhlSDK;

/**
 * 事件上报
 */
public class Reporter {
    /**
     * 用于 SDK 事件发生时，调用
     *
     * @param eventName     事件名
     * @param eventType     事件类型
     * @param elapsedMillis 事件耗时
     * @param success       事件是否成功
     * @param timestamp     事件发生时间戳
     */
    public static void reportEvent(String eventName,
                                   int eventType,
                                   long elapsedMillis,
                                   boolean success,
                                   long timestamp) {
        ReportEvent reportEvent = new ReportEvent(eventName, eventType, elapsedMillis, success, timestamp);
        // Without a callback the event is dropped, not dispatched, so setting a callback later
        // does not deliver it.
        if (BkhlSDK.callback != null)
            EventDispatcher.dispatch(BkhlSDK.applicationContext, reportEvent);
    }
}
