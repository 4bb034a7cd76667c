/*
 * Forwards each ad object to the shared GdtFactory instance and returns its string unchanged, with
 * no exception handling of its own.
 */
package ad.material

import ad.material.factory.gdt.GdtFactory

object GdtMaterial {
    fun analyseNativeExpressADView(adView: Any?): String {
        return GdtFactory.getInstance().analyseNativeExpressADView(adView)
    }

    fun analyseRewardVideoAD(adView: Any?): String {
        return GdtFactory.getInstance().analyseRewardVideoAD(adView)
    }

    fun analyseSplashAd(splashAd: Any?): String {
        return GdtFactory.getInstance().analyseSplashAd(splashAd)
    }
}
