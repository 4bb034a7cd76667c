/*
 * Passes native express, reward video and splash ad objects to the shared KsFactory instance. Any
 * exception the factory throws becomes an empty string, so callers never see it.
 */
package ad.material

import ad.material.factory.ks.KsFactory

object KsAdMaterial {
    fun analyseNativeExpressAd(any: Any?): String {
        return kotlin.runCatching {
            KsFactory.getInstance().analyseNativeExpressADView(any)
        }.getOrElse { "" }
    }

    fun analyseRewardVideoAd(any: Any?): String {
        return kotlin.runCatching {
            KsFactory.getInstance().analyseRewardVideoAD(any)
        }.getOrElse { "" }
    }

    fun analyseSplashAd(any: Any?): String {
        return kotlin.runCatching {
            KsFactory.getInstance().analyseSplashAd(any)
        }.getOrElse { "" }
    }
}
