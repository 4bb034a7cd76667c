/*
 * Reads the inner network ad object from a mediation ad wrapper by reflection and hands it to
 * TTFactory or GdtFactory for material extraction. Every method first asks getAdNetworkPlatformId
 * for the id and stops with "" on a negative value. Next it reads the wrapper's field "a" and
 * follows further fixed field names at depths that depend on the ad type. Id 1 selects TTFactory,
 * id 3 selects GdtFactory, and other ids give "". Reflection errors are printed and end in "".
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

class TTMFactory2921: TTMFactory() {

    /**
     * Suffix gives "TTMAdMaterial-2921".
     */
    override val TAG: String = super.TAG + "-2921"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val platformId = getAdNetworkPlatformId(ad)
        if (platformId < 0) return ""
        try {
            // The field must be declared on ad's runtime class itself. A superclass field would
            // not be found and would raise NoSuchFieldException.
            var tt = ad?.javaClass?.getDeclaredField("a")?.let {
                it.isAccessible = true
                it.get(ad)
            }
            return when (platformId) {
                1 -> {
                    // Express ads need only a second "a" read to reach the object the network
                    // factory expects.
                    tt = tt?.javaClass?.getDeclaredField("a")?.let {
                        it.isAccessible = true
                        it.get(tt)
                    }
                    TTFactory.instance.analyseTTNativeExpressAd(tt)
                }
                3 -> {
                    tt = tt?.javaClass?.getDeclaredField("a")?.let {
                        it.isAccessible = true
                        it.get(tt)
                    }
                    GdtFactory.instance.analyseNativeExpressADView(tt)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            // Errors are logged and not rethrown, so the method falls through to return "".
            e.printStackTrace()
        }
        return ""
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        val platformId = getAdNetworkPlatformId(ad)
        if (platformId < 0) return ""
        try {
            var tt = ad?.javaClass?.getDeclaredField("a")?.let {
                it.isAccessible = true
                it.get(ad)
            }
            // The "B" field lives two superclasses up from tt's class. A null at any step leaves b
            // null, and the chosen factory then receives null.
            val b = tt?.javaClass?.superclass?.superclass?.getDeclaredField("B")?.let {
                it.isAccessible = true
                it.get(tt)
            }
            return when (platformId) {
                1 -> {
                    // Field "a" inside "B" is the network-level reward ad passed to TTFactory.
                    tt = b?.javaClass?.getDeclaredField("a")?.let {
                        it.isAccessible = true
                        it.get(b)
                    }
                    TTFactory.instance.analyseTTRewardVideoAd(tt)
                }
                3 -> {
                    tt = b?.javaClass?.getDeclaredField("a")?.let {
                        it.isAccessible = true
                        it.get(b)
                    }
                    GdtFactory.instance.analyseRewardVideoAD(tt)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ""
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        val platformId = getAdNetworkPlatformId(ad)
        if (platformId < 0) return ""
        try {
            var tt = ad?.javaClass?.getDeclaredField("a")?.let {
                it.isAccessible = true
                it.get(ad)
            }
            // Splash wrappers keep "B" one superclass above tt's class, not two.
            val b = tt?.javaClass?.superclass?.getDeclaredField("B")?.let {
                it.isAccessible = true
                it.get(tt)
            }
            return when (platformId) {
                1 -> {
                    tt = b?.javaClass?.getDeclaredField("a")?.let {
                        it.isAccessible = true
                        it.get(b)
                    }
                    TTFactory.instance.analyseTTSplashAd(tt)
                }
                3 -> {
                    tt = b?.javaClass?.getDeclaredField("a")?.let {
                        it.isAccessible = true
                        it.get(b)
                    }
                    // A null tt here, for example when "B" held null, is passed straight to
                    // GdtFactory.
                    GdtFactory.instance.analyseSplashAd(tt)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ""
    }

}
