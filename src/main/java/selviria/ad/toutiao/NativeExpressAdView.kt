/*
 * Shows an interstitial express ad from the Toutiao SDK, taken from the preload pool or loaded on
 * demand and rendered before it is shown. create() tries the pool first; on a miss it requests one
 * ad, and the load callback keeps that ad and attaches listeners. loadAD() stores the container
 * and then takes one of three paths: show the pooled ad directly, render the loaded ad, or set
 * render so the load callback renders on arrival. When rendering succeeds, the ad is shown in an
 * Activity and counting starts through AdDisplayHelper. All SDK callbacks pass through
 * AdClickListener, whose showed flag starts the display timer only once.
 */
package selviria.ad.toutiao

import ad.AdView
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.android.sdk.lib.common.BaseActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.reflect.Method
import selviria.ad.AdViewFactory
import selviria.ad.base.AbstractAdView
import selviria.ad.config.AdDisplayHelper
import selviria.ad.device.ResourceUtil
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class NativeExpressAdView : AbstractAdView() {
    // 广告对象
    private var expressAd: TTNativeExpressAd? = null
    // 广告展示标识
    private var showed = false
    // 广告加载器
    private lateinit var mTTAdNative: TTAdNative
    // 渲染
    private var render = false
    // 缓存广告
    private var cacheAD: TTNativeExpressAd? = null
    /**
     * 检查预加载
     */
    private fun checkPreload(): Boolean {
        // Only ssp and strategy pairs marked as preloaded look in the pool; all others return
        // false with no report.
        val preloaded = AdConfigManager.checkIsPreload(sspName, strategyId)
        if (preloaded) {
            val ad = PreloadManager.pollPreloadedAd(posId)
            // A pooled object of another type counts as a miss. On a hit the view is flagged as
            // cached, which later makes showAndStartCount pick cacheAD.
            if (ad != null && ad is TTNativeExpressAd) {
                cacheAD = ad
                setState(2)
                setCache(true)
                setShowEnabled(false)
                return true
            }
            // On a miss, the miss is reported and updateAdConfig runs, and then create continues
            // with a normal load.
            AdConfigManager.reportNoS(sspName, strategyId, sessionId, script?.contentObj?.reportData)
            updateAdConfig()
        }
        return false
    }

    override fun create(posId: String, sspName: String, strategyId: Int): AdView {
        this.sspName = sspName
        this.strategyId = strategyId
        this.posId = posId

        if (checkPreload()) {
            AdConfigManager.reportApplyCache(sspName, strategyId, sessionId, posId)
            return this
        }
        super.create(posId, sspName, strategyId)
        if (TTAdManagerHolder.get() != null) {
            mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app)
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(this.posId)  //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp,
                    heightDp).setImageAcceptedSize(640, 320)
                .build()
            mTTAdNative.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    failCode = code
                    failMessage = message
                    noAdAction.invoke()
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    if (ads != null && ads.isNotEmpty()) {
                        setShowEnabled(false)
                        expressAd = ads[0]
                        setInteractionListener(expressAd)
                        applyAction.invoke()
                        // render is true only when loadAD already ran with cache set; otherwise
                        // render() waits for loadAD.
                        if (render) {
                            expressAd?.render()
                        }
                    }
                }
            })
        }
        return this
    }

    private fun setInteractionListener(interView: TTNativeExpressAd?) {
        interView?.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                AdClickListener.onAdClicked(view, type)
            }

            override fun onAdShow(view: View, type: Int) {
                AdClickListener.onAdShow(view, type)
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                AdClickListener.onRenderFail(view, msg, code)
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                AdClickListener.onRenderSuccess(view, width, height)
            }

            override fun onAdDismiss() {
                AdClickListener.onAdClose()
            }
        })
        // On the load path this runs before loadAD sets container, so findActivity may fall back
        // to BaseActivity.getContext(). The cached path registers the callback again once the
        // container is known.
        setDislikeCallback(interView)
        if (interView != null && interView.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // 可针对不同的广告类型和广告行为作统计
        }
    }

    private fun setDislikeCallback(interView: TTNativeExpressAd?) {
        // With no Activity found, the dislike callback is not registered at all. Any dislike
        // choice closes the ad; cancel and show do nothing.
        interView?.setDislikeCallback(findActivity() ?: return, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    closeAction.invoke()
                }

                override fun onCancel() {}

                override fun onShow() {}
            })
    }

    override fun destroy() {
        // The reflective cleanup runs before the SDK destroy for both the loaded and the pooled
        // ad, and super.destroy runs last.
        removeAdCache(expressAd)
        removeAdCache(cacheAD)
        expressAd?.destroy()
        cacheAD?.destroy()
        super.destroy()
    }

    /**
     * 通过反射调用广告对象内部的 i 方法
     */
    private fun removeAdCache(ad: TTNativeExpressAd?) {
        // Looks up a declared no-argument method named i on the ad's runtime class only, not on
        // its superclasses, and invokes it. A null ad makes every step a no-op. Any exception,
        // such as a missing method, is printed and swallowed.
        try {
            val cls: Class<*>? = ad?.javaClass
            val method: Method? = cls?.getDeclaredMethod("i")
            method?.isAccessible = true
            method?.invoke(ad)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadAD(container: ViewGroup, cache: Boolean) {
        super.loadAD(container, cache)
        if (cacheAD != null) {
            this.container = container
            // Tags the pooled ad's view with AdClickListener under the resource id named
            // adview_ad_listener, looked up through the container's context.
            cacheAD?.expressAdView?.setTag(ResourceUtil.getResId(container.context, "adview_ad_listener"), AdClickListener)
            // The pooled ad is shown without a render call here. With no Activity it is neither
            // shown nor counted.
            findActivity()?.run {
                cacheAD?.showInteractionExpressAd(this)
                showAndStartCount()
            }
            setDislikeCallback(cacheAD)
        } else {
            val ad: TTNativeExpressAd? = expressAd
            this.container = container
            if (ad != null) {
                expressAd?.render()
            } else {
                // Remembers whether the load callback should render the ad once it arrives.
                render = cache
            }
        }
    }

    // 监听器
    private val AdClickListener = object : ExpressAdCallback {
        override fun onAdShow(view: View, type: Int) {
            // showed is never reset in this class, so repeated show callbacks start the timer at
            // most once.
            if (!showed) {
                // 监听广告展示，开始广告计时
                AdDisplayHelper.playAdWithDelay(config, adView, 31)
                loadingCallback.invoke()
                showed = true
            }
        }

        override fun onAdClicked(view: View, type: Int) {
            clickAction.invoke()
            // 广告点击，停止一切
            AdDisplayHelper.stopView(adView)
        }

        override fun onAdClose() {
            closeAction.invoke()
            // 广告关闭，停止一切
            AdDisplayHelper.stopView(adView)
        }

        // 渲染
        fun onRenderSuccess(view: View, width: Float, height: Float) {
            // 返回view的宽高 单位 dp
            findActivity()?.run {
                // On render success the freshly loaded ad is shown in an Activity and counting
                // starts. The render report is sent even when no Activity was found.
                expressAd?.showInteractionExpressAd(this)
                showAndStartCount()
            }
            AdConfigManager.reportRenderSuccess(sspName, strategyId, posId, sessionId, script?.contentObj?.reportData)
        }

        fun onRenderFail(view: View, msg: String, code: Int) {
            // A render failure is treated as no ad: the outer view's failure fields are filled
            // before noAdAction runs, and then the failure is reported.
            this@NativeExpressAdView.failCode = code
            this@NativeExpressAdView.failMessage = msg
            noAdAction.invoke()
            AdConfigManager.reportRenderFail(sspName, strategyId, posId = posId, sessionId = sessionId, reportData = script?.contentObj?.reportData)
        }
    }

    private fun findActivity(): Activity? {
        // Uses the context of the container set in loadAD. Before loadAD the container is null, so
        // the BaseActivity context is used instead, and a non-Activity result becomes null.
        var context: Context? = container?.context
        if (context !is Activity) {
            context = BaseActivity.getContext()
        }
        return context as? Activity
    }

    private fun showAndStartCount() {
        // isCache() is true after a pool hit, so the pooled ad is used; otherwise the loaded one
        // is used.
        val interView = if (isCache()) {
            cacheAD
        } else {
            expressAd
        }
        // The listener is attached to whatever getInterView returns. This also registers the
        // dislike callback again, now with the container's Activity available.
        val ad = AdDisplayHelper.getInterView(31, interView)
        setInteractionListener(ad)
        AdDisplayHelper.registerIfValid(config, adView)
    }

    interface ExpressAdCallback {
        fun onAdClicked(view: View, type: Int)

        fun onAdShow(view: View, type: Int)

        fun onAdClose()
    }
}
