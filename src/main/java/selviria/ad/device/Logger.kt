package selviria.ad.device

import android.util.Log

/**
 * The ad code's log: Logger.tag(name).debug(...) or Logger.withTag(name).log(...) writes a line to
 * android.util.Log under that tag.
 */
object Logger {
    @JvmStatic
    fun tag(tag: String) = Tagged(tag)

    fun withTag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        // log writes exactly as debug does.
        fun log(msg: String) = debug(msg)

        fun debug(msg: String) {
            Log.d(tag, msg)
        }

        fun warn(msg: String) {
            Log.w(tag, msg)
        }

        fun error(msg: String) {
            Log.e(tag, msg)
        }
    }
}
