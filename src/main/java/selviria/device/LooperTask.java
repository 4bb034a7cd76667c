/*
 * Schedules Function callbacks on a single background HandlerThread that starts once, when the
 * class initializes.
 */
package selviria.device;

import android.os.Handler;
import android.os.HandlerThread;

class LooperTask {
    private static final Handler mHandler;
    static {
        HandlerThread thread = new HandlerThread("device_thread");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Invokes the function once per interval. A value of zero or less runs it synchronously on the
     * caller's thread; any other value posts it after that many milliseconds, so (0, 1000) runs it
     * twice.
     */
    static void looper(Function function, long... intervals) {
        for (long interval : intervals) {
            if(interval <= 0) {
                function.invoke();
            } else {
                mHandler.postDelayed(function::invoke, interval);
            }
        }
    }

    static void execute(Function function, long interval) {
        mHandler.postDelayed(function::invoke, interval);
    }
}
