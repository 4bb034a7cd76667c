// Stand-in for the ad module's facade (selviria.ad.AdViewFactory), an ad service that is not
// rebuilt: it records what the app's ad shell (ad.AdViewFactory) asks of it, in order, and serves
// no ad.
package selviria.ad

import ad.MagicAdConfig
import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

object AdViewFactory {
    /** What was asked, oldest first: "init {app_id=53, ...}", "updateInfo {...}", "preLoad", "config true". */
    @JvmField
    val ASKED = CopyOnWriteArrayList<String>()

    fun init(app: Application, config: MagicAdConfig) {
        ASKED.add("init " + config.info.toSortedMap())
    }

    fun updateInfo(info: Map<String, String>) {
        ASKED.add("updateInfo " + info.toSortedMap())
    }

    fun preLoad() {
        ASKED.add("preLoad")
    }
}
