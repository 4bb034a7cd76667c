// Stand-in for the Magic ad SDK's event report to its ad server (android.magic.sdk.ad.DSPReport), an
// ad service that is not rebuilt: it keeps the action of each event it is given, in order, and
// sends nothing.
package android.magic.sdk.ad

import java.util.concurrent.CopyOnWriteArrayList

object DSPReport {
    const val ACTION_SHOW = "show"
    const val ACTION_CLOSE = "close"
    const val ACTION_CLICK = "click"

    /** The actions reported, oldest first. */
    @JvmField
    val REPORTED = CopyOnWriteArrayList<String>()

    fun report(action: String, extra: Any?, item: Any) {
        REPORTED.add(action)
    }
}
