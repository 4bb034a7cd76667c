/*
 * Unwraps mediation ad wrappers by reflection and passes the inner network ad object to TTFactory
 * or GdtFactory, which return the material string. Each method first gets the platform id and
 * returns "" when it is negative. It then reads field "a" of the wrapper and walks further fields
 * by fixed names and depths that match this SDK version's classes. Id 1 goes to TTFactory, 3 goes
 * to GdtFactory, and any other id yields "". Any reflection error is printed and turned into "".
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

class TTMFactory2911: TTMFactory() {

    /**
     * Appends the version suffix, giving "TTMAdMaterial-2911".
     */
    override val TAG: String = super.TAG + "-2911"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val platformId = getAdNetworkPlatformId(ad)
        if (platformId < 0) return ""
        try {
            // getDeclaredField sees only fields declared on that exact class, not inherited ones.
            // A missing field throws NoSuchFieldException, which the catch below turns into "".
            var tt = ad?.javaClass?.getDeclaredField("a")?.let {
                it.isAccessible = true
                it.get(ad)
            }
            return when (platformId) {
                1 -> {
                    // For express ads the network object sits one more "a" field down, with no "B"
                    // hop.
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
            // Swallowing the error lets control reach the final return "", so callers never see an
            // exception.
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
            // "B" is declared two superclasses above tt's runtime class. If that class hierarchy
            // differs, the lookup throws or walks past null.
            val b = tt?.javaClass?.superclass?.superclass?.getDeclaredField("B")?.let {
                it.isAccessible = true
                it.get(tt)
            }
            return when (platformId) {
                1 -> {
                    // Inside "B", field "a" holds the network ad object that is handed on.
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
            // For splash ads "B" sits only one superclass above tt's class, unlike reward ads.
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
