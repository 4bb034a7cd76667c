package app.broadcast.sequence;

import android.util.Log;

/**
 * The keep-alive code's debug log.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        // Always logged at debug level under the tag "Logger".
        Log.d("Logger", message);
    }
}
