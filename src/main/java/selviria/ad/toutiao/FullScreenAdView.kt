/*
 * Shows a full-screen video ad from the Toutiao SDK, taken either from the preload pool or from a
 * fresh SDK request. create() tries the pool first, and on a miss it starts a load whose result
 * arrives in adListener. loadAD() may run before or after that load finishes. If an ad is already
 * held it is shown at once; otherwise the render flag remembers the cache argument, so
 * onFullScreenVideoAdLoad can show the ad when it arrives. An ad slot is cleared only after showAd
 * found an Activity, so a show that could not happen keeps the ad for a later loadAD.
 */
package selviria.ad.toutiao

import ad.AdView
import ad.ac.core.data.ADMA
import android.app.Activity
import android.view.ViewGroup
import com.android.sdk.lib.common.BaseActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.base.AbstractAd
import selviria.ad.repository.AdConfigManager

class FullScreenAdView : AbstractAd() {
    // 广告对象
    private var fullScreenAd: TTFullScreenVideoAd? = null
    // 缓存广告
    private var cacheAD: TTFullScreenVideoAd? = null
    // 广告加载器
    private lateinit var mTTAdNative: TTAdNative
    // 播放标识
    private var render = false
    // 渲染时上下文
    private var activity: Activity? = null
    /**
     * 广告加载回调
     */
    private val adListener = object : TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String?) {
            failCode = code
            failMessage = message
            noAdAction.invoke()
        }

        // Runs the apply action, keeps the ad and attaches the interaction callbacks. The ad is
        // shown here only when loadAD already ran with cache set; otherwise it waits in
        // fullScreenAd for the next loadAD.
        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            applyAction.invoke()
            fullScreenAd = ad
            setInteractionListener(fullScreenAd)
            if (render && showAd(fullScreenAd)) {
                fullScreenAd = null
            }
        }

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {

        }

        override fun onFullScreenVideoCached() {

        }
    }

    override fun create(posId: String, sspName: String, strategyId: Int): AdView {
        this.sspName = sspName
        this.strategyId = strategyId
        this.posId = posId
        // As in the express view, a preload miss is reported only when the config marks this ssp
        // and strategy as preloaded.
        if (checkPreload()) {
            // A pool hit returns early: no SDK load is started, and cacheAD is shown later by
            // loadAD.
            AdConfigManager.reportApplyCache(sspName, strategyId, sessionId, posId)
            return this
        } else if (AdConfigManager.checkIsPreload(sspName, strategyId)) {
            AdConfigManager.reportNoS(sspName, strategyId, sessionId, script?.contentObj?.reportData)
        }
        super.create(posId, sspName, strategyId)
        // get() throws in debug builds when the SDK was never initialised; outside debug builds a
        // null manager leads to the failure branch below.
        if (TTAdManagerHolder.get() != null) {
            mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app)
        } else {
            // Without the SDK no request can be made: the load fails at once.
            failCode = -1
            failMessage = "广告SDK未初始化"
            noAdAction.invoke()
            return this
        }
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(this.posId) //广告位id
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(500f, 500f) // 根据广告平台选择的尺寸，传入同比例尺寸
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        //加载全屏视频广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, adListener)
        return this
    }

    override fun loadAD(container: ViewGroup, cache: Boolean) {
        super.loadAD(container, cache)
        this.activity = container.context as? Activity
        resetState()
        // The pooled ad is checked before fullScreenAd, so it wins. Its listener is attached here
        // because it never went through adListener.
        if (cacheAD != null) {
            setInteractionListener(cacheAD)
            if (showAd(cacheAD)) {
                cacheAD = null
            }
        } else {
            if (fullScreenAd != null) {
                if (showAd(fullScreenAd)) {
                    fullScreenAd = null
                }
            } else {
                // No ad yet: with cache true, the pending load shows the ad as soon as it arrives;
                // with false, the ad is only stored.
                render = cache
            }
        }
    }

    /**
     * 显示广告
     * @return 是否找到可用的 Activity
     */
    private fun showAd(ad: TTFullScreenVideoAd?): Boolean {
        // Prefers the Activity from the loadAD container, then BaseActivity.getContext(). With
        // neither, nothing is shown and false tells the caller to keep its ad. A null ad with an
        // Activity still returns true.
        val act: Activity = activity ?: BaseActivity.getContext() ?: return false
        ad?.showFullScreenVideoAd(act)
        return true
    }

    /**
     * 检查预加载
     */
    private fun checkPreload(): Boolean {
        // The polled object is cast to TTFullScreenVideoAd; a null result leaves cacheAD null and
        // counts as a miss.
        cacheAD = pollPreloadAd() as TTFullScreenVideoAd?
        return cacheAD != null
    }

    private fun setInteractionListener(ad: TTFullScreenVideoAd?) {
        ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                adInfo = ADMA.getAdInfo(ad, 303)
                loadingCallback.invoke()
                setProgress(30)
            }

            override fun onAdVideoBarClick() {
                // Clicking and closing both end the ad through finishAd, each after its own
                // action.
                clickAction.invoke()
                finishAd()
            }

            override fun onAdClose() {
                closeAction.invoke()
                finishAd()
            }

            override fun onVideoComplete() {
                completeCallback.invoke()
                videoEndCallback.invoke()
            }

            override fun onSkippedVideo() {
                skipCallback.invoke()
            }
        })
    }
}
