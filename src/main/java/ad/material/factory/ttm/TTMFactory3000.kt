/*
 * Extracts a material string from mediation-wrapped native express, reward video and splash ads.
 * Each method reads private fields by reflection to reach the inner network ad, then passes that
 * ad to TTFactory or GdtFactory, depending on the id returned by getAdNetworkPlatformId. A
 * negative or unlisted id gives an empty string, and so does any reflection failure, after its
 * stack trace is printed.
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

/**
 * Reaches the wrapped network ad by reading the mediation ad's private fields through reflection.
 */
class TTMFactory3000 : TTMFactory() {
    override fun getTAG(): String {
        // Appends -3000 to the parent's tag, so log output names this class and not only the
        // parent.
        return "${super.getTAG()}-3000"
    }

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        // A negative platform id falls through to the trailing elvis, so the result is an empty
        // string and no reflection runs.
        return getAdNetworkPlatformId(ad).takeIf { it >= 0 }?.let { platformId ->
            runCatching {
                // getDeclaredField searches only the runtime class itself. If the field is absent
                // it throws NoSuchFieldException, and runCatching turns that into an empty result.
                // A null ad gives a null manager instead.
                val mediationManager = ad?.javaClass?.getDeclaredField("a")?.apply {
                    isAccessible = true
                }?.get(ad)

                // The labelled return leaves let with the when value. Id 1 goes to TTFactory, id 3
                // goes to GdtFactory, and any other id gives an empty string.
                return@let when (platformId) {
                    1 -> TTFactory.getInstance()
                        .analyseTTNativeExpressAd(
                            mediationManager?.javaClass?.getDeclaredField("a")?.apply {
                                isAccessible = true
                            }?.get(mediationManager)
                        )

                    // Both branches pass the manager's field "a" as the inner ad; only the
                    // analysing factory differs.
                    3 -> GdtFactory.getInstance()
                        .analyseNativeExpressADView(
                            mediationManager?.javaClass?.getDeclaredField("a")?.apply {
                                isAccessible = true
                            }?.get(mediationManager)
                        )

                    else -> ""
                }
            }.getOrElse {
                // Missing fields, access errors and exceptions thrown inside the delegate
                // factories all end here as an empty string.
                it.printStackTrace()
                ""
            }
        } ?: ""
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        return getAdNetworkPlatformId(ad).takeIf { it >= 0 }?.let { platformId ->
            runCatching {
                // The outer ad keeps its implementation in field "b", and "H" is declared three
                // superclasses above that implementation's class. The chain must match the
                // hierarchy exactly, because one level off makes getDeclaredField throw.
                val mediationManager = ad?.javaClass?.getDeclaredField("b")?.apply {
                    isAccessible = true
                }?.get(ad)?.let { adImpl ->
                    adImpl.javaClass.superclass?.superclass?.superclass?.getDeclaredField("H")?.apply {
                        isAccessible = true
                    }?.get(adImpl)
                }

                return@let when (platformId) {
                    1 -> TTFactory.getInstance()
                        .analyseTTRewardVideoAd(
                            mediationManager?.javaClass?.getDeclaredField("a")?.apply {
                                isAccessible = true
                            }?.get(mediationManager)
                        )

                    3 -> GdtFactory.getInstance()
                        .analyseRewardVideoAD(
                            mediationManager?.javaClass?.getDeclaredField("a")?.apply {
                                isAccessible = true
                            }?.get(mediationManager)
                        )

                    else -> ""
                }
            }.getOrElse {
                it.printStackTrace()
                ""
            }
        } ?: ""
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        // Unlike reward video, field "H" here is declared only one superclass above the
        // implementation's class.
        return getAdNetworkPlatformId(ad).takeIf { it >= 0 }?.let { platformId ->
            runCatching {
                val mediationManager = ad?.javaClass?.getDeclaredField("b")?.apply {
                    isAccessible = true
                }?.get(ad)?.let { adImpl ->
                    adImpl.javaClass.superclass?.getDeclaredField("H")?.apply {
                        isAccessible = true
                    }?.get(adImpl)
                }

                return@let when (platformId) {
                    1 -> TTFactory.getInstance()
                        .analyseTTSplashAd(
                            mediationManager?.javaClass?.getDeclaredField("a")?.apply {
                                isAccessible = true
                            }?.get(mediationManager)
                        )

                    3 -> GdtFactory.getInstance()
                        .analyseSplashAd(
                            mediationManager?.javaClass?.getDeclaredField("a")?.apply {
                                isAccessible = true
                            }?.get(mediationManager)
                        )

                    else -> ""
                }
            }.getOrElse {
                // Any exception thrown before a result is produced is printed and replaced with an
                // empty string.
                it.printStackTrace()
                ""
            }
        } ?: ""
    }
}
