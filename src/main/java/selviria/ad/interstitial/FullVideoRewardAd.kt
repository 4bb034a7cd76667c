/*
 * Wraps a mediation-SDK full-screen video ad so the shared ad base class can drive it through
 * create, loadAD and destroy. create either adopts a ready cached ad or starts a load, and the
 * load waits until the SDK's config is available. loadAD records the host Activity and shows
 * whichever ad is ready; if none is, the showWhenLoaded flag lets the later load callback show it.
 * Events during the show are forwarded to the base class's action callbacks, and destroy releases
 * both ad fields and the config listener.
 */
package selviria.ad.interstitial

import ad.AdView
import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMAdConstant
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo
import selviria.ad.base.AbstractAd
import selviria.ad.converter.AdDataConverter
import selviria.ad.device.DeviceHolder
import selviria.ad.device.Logger

class FullVideoRewardAd : AbstractAd() {

    /**
     * Ad fetched by loadFullVideo; it is only assigned after the SDK reports a successful load.
     */
    private var fullVideoAd: GMFullVideoAd? = null
    /**
     * Ready ad taken from the cache in create; loadAD prefers it over fullVideoAd.
     */
    private var preloadedFullVideoAd: GMFullVideoAd? = null

    /**
     * Set by loadAD when nothing is ready yet, so onFullVideoAdLoad shows the ad as soon as it
     * arrives.
     */
    private var showWhenLoaded = false
    /**
     * Null when the container's context is not an Activity; showAd then falls back to
     * resolveActivity.
     */
    private var activity: Activity? = null
    /**
     * Loads the ad once config arrives, then unregisters itself so a later config callback does
     * not start a second load.
     */
    private val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            loadFullVideo()
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    private fun loadFullVideo() {
        val ad = GMFullVideoAd(resolveContext(), getPosId())
        ad.loadAd(
            GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(DeviceHolder.deviceId.toString())
                .setMuted(false)
                .setOrientation(GMAdConstant.VERTICAL) // 播放方向：1为垂直
                .build(),
            object : GMFullVideoAdLoadCallback {
                override fun onFullVideoAdLoad() {
                    fullVideoAd = ad
                    // The apply action runs before any automatic show.
                    getApplyAction()()
                    if (showWhenLoaded) {
                        showAd(fullVideoAd)
                    }
                }

                override fun onFullVideoLoadFail(adError: AdError) {
                    setFailCode(adError.code)
                    setFailMessage(adError.message)
                    Logger.tag("TTMediationRewardAd").e(
                        "请求广告失败 showId：${getPosId()} ${getFailMessage()}"
                    )
                    // The failure code and message are stored first, so the no-ad action can read
                    // them.
                    getNoAdAction()()
                }

                override fun onFullVideoCached() {
                    /**
                     * 视频缓存成功回调
                     */
                }
            })
    }

    /**
     * If config has not been fetched, configCallback performs the load later instead of loading
     * now.
     */
    private fun loadAdWhenConfigReady() {
        //配置没有拉取的时候
        if (!GMMediationAdSdk.configLoadSuccess()) {
            Logger.tag("TTMediationRewardAd").d("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        } else {
            Logger.tag("TTMediationRewardAd").d("load ad 当前config配置存在，直接加载广告")
            loadFullVideo()
        }
    }

    /**
     * Returns true whenever an Activity is found, even if ad is null, and false only when neither
     * source yields one. The listener is attached before showFullAd, so show events are not
     * missed.
     */
    private fun showAd(ad: GMFullVideoAd?): Boolean {
        return (activity ?: resolveActivity())?.run {
            ad?.setFullVideoAdListener(object : GMFullVideoAdListener {
                override fun onFullVideoAdShow() {
                    /**
                     * 广告展示回调
                     */
                    getLoadingCallback()(AdDataConverter.trans(ad))
                }

                override fun onFullVideoAdShowFail(error: AdError) {}

                override fun onFullVideoAdClick() {
                    /**
                     * 广告点击回调
                     */
                    getClickAction()()
                }

                override fun onFullVideoAdClosed() {
                    /**
                     * 广告关闭回调
                     */
                    getCloseAction()()
                }

                override fun onVideoComplete() {
                    /**
                     * 广告播放完毕回调
                     */
                    getVideoCompleteAction()()
                    // The reward action fires on playback completion, not in onRewardVerify.
                    getRewardAction()()
                }

                override fun onVideoError() {}
                override fun onSkippedVideo() {
                    /**
                     * 广告跳过回调
                     */
                }

                override fun onRewardVerify(reward: RewardItem) {
                    /**
                     * 广告奖励回调
                     */
                }

            })

            ad?.showFullAd(this)
            true
        } ?: false
    }

    override fun create(posId: String, sspName: String, strategyId: Int): AdView {
        setSspName(sspName)
        setStrategyId(strategyId)
        setPosId(posId)
        // A cached ad that exists but is not ready is ignored, and a fresh load starts instead.
        val cachedAd = findCachedAd() as GMFullVideoAd?
        if (cachedAd?.isReady == true) {
            preloadedFullVideoAd = cachedAd
            // For a ready cached ad, the loaded and ready hooks fire at once, and both
            // super.create and the network load are skipped.
            onAdLoaded()
            onAdReady()
        } else {
            super.create(posId, sspName, strategyId)
            loadAdWhenConfigReady()
        }
        return this
    }

    override fun destroy() {
        super.destroy()
        preloadedFullVideoAd?.destroy()
        fullVideoAd?.destroy()
        // Unregistering here also covers a destroy that happens before config ever loaded.
        GMMediationAdSdk.unregisterConfigCallback(configCallback)
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun loadAD(container: ViewGroup, loadAndShow: Boolean) {
        super.loadAD(container, loadAndShow)
        activity = container.context as? Activity
        // The cached ad wins: after a cache hit in create, fullVideoAd stays null and
        // preloadedFullVideoAd is shown.
        val ad = preloadedFullVideoAd ?: fullVideoAd
        if (ad?.isReady == true) {
            showAd(ad)
        } else {
            // With loadAndShow false, an ad that finishes loading later is kept but not shown.
            showWhenLoaded = loadAndShow
        }
    }
}
