/*
 * Passes each ad object, together with its runtime class and the inherited defaultCheck, to
 * ReflectUtils.getByteDance. The result is turned into text and handed to the parser for its ad
 * kind. No field or method name is fixed in this class. The class is open so that other factories
 * can reuse the same lookups.
 */
package ad.material.factory.tt

import ad.material.utils.ReflectUtils

import android.util.Log

open class TTFactory4001 : TTFactory() {
    override val TAG: String get() = super.TAG + "-4001"
    override fun analyseTTNativeExpressAd(bidAd: Any?): String {
        // ad stays "" when bidAd is null, the lookup returns null or it throws. In all three cases
        // the parser still runs, with "" as its input.
        var ad = ""
        try {
            bidAd?.let {
                // it::class.java is the runtime class, so subclasses of the ad type are handled by
                // the same call.
                val bid7 = ReflectUtils.getByteDance(it::class.java, it, defaultCheck)
                Log.d(TAG, "TYPE7  = $bid7")
                if (bid7 != null) ad = bid7.toString()
            }
        } catch (t: Throwable) {
        }
        return parseNativeExpressAd(ad)
    }

    override fun analyseTTRewardVideoAd(bidAd: Any?): String {
        var ad = ""
        try {
            bidAd?.let {
                val bid9 = ReflectUtils.getByteDance(it::class.java, it, defaultCheck)
                Log.d(TAG, "TYPE9  = $bid9")
                if (bid9 != null) ad = bid9.toString()
            }
        } catch (t: Throwable) {
        }
        return parseVideo(ad)
    }

    override fun analyseTTFullScreenVideoAd(bidAd: Any?): String {
        var ad = ""
        try {
            bidAd?.let {
                val bid10 = ReflectUtils.getByteDance(it::class.java, it, defaultCheck)
                Log.d(TAG, "TYPE10  = $bid10")
                if (bid10 != null) ad = bid10.toString()
            }
        } catch (t: Throwable) {
        }
        return parseVideo(ad)
    }

    override fun analyseTTSplashAd(bidAd: Any?): String {
        var ad = ""
        try {
            bidAd?.let {
                val bid14 = ReflectUtils.getByteDance(it::class.java, it, defaultCheck)
                Log.d(TAG, "TYPE14  = $bid14")
                if (bid14 != null) ad = bid14.toString()
            }
        } catch (t: Throwable) {
        }
        return parseSplash(ad)
    }
}
