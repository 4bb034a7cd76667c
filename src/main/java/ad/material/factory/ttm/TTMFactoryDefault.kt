/*
 * Implements every analyse method as a no-op that ignores its argument and returns an empty
 * string, so no reflection or delegation happens; only the tag differs, ending in -default.
 */
package ad.material.factory.ttm

class TTMFactoryDefault: TTMFactory() {

    override fun getTAG(): String {
        return super.getTAG() + "-default"
    }

    /**
     * 分析 TTNativeExpressAd 对象
     */
    override fun analyseTTNativeExpressAd(ttNativeExpressAd: Any?): String {
        return ""
    }

    /**
     * 分析 TTRewardVideoAd 对象
     */
    override fun analyseTTRewardVideoAd(ttRewardVideoAd: Any?): String {
        return ""
    }

    /**
     * 分析 TTSplashAd 对象
     */
    override fun analyseTTSplashAd(ttSplashAd: Any?): String {
        return ""
    }
}
