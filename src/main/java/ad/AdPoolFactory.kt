/*
 * Forwards ad loading to a factory class found by reflection through MultiDexExtra, and casts its
 * result to AdView.
 */
package ad

import ad.repository.AdInfo
import ad.utils.MultiDexExtra
import android.view.ViewGroup

object AdPoolFactory {
    /**
     * A null from invoke passes through as null; any other non-AdView result makes the cast throw
     * ClassCastException.
     */
    fun loadAd(info: AdInfo, container: ViewGroup): AdView? {
        // Resolved by reflection on the ad module's AdPoolFactory
        return MultiDexExtra.invoke("selviria.ad.AdPoolFactory", "loadAd",
            arrayOf(AdInfo::class.java, ViewGroup::class.java),
            arrayOf(info, container)
        ) as AdView?
    }
}
