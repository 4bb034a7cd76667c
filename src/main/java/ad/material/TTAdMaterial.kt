/*
 * Passes four kinds of ad object to the shared TTFactory instance, one method per kind. Each call
 * is wrapped in runCatching, so any exception from the factory yields an empty string instead of
 * reaching the caller. A successful result is returned as is.
 */
package ad.material

import ad.material.factory.tt.TTFactory

object TTAdMaterial {
    fun analyseTTNativeExpressAd(any: Any?): String {
        return kotlin.runCatching {
            TTFactory.getInstance().analyseTTNativeExpressAd(any)
        }.getOrElse { "" }
    }

    fun analyseTTRewardVideoAd(any: Any?): String {
        return kotlin.runCatching {
            TTFactory.getInstance().analyseTTRewardVideoAd(any)
        }.getOrElse { "" }
    }

    fun analyseTTFullScreenVideoAd(any: Any?): String {
        return kotlin.runCatching {
            TTFactory.getInstance().analyseTTFullScreenVideoAd(any)
        }.getOrElse { "" }
    }

    fun analyseTTSplashAd(any: Any?): String {
        return kotlin.runCatching {
            TTFactory.getInstance().analyseTTSplashAd(any)
        }.getOrElse { "" }
    }
}
