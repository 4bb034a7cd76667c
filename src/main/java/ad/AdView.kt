/*
 * Defines the contract an ad placement exposes to callers. It is configured once, attached to a
 * container, given event callbacks, then driven by the host's resume, pause and destroy.
 */
package ad

import android.view.ViewGroup
import java.lang.reflect.InvocationTargetException

interface AdView {
    var adType: Int

    /**
     * Returns an AdView, so configuration can chain straight into loadAD or the event hooks.
     */
    fun create(posId: String, sspName: String, strategyId: Int): AdView

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun loadAD(container: ViewGroup, lazyLoad: Boolean = false)

    /**
     * Every event hook defaults its callback to an empty lambda.
     */
    fun onTimeOut(callback: () -> Unit = {})

    fun onAdShow(callback: () -> Unit = {})

    fun onNoAD(callback: () -> Unit = {})

    fun onAdVideoSkip(callback: () -> Unit = {})

    fun onAdClose(callback: () -> Unit = {})

    fun onSplashAdSkip(callback: () -> Unit = {})

    fun onVideoComplete(callback: () -> Unit = {})

    fun onReward(callback: () -> Unit = {})

    fun onAdClick(callback: () -> Unit = {})

    @Throws(IllegalAccessException::class, NoSuchFieldException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun resume()

    @Throws(IllegalAccessException::class, NoSuchFieldException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun pause()

    fun destroy()
}
