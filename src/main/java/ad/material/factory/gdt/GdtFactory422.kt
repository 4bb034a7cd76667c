/*
 * Gets the ad data for the same three ad kinds by passing each object, its class and defaultCheck
 * to ReflectUtils.getGDT, then parsing the result's text with parseExpress. There is no try/catch,
 * so exceptions that getGDT lets out reach the caller. A null object or a null parse result gives
 * an empty string.
 */
package ad.material.factory.gdt

import ad.material.utils.ReflectUtils

import android.util.Log

open class GdtFactory422 : GdtFactory() {

    /**
     * The suffix marks this factory's log lines.
     */
    override fun getTAG(): String {
        return super.getTAG() + "-4.422.1292"
    }

    override fun analyseNativeExpressADView(adView: Any?): String {
        if (adView != null) {
            val gdt = ReflectUtils.getGDT(adView.javaClass, adView, defaultCheck)
            val type2: String? = gdt?.toString()
            Log.d(getTAG(), "TYPE2 = $type2")
            return parseExpress(type2)
        }
        return ""
    }

    override fun analyseRewardVideoAD(rewardVideoAD: Any?): String {
        if (rewardVideoAD != null) {
            val gdt = ReflectUtils.getGDT(rewardVideoAD.javaClass, rewardVideoAD, defaultCheck)
            val type3: String? = gdt?.toString()
            Log.d(getTAG(), "TYPE3 = $type3")
            // A null from parseExpress falls through to the empty string below.
            parseExpress(type3)?.let {
                return it
            }
        }
        return ""
    }

    override fun analyseSplashAd(splashAd: Any?): String {
        if (splashAd != null) {
            val gdt = ReflectUtils.getGDT(splashAd.javaClass, splashAd, defaultCheck)
            val type15: String? = gdt?.toString()
            Log.d(getTAG(), "TYPE15 = $type15")
            parseExpress(type15)?.let {
                return it
            }
        }
        return ""
    }
}
