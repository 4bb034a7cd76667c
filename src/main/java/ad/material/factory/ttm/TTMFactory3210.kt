/*
 * Pulls the inner ad object out of a mediated native express, reward video or splash ad through
 * reflective reads of private fields and forwards it to the factory for its network: platform id 1
 * goes to TTFactory, 3 to GdtFactory and 7 to KsFactory. Each method first checks the id from the
 * inherited getAdNetworkPlatformId, then follows its own field chain, and returns the delegate's
 * string unchanged. A negative id, an id without a branch, or an exception anywhere in the chain
 * or the delegate yields an empty string.
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory

class TTMFactory3210: TTMFactory() {

    override fun getTAG(): String {
        // The result is the base tag plus a suffix, so the inherited prefix survives.
        return super.getTAG() + "-3210"
    }

    /**
     * 分析 TTNativeExpressAd 对象
     */
    override fun analyseTTNativeExpressAd(ttNativeExpressAd: Any?): String {
        // 获取广告来源
        val adNetworkPlatformId = getAdNetworkPlatformId(ttNativeExpressAd)

        // 无效广告来源
        if (adNetworkPlatformId < 0) {
            // Returning here skips every reflective lookup for an ad whose source id is negative.
            return ""
        }

        // Delegate calls run inside this block too, so exceptions they throw are caught and
        // printed like reflection errors.
        return runCatching {
            // 分析流程 = 策略流程
            // ad => a
            val adField = ttNativeExpressAd?.javaClass?.getDeclaredField("a")
            // 反射得 b
            val b = adField?.let {
                it.isAccessible = true
                it.get(ttNativeExpressAd)
            }
            // The three branches repeat the same read of a from b and differ only in the receiving
            // factory; an id outside 1, 3 and 7 reaches else without that read.
            when (adNetworkPlatformId) {
                1 -> {
                    // 【穿山甲】
                    // 获取 b.a
                    val ba = b?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ba?.let {
                        it.isAccessible = true
                        it.get(b)
                    }
                    TTFactory.getInstance().analyseTTNativeExpressAd(type)
                }
                3 -> {
                    // 【广点通】
                    // 获取 b.a
                    val ba = b?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ba?.let {
                        it.isAccessible = true
                        it.get(b)
                    }
                    GdtFactory.getInstance().analyseNativeExpressADView(type)
                }
                7 -> {
                    // 【快手】
                    // 获取 b.a
                    val ba = b?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ba?.let {
                        it.isAccessible = true
                        it.get(b)
                    }
                    // The delegate's return value becomes this method's result as is.
                    KsFactory.getInstance().analyseNativeExpressADView(type)
                }
                else -> ""
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault("")
    }

    /**
     * 分析 TTRewardVideoAd 对象
     */
    override fun analyseTTRewardVideoAd(ttRewardVideoAd: Any?): String {
        // 获取广告来源
        val adNetworkPlatformId = getAdNetworkPlatformId(ttRewardVideoAd)

        // 无效广告来源
        if (adNetworkPlatformId < 0) {
            return ""
        }

        return runCatching {
            // 分析流程
            // b  => k
            // k.J => m
            val bField = ttRewardVideoAd?.javaClass?.getDeclaredField("b")
            // 反射得 k
            val k = bField?.let {
                it.isAccessible = true
                it.get(ttRewardVideoAd)
            }
            // 反射得到 k.J（声明在第三层父类中）
            val ke = k?.javaClass?.superclass?.superclass?.superclass?.getDeclaredField("J")
            // 获取 m
            val ms = ke?.let {
                // The Field comes from an ancestor class, but get is applied to the instance k,
                // which inherits that field.
                it.isAccessible = true
                it.get(k)
            }
            when (adNetworkPlatformId) {
                1 -> {
                    // 【穿山甲】
                    // 获取 m.a
                    val ma = ms?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ma?.let {
                        it.isAccessible = true
                        it.get(ms)
                    }
                    TTFactory.getInstance().analyseTTRewardVideoAd(type)
                }
                3 -> {
                    // 【广点通】
                    // 获取 m.a
                    val ma = ms?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ma?.let {
                        it.isAccessible = true
                        it.get(ms)
                    }
                    GdtFactory.getInstance().analyseRewardVideoAD(type)
                }
                7 -> {
                    // 【快手】
                    // 获取 m.a
                    val ma = ms?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ma?.let {
                        it.isAccessible = true
                        it.get(ms)
                    }
                    KsFactory.getInstance().analyseRewardVideoAD(type)
                }
                else -> ""
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault("")
    }

    /**
     * 分析 TTSplashAd 对象
     */
    override fun analyseTTSplashAd(ttSplashAd: Any?): String {
        // 获取广告来源
        val adNetworkPlatformId = getAdNetworkPlatformId(ttSplashAd)

        // 无效广告来源
        if (adNetworkPlatformId < 0) {
            return ""
        }

        return runCatching {
            // 分析流程
            // b  => m
            // m.J => n
            val bField = ttSplashAd?.javaClass?.getDeclaredField("b")
            // 反射得 m
            val m = bField?.let {
                it.isAccessible = true
                it.get(ttSplashAd)
            }
            // 反射得到 m.J（声明在第二层父类中）
            val ke = m?.javaClass?.superclass?.superclass?.getDeclaredField("J")
            // 获取 n
            val ns = ke?.let {
                it.isAccessible = true
                it.get(m)
            }
            // As with the other ad types, n.a is read only inside a branch, and an unmatched id
            // returns an empty string without touching it.
            when (adNetworkPlatformId) {
                1 -> {
                    // 【穿山甲】
                    // 获取 n.a
                    val ma = ns?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ma?.let {
                        it.isAccessible = true
                        it.get(ns)
                    }
                    TTFactory.getInstance().analyseTTSplashAd(type)
                }
                3 -> {
                    // 【广点通】
                    // 获取 n.a
                    val ma = ns?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ma?.let {
                        it.isAccessible = true
                        it.get(ns)
                    }
                    GdtFactory.getInstance().analyseSplashAd(type)
                }
                7 -> {
                    // 【快手】
                    // 获取 n.a
                    val ma = ns?.javaClass?.getDeclaredField("a")
                    // 获取要分析的类型
                    val type = ma?.let {
                        it.isAccessible = true
                        it.get(ns)
                    }
                    // An empty string from KsFactory and an empty string from a failure look alike
                    // to the caller.
                    KsFactory.getInstance().analyseSplashAd(type)
                }
                else -> ""
            }
        }.onFailure {
            // Only printStackTrace records the failure; nothing is rethrown.
            it.printStackTrace()
        }.getOrDefault("")
    }

}
