/*
 * Picks a version-specific subclass that reads ad material out of mediation SDK ad objects by
 * reflection, and exposes it through instance. The lazy initializer asks one of two SDK classes
 * for its version string and maps exact version strings to subclasses, with TTMFactoryDefault as
 * the fallback. Subclasses call getAdNetworkPlatformId to learn which underlying network served an
 * ad, and then pass the unwrapped object to another factory.
 */
package ad.material.factory.ttm

abstract class TTMFactory {

    open val TAG = "TTMAdMaterial"

    companion object {
        private val factory: TTMFactory by lazy {
            // Any failure, such as a missing class or method, yields "", which sends control to
            // the second lookup. invoke(null) works only because getSdkVersion is called as a
            // static method.
            var sdkVersion = try {
                Class.forName("com.bytedance.msdk.api.TTMediationAdSdk").getMethod("getSdkVersion").invoke(null)?.toString()
            } catch (throwable: Throwable) {
                ""
            }
            if (sdkVersion.isNullOrEmpty()) {
                sdkVersion = try {
                    Class.forName("com.bytedance.msdk.api.v2.GMMediationAdSdk").getMethod("getSdkVersion").invoke(null)?.toString()
                } catch (throwable: Throwable) {
                    ""
                }
            }
            when(sdkVersion) {
                "2.9.1.1" -> TTMFactory2911()
                "2.9.2.1" -> TTMFactory2921()
                "3.0.0.0" -> TTMFactory3000()
                "3.1.0.1" -> TTMFactory3101()
                "3.2.0.1" -> TTMFactory3201()
                "3.2.1.0" -> TTMFactory3210()
                else -> TTMFactoryDefault()
            }
        }

        /**
         * The lazy delegate is synchronized by default, so every caller shares one factory built
         * on first access.
         */
        val instance get() = factory
    }

    /**
     * 穿山甲版本导致的获取yun平台id方式不同
     */
    protected fun getAdNetworkPlatformId(ad: Any?): Int {
        val result = kotlin.runCatching {
            Class.forName("com.bytedance.msdk.api.base.TTLoadBase")
                .getMethod("getAdNetworkPlatformId")
                .invoke(ad) as? Int
        }
        // If the first call succeeds but returns null or a non-Int, the result is -1 without
        // trying the second class. If it throws, for example because the class is absent or ad is
        // not an instance of it, TTNativeAd is tried. Callers treat any negative value as failure.
        return if(result.isSuccess) result.getOrNull() ?: -1
        else {
            kotlin.runCatching {
                Class.forName("com.bytedance.msdk.api.nativeAd.TTNativeAd")
                    .getMethod("getAdNetworkPlatformId")
                    .invoke(ad) as? Int
            }.getOrNull() ?: -1
        }
    }

    /**
     * 分析TT的模板广告
     */
    abstract fun analyseTTNativeExpressAd(ad: Any?): String

    /**
     * 分析TT的激励广告
     */
    abstract fun analyseTTRewardVideoAd(ad: Any?): String

    /**
     * 分析TT的开屏广告
     */
    abstract fun analyseTTSplashAd(ad: Any?): String

}
