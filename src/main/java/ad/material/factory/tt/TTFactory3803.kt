/*
 * Reads each ad object's field through reflection and calls the no-argument method "aV" on its
 * value, then parses the result as text. All four kinds look up the field on bidAd's own runtime
 * class, with "c" for native express, "b" for both video kinds and "e" for splash. Any exception
 * yields "".
 */
package ad.material.factory.tt

import android.util.Log

class TTFactory3803 : TTFactory() {
    /**
     * Logs from this class carry the parent tag plus "-3803".
     */
    override val TAG: String get() = super.TAG + "-3803"
    override fun analyseTTNativeExpressAd(bidAd: Any?): String {
        return try {
            // A null bidAd leaves bid7 null and skips the reflection entirely.
            var bid7 = bidAd?.javaClass?.getDeclaredField("c")?.let { field ->
                field.isAccessible = true
                field[bidAd]
            }
            bid7 = bid7?.javaClass?.getMethod("aV")?.invoke(bid7)
            // A null here becomes the text "null", and that text is what parseNativeExpressAd
            // receives.
            bid7 = bid7.toString()
            Log.d(TAG, "TYPE7 = $bid7")
            parseNativeExpressAd(bid7)
        } catch (t: Throwable) {
            ""
        }
    }

    override fun analyseTTRewardVideoAd(bidAd: Any?): String {
        return try {
            var bid9 = bidAd?.javaClass?.getDeclaredField("b")?.let { field ->
                field.isAccessible = true
                field[bidAd]
            }
            bid9 = bid9?.javaClass?.getMethod("aV")?.invoke(bid9)
            bid9 = bid9.toString()
            Log.d(TAG, "TYPE9 = $bid9")
            parseVideo(bid9)
        } catch (t: Throwable) {
            ""
        }
    }

    override fun analyseTTFullScreenVideoAd(bidAd: Any?): String {
        return try {
            var bid10 = bidAd?.javaClass?.getDeclaredField("b")?.let { field ->
                field.isAccessible = true
                field[bidAd]
            }
            bid10 = bid10?.javaClass?.getMethod("aV")?.invoke(bid10)
            bid10 = bid10.toString()
            Log.d(TAG, "TYPE10 = $bid10")
            parseVideo(bid10)
        } catch (t: Throwable) {
            // The stack trace is printed only here and in splash. The native and reward paths drop
            // the error without logging.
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
                // A null return from "aV" throws at !!, and the exception is caught below.
                bid14 = bid14.javaClass.getMethod("aV").invoke(bid14)!!.toString()
                Log.d(TAG, "TYPE14 = $bid14")
                return parseSplash(bid14)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return ""
    }
}
