/*
 * Reads the material string out of ad objects by reflection into their fields, then hands it to
 * the matching parser in TTFactory. Each method reads one field, calls aO on its value and returns
 * the parsed text.
 */
package ad.material.factory.tt

import android.util.Log

class TTFactory3613 : TTFactory() {
    /**
     * Logs from this subclass carry the base tag with "-3613" appended.
     */
    override val TAG: String
        get() = super.TAG + "-3613"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        // The parsed value leaves through the return inside the block; if any reflective step
        // throws, the trailing let makes the method return "".
        return runCatching {
            // The field is looked up on a fixed class name rather than on ad's runtime class, so
            // ad must be an instance of that class.
            Class.forName("com.bytedance.sdk.openadsdk.core.nativeexpress.k").getDeclaredField("c").apply {
                isAccessible = true
            }.get(ad).apply {
                javaClass.getMethod("aO").invoke(this).toString().also {
                    Log.d(TAG, "TYPE7 = " + it)
                    return parseNativeExpressAd(it)
                }
            }
        }.getOrNull().let {
            ""
        }
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        return runCatching {
            val field = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad)
            val data = field?.javaClass?.getMethod("aO")?.invoke(field)
            data.toString().also {
                Log.d(TAG, "TYPE9 = " + it)
                return parseVideo(it)
            }
        }.getOrNull().let {
            ""
        }
    }

    /**
     * Follows the same path as the reward video method; failures are also printed as a stack trace
     * before "" is returned.
     */
    override fun analyseTTFullScreenVideoAd(ad: Any?): String {
        return runCatching {
            val field = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad)
            val data = field?.javaClass?.getMethod("aO")?.invoke(field)
            data.toString().also {
                Log.d(TAG, "TYPE10 = " + it)
                return parseVideo(it)
            }
        }.onFailure {
            it.printStackTrace();
        }.getOrNull().let {
            ""
        }
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        return runCatching {
            // As in the video methods, the field is read from the ad's own class, but the result
            // goes through parseSplash.
            ad?.javaClass?.getDeclaredField("e")?.apply { isAccessible = true }?.get(ad)?.apply {
                javaClass.getMethod("aO").invoke(this).toString().also {
                    Log.d(TAG, "TYPE14 = " + it)
                    return parseSplash(it)
                }
            }
        }.onFailure {
            it.printStackTrace();
        }.getOrNull().let {
            ""
        }
    }
}
