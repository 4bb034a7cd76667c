/*
 * Unwraps mediated native express, reward video and splash ad objects by reading private fields
 * through reflection, then hands the inner object to a network-specific factory chosen by the
 * platform id from the inherited getAdNetworkPlatformId. Each method rejects a negative id, walks
 * its fixed field chain, and sends id 1 to TTFactory and id 3 to GdtFactory. Other ids, and any
 * exception inside the field walk or the delegate call, end in an empty string.
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

class TTMFactory3201: TTMFactory() {

    override fun getTAG(): String {
        // Keeps the inherited tag as a prefix rather than replacing it.
        return super.getTAG() + "-3201"
    }

    /**
     * 分析 TTNativeExpressAd 对象
     */
    override fun analyseTTNativeExpressAd(ttNativeExpressAd: Any?): String {
        // 获取广告来源
        val adNetworkPlatformId = getAdNetworkPlatformId(ttNativeExpressAd)

        // 无效广告来源
        if (adNetworkPlatformId < 0) {
            // Only a negative id stops here; ids that the when below does not handle still go
            // through the first field read.
            return ""
        }

        // A field name not declared on the exact runtime class throws NoSuchFieldException;
        // runCatching turns that, or any other throw inside the block, into the empty string.
        return runCatching {
            // 分析流程 = 策略流程
            // ad => a
            val adField = ttNativeExpressAd?.javaClass?.getDeclaredField("a")
            // 反射得 b
            val b = adField?.let {
                // Private fields need setAccessible(true) before get, otherwise get throws
                // IllegalAccessException and the method returns an empty string.
                it.isAccessible = true
                it.get(ttNativeExpressAd)
            }
            // Both branches read the same b.a, and the id only picks the factory, so id 7, for
            // example, falls to else and returns an empty string.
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
                    // A null ad or a null field value flows through the safe calls, so the
                    // delegate receives null instead of this method throwing.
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
                else -> ""
            }
        }.onFailure {
            // The caller cannot tell a failure from an unhandled id, since both return an empty
            // string.
            it.printStackTrace()
        }.getOrDefault("")
    }

}
