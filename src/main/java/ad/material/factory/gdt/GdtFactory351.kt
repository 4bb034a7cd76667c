/*
 * Pulls a type value out of ad objects by walking a chain of private fields through reflection.
 * Its string form is then handed to the inherited parseExpress, parseReward or parseSplash. Each
 * step makes a field accessible and stops at the first null link, which ends in an empty string.
 * Any reflective failure, such as a missing field or method, is caught and also turns into an
 * empty string. getTAG extends the parent tag so that log lines name this subclass.
 */
package ad.material.factory.gdt

import android.util.Log

class GdtFactory351 : GdtFactory() {
    override fun getTAG(): String {
        return super.getTAG() + "-4.351.1221"
    }

    override fun analyseNativeExpressADView(adView: Any?): String {
        return kotlin.runCatching {
            // Reads field a of the view, then field c of that object, and calls its method C. No
            // isAccessible call is needed there, because getMethod only finds public methods.
            adView?.javaClass?.getDeclaredField("a")?.run {
                isAccessible = true
                get(adView)?.let { outer ->
                    val innerField = outer.javaClass.getDeclaredField("c")
                    innerField.isAccessible = true
                    innerField.get(outer)?.let { inner ->
                        val type2 = inner.javaClass.getMethod("C").invoke(inner)
                        Log.d(getTAG(), "TYPE2 = $type2")
                        parseExpress(type2?.toString())
                    }
                }
            }
        }.getOrNull() ?: ""
    }

    override fun analyseRewardVideoAD(adView: Any?): String {
        // A null ad returns early. Otherwise the chain c, a, i leads to the object whose C method
        // is called.
        if (adView == null) {
            return ""
        }
        return kotlin.runCatching {
            val cField = adView.javaClass.getDeclaredField("c")
            cField.isAccessible = true
            cField.get(adView)?.let { first ->
                val aField = first.javaClass.getDeclaredField("a")
                aField.isAccessible = true
                aField.get(first)?.let { second ->
                    val iField = second.javaClass.getDeclaredField("i")
                    iField.isAccessible = true
                    val adInfo = iField.get(second)
                    // 优先从插件类加载器加载 BaseAdInfo，失败时取父类
                    val c: Class<*>? = kotlin.runCatching {
                        // loadClass throws rather than returning null, so the superclass branch
                        // after the elvis runs only when the class loader itself is null. A null
                        // adInfo makes the !! throw, and the outer runCatching turns that into an
                        // empty string.
                        second.javaClass.classLoader?.loadClass("com.qq.e.comm.plugin.model.BaseAdInfo")
                            ?: adInfo!!.javaClass.superclass
                    }.getOrElse {
                        Log.e(getTAG(), "error", it)
                        adInfo!!.javaClass.superclass
                    }
                    // C is looked up on the resolved class, not on adInfo's own class. Invoking it
                    // with a null adInfo throws, which again ends as an empty string.
                    val type3 = c?.getMethod("C")?.run {
                        isAccessible = true
                        invoke(adInfo)
                    }
                    Log.d(getTAG(), "TYPE3 = $type3")
                    parseReward(type3?.toString())
                }
            }
        }.getOrNull() ?: ""
    }

    override fun analyseSplashAd(any: Any?): String {
        return kotlin.runCatching {
            // Splash objects follow the chain a, a, g. Each let is skipped when the value before
            // it is null, which leaves adInfo null and the result empty.
            val adInfo: Any? = any?.let { splash ->
                val aField = splash.javaClass.getDeclaredField("a")
                aField.isAccessible = true
                aField.get(splash)
            }?.let { outer ->
                val innerField = outer.javaClass.getDeclaredField("a")
                innerField.isAccessible = true
                innerField.get(outer)
            }?.let { inner ->
                val gField = inner.javaClass.getDeclaredField("g")
                gField.isAccessible = true
                gField.get(inner)
            }
            adInfo?.let { info ->
                // 优先从插件类加载器加载 BaseAdInfo，失败时取父类
                val c: Class<*>? = kotlin.runCatching {
                    info.javaClass.classLoader?.loadClass("com.qq.e.comm.plugin.model.BaseAdInfo")
                        ?: info.javaClass.superclass
                }.getOrElse {
                    Log.e(getTAG(), "error", it)
                    info.javaClass.superclass
                }
                val type15 = c?.getMethod("C")?.run {
                    isAccessible = true
                    invoke(info)
                }
                Log.d(getTAG(), "TYPE15 = $type15")
                parseSplash(type15?.toString())
            }
        }.onFailure { it.printStackTrace() }.getOrNull() ?: ""
    }
}
