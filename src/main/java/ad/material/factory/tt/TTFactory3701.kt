/*
 * Pulls a text form of an ad's data out of ad objects by reading a named field through reflection
 * and calling the no-argument method "aP" on the value found. That text then goes to the inherited
 * parser for the ad kind. The four methods share no state, and an exception anywhere ends in an
 * empty result.
 */
package ad.material.factory.tt

import android.util.Log

class TTFactory3701 : TTFactory() {
    /**
     * The suffix is added on every read, so this class logs under the parent's tag followed by
     * "-3701".
     */
    override val TAG: String get() = super.TAG + "-3701"
    override fun analyseTTNativeExpressAd(bidAd: Any?): String {
        return try {
            // The field belongs to this named class, so Field.get throws, and the method returns
            // "", when bidAd is not an instance of it.
            val clz = Class.forName("com.bytedance.sdk.openadsdk.core.nativeexpress.q")
            val c = clz.getDeclaredField("c")
            c.isAccessible = true
            val bid7 = c[bidAd]
            // A null field value fails here on javaClass and is caught below.
            val bid8 = bid7.javaClass.getMethod("aP").invoke(bid7).toString()
            Log.d(TAG, "TYPE7 = $bid8")
            return parseNativeExpressAd(bid8)
        } catch (t: Throwable) {
            return ""
        }
    }

    override fun analyseTTRewardVideoAd(bidAd: Any?): String {
        return try {
            // getDeclaredField searches only bidAd's runtime class, so a field declared on a
            // superclass is not found and the call throws.
            var bid9 = bidAd?.javaClass?.getDeclaredField("b")?.let { field ->
                field.isAccessible = true
                field[bidAd]
            }
            bid9 = bid9?.javaClass?.getMethod("aP")?.invoke(bid9)
            // Kotlin's toString on null gives the text "null", so a null ad or a null result still
            // reaches parseVideo as that text.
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
            bid10 = bid10?.javaClass?.getMethod("aP")?.invoke(bid10)
            bid10 = bid10.toString()
            Log.d(TAG, "TYPE10 = $bid10")
            parseVideo(bid10)
        } catch (t: Throwable) {
            // Only the full-screen and splash paths print the stack trace, and the other two fail
            // silently.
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
                // The !! turns a null result from "aP" into an exception that is caught below, so
                // the method returns "".
                bid14 = bid14.javaClass.getMethod("aP").invoke(bid14)!!.toString()
                Log.d(TAG, "TYPE14 = $bid14")
                return parseSplash(bid14)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return ""
    }
}
