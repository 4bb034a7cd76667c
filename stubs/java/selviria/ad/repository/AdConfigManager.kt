// Stand-in for the ad module's config manager (selviria.ad.repository.AdConfigManager): records a
// config refresh in the module's record (selviria.ad.AdViewFactory.ASKED); no config is fetched.
package selviria.ad.repository

import selviria.ad.AdViewFactory

object AdConfigManager {
    fun config(force: Boolean) {
        AdViewFactory.ASKED.add("config $force")
    }
}
