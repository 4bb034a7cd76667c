// Stand-in for the ad module's config manager (selviria.ad.repository.AdConfigManager): records a
// config refresh in the module's record (selviria.ad.AdViewFactory.ASKED); no config is fetched.
// Its Gson is the one the ad strategies store their limits with.
package selviria.ad.repository

import com.google.gson.Gson
import selviria.ad.AdViewFactory

object AdConfigManager {
    val gson = Gson()

    fun config(force: Boolean) {
        AdViewFactory.ASKED.add("config $force")
    }
}
