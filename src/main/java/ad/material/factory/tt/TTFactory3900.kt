/*
 * Extracts ad text by calling the no-argument method "bl" on a field read through reflection, then
 * parses that text by ad kind. For native express ads the method tries two class layouts in order.
 * The private helper reads field "c" as declared on nativeexpress.r, and field "c" on core.j.b is
 * used only when the helper yields null or empty text. The other kinds read "b" or "e" from
 * bidAd's runtime class.
 */
package ad.material.factory.tt

import android.util.Log

class TTFactory3900 : TTFactory() {
    override val TAG: String get() = super.TAG + "-3900"
    override fun analyseTTNativeExpressAd(bidAd: Any?): String {
        return try {
            var bid7 = analyseTTNativeExpressAd2(bidAd)
            // The helper returns "" on any exception, which also triggers this fallback. For
            // example, a bidAd that is not an r makes Field.get throw, so the helper returns ""
            // and the method tries j.b next.
            if (bid7.isNullOrEmpty()) {
                val clz =
                    Class.forName("com.bytedance.sdk.openadsdk.core.j.b")
                val c = clz.getDeclaredField("c")
                c.isAccessible = true
                val bid7obj = c[bidAd]
                // If the field holds null, the safe calls yield null and toString turns it into
                // "null". That text is not empty, so it goes on to the parser.
                bid7 = bid7obj?.javaClass?.getMethod("bl")?.invoke(bid7obj).toString()
                Log.d(TAG, "TYPE7 = $bid7")
            }
            parseNativeExpressAd(bid7)
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Returns null when "bl" returns null or the field is null, and "" on any exception. Either
     * result makes the caller fall back.
     */
    private fun analyseTTNativeExpressAd2(bidAd: Any?): String? {
        return try {
            val clz =
                Class.forName("com.bytedance.sdk.openadsdk.core.nativeexpress.r")
            val c = clz.getDeclaredField("c")
            c.isAccessible = true
            val c8 = c[bidAd]
            // Using ?.toString keeps a null as null rather than the text "null", so isNullOrEmpty
            // sees it as missing.
            var ad = c8?.javaClass?.getMethod("bl")?.invoke(c8)?.toString()
            Log.d(TAG, "TYPE7 2 = $ad")
            ad
        } catch (t: Throwable) {
            ""
        }
    }

    override fun analyseTTRewardVideoAd(bidAd: Any?): String {
        try {
            var bid9 = bidAd?.javaClass?.getDeclaredField("b")?.let { field ->
                field.isAccessible = true
                field[bidAd]
            }
            bid9 = bid9?.javaClass?.getMethod("bl")?.invoke(bid9)
            Log.d(TAG, "TYPE9 = $bid9")
            // toString is applied after the safe calls, so a null chain is parsed as "null".
            return parseVideo(bid9.toString())
        } catch (t: Throwable) {
        }
        // Reached only after an exception, which is swallowed without a log.
        return ""
    }

    override fun analyseTTFullScreenVideoAd(bidAd: Any?): String {
        return try {
            var bid: Any? = bidAd?.javaClass?.getDeclaredField("b")?.let { field ->
                field.isAccessible = true
                field[bidAd]
            }
            bid = bid?.javaClass?.getMethod("bl")?.invoke(bid)
            bid = bid.toString()
            Log.d(TAG, "TYPE10 = $bid")
            parseVideo(bid)
        } catch (t: Throwable) {
            t.printStackTrace()
            ""
        }
    }

    override fun analyseTTSplashAd(bidAd: Any?): String {
        try {
            var bid14 = bidAd?.javaClass?.getDeclaredField("e")?.let { field ->
                field.isAccessible = true
                field[bidAd]
            }
            if (bid14 != null) {
                // The !! makes a null from "bl" throw into the catch, so the method returns "".
                bid14 = bid14.javaClass.getMethod("bl").invoke(bid14)!!.toString()
                Log.d(TAG, "TYPE14 = $bid14")
                return parseSplash(bid14)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return ""
    }
}
