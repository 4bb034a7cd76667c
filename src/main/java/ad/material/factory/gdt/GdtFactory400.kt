/*
 * Pulls the ad data text out of native express, reward video and splash ad objects by reflecting
 * through private fields down to an info object and invoking its method F. The text is then handed
 * to the parse methods inherited from GdtFactory. The class holding field a is resolved via
 * AbstractAD, and the owner of F via BaseAdInfo; when loading by name fails, superclasses are used
 * instead. A null link or a caught error yields an empty string. No state is kept, so the methods
 * can be called in any order.
 */
package ad.material.factory.gdt

import android.util.Log
import java.lang.reflect.Field
import java.lang.reflect.Method

class GdtFactory400 : GdtFactory() {

    /**
     * The suffix tags every log line from this factory so it can be told apart from the others.
     */
    override fun getTAG(): String {
        return super.getTAG() + "-4.400.1270"
    }

    /**
     * Gets field a (on AbstractAD) of the object in the view's field c and tries
     * analyseNativeExpressADView1 on it. When that is empty, it follows b, then e, and calls F on
     * that info object instead.
     */
    override fun analyseNativeExpressADView(adView: Any?): String {
        try {
            if (adView != null) {
                val aClass: Class<*> = adView.javaClass
                // Only fields declared on the exact runtime class are found, so a view subclass
                // throws NoSuchFieldException, and the catch turns that into an empty string.
                val field: Field = aClass.getDeclaredField("c")
                field.isAccessible = true
                val realAd: Any = field.get(adView) ?: return ""
                // Fall back to the grandparent class when AbstractAD can't be loaded by name
                val clazz: Class<*> = runCatching { Class.forName("com.qq.e.ads.AbstractAD") }
                    .getOrElse { realAd.javaClass.superclass.superclass }
                val sField: Field = clazz.getDeclaredField("a")
                sField.isAccessible = true
                // A null here fails the non-null type, throws, and the catch makes the method
                // return an empty string.
                val sViewAd: Any = sField.get(realAd)
                var jsonStr: String = analyseNativeExpressADView1(sViewAd)
                if (jsonStr.isEmpty()) {
                    val bField: Field = sViewAd.javaClass.getDeclaredField("b")
                    bField.isAccessible = true
                    val bViewAd: Any = bField.get(sViewAd)
                    val eField: Field = bViewAd.javaClass.getDeclaredField("e")
                    eField.isAccessible = true
                    val adInfo: Any? = eField.get(bViewAd)
                    if (adInfo != null) {
                        // The loader of the info object's class is asked for BaseAdInfo. A load
                        // failure is logged and falls back to the superclass, and a null loader
                        // also yields the superclass.
                        val result = adInfo.runCatching {
                            this.javaClass.classLoader?.loadClass("com.qq.e.comm.plugin.model.BaseAdInfo")
                                ?: this.javaClass.superclass
                        }
                        result.exceptionOrNull()?.run {
                            Log.e(getTAG(), "error", this)
                        }
                        val clazz1: Class<*>? = if (result.isFailure)
                            adInfo.javaClass.superclass else result.getOrNull()
                        val method: Method? = clazz1?.getMethod("F")
                        method?.isAccessible = true
                        val type2: Any? = method?.invoke(adInfo)
                        Log.d(getTAG(), "TYPE2 = $type2")
                        // A null class or a null from F leaves jsonStr empty, and that empty
                        // string is still passed to parseExpress.
                        jsonStr = type2?.toString() ?: ""
                    }
                }
                return parseExpress(jsonStr)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return ""
    }

    /**
     * Calls the public F on the object in field c directly. Any exception is dropped silently and
     * gives an empty string, which the caller reads as a cue to try fields b and e.
     */
    private fun analyseNativeExpressADView1(realAd: Any): String {
        try {
            val cField: Field = realAd.javaClass.getDeclaredField("c")
            cField.isAccessible = true
            val cAd: Any = cField.get(realAd) ?: return ""
            val method: Method = cAd.javaClass.getMethod("F")
            val type2: Any? = method.invoke(cAd)
            Log.d(getTAG(), "TYPE2 = $type2")
            return type2?.toString() ?: ""
        } catch (throwable: Throwable) {
        }
        return ""
    }

    /**
     * Goes through a, the delegate's a and field l, and parses the result of F on the l object
     * with parseReward. Its catch prints nothing, so failures return an empty string quietly.
     */
    override fun analyseRewardVideoAD(rewardVideoAD: Any?): String {
        try {
            if (rewardVideoAD != null) {
                // Fall back to the grandparent class when AbstractAD can't be loaded by name
                val clazz: Class<*> = runCatching { Class.forName("com.qq.e.ads.AbstractAD") }
                    .getOrElse { rewardVideoAD.javaClass.superclass.superclass }
                val aField: Field = clazz.getDeclaredField("a")
                aField.isAccessible = true
                val aAd: Any = aField.get(rewardVideoAD) ?: return ""
                val aDelegateField: Field = aAd.javaClass.getDeclaredField("a")
                aDelegateField.isAccessible = true
                val aDelegateAd: Any = aDelegateField.get(aAd) ?: return ""
                val lField: Field = aDelegateAd.javaClass.getDeclaredField("l")
                lField.isAccessible = true
                // No null check: a null lAd makes the later invoke throw, and the method returns
                // an empty string.
                val lAd = lField.get(aDelegateAd)
                val result = aDelegateAd.runCatching {
                    this.javaClass.classLoader?.loadClass("com.qq.e.comm.plugin.model.BaseAdInfo")
                        ?: lAd.javaClass.superclass
                }
                result.exceptionOrNull()?.run {
                    Log.e(getTAG(), "error", this)
                }
                val clazz1: Class<*>? = if (result.isFailure)
                    lAd.javaClass.superclass else result.getOrNull()
                val method: Method? = clazz1?.getMethod("F")
                method?.isAccessible = true
                val type3: Any? = method?.invoke(lAd)
                Log.d(getTAG(), "TYPE3 = $type3")
                return parseReward(type3?.toString())
            }
        } catch (throwable: Throwable) {

        }
        return ""
    }

    /**
     * Each of the a, a, a, C links returns an empty string when null. F on the info object from C
     * supplies the text for parseSplash.
     */
    override fun analyseSplashAd(splashAd: Any?): String {
        try {
            if (splashAd != null) {
                // Fall back to the grandparent class when AbstractAD can't be loaded by name
                val clazz: Class<*> = runCatching { Class.forName("com.qq.e.ads.AbstractAD") }
                    .getOrElse { splashAd.javaClass.superclass.superclass }
                val aField: Field = clazz.getDeclaredField("a")
                aField.isAccessible = true
                val aAd: Any = aField.get(splashAd) ?: return ""
                val aDelegateField: Field = aAd.javaClass.getDeclaredField("a")
                aDelegateField.isAccessible = true
                val aDelegateAd: Any = aDelegateField.get(aAd) ?: return ""
                val aaField: Field = aDelegateAd.javaClass.getDeclaredField("a")
                aaField.isAccessible = true
                val aaAd: Any = aaField.get(aDelegateAd) ?: return ""
                val cField: Field = aaAd.javaClass.getDeclaredField("C")
                cField.isAccessible = true
                val adInfo: Any = cField.get(aaAd) ?: return ""
                val result = adInfo.runCatching {
                    this.javaClass.classLoader?.loadClass("com.qq.e.comm.plugin.model.BaseAdInfo")
                        ?: adInfo.javaClass.superclass
                }
                result.exceptionOrNull()?.run {
                    Log.e(getTAG(), "error", this)
                }
                val clazz1: Class<*>? = if (result.isFailure)
                    adInfo.javaClass.superclass else result.getOrNull()
                val method: Method? = clazz1?.getMethod("F")
                method?.isAccessible = true
                val type15: Any? = method?.invoke(adInfo)
                Log.d(getTAG(), "TYPE15 = $type15")
                return parseSplash(type15?.toString())
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return ""
    }
}
