/*
 * Wraps a mediation reward video ad behind AbstractAd. create either reuses a ready ad from
 * getCachedAd and reports load success and readiness at once, or starts a fresh load that first
 * waits for the SDK config through a callback that removes itself once it has fired. loadAD
 * prefers the reused ad, then the freshly cached one, and if neither is ready it stores
 * showWhenReady so the cached-video callback can show the ad later. showRewardAd needs an Activity
 * and wires a listener that relays show, click, close, completion and reward events to the base
 * actions.
 */
package selviria.ad.interstitial

import ad.AdView
import ad.ac.a.d.ADMA
import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMAdConstant
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import selviria.ad.base.AbstractAd
import selviria.ad.config.AdDisplayHelper
import selviria.ad.device.DeviceHolder
import selviria.ad.device.Logger
import selviria.ad.mediation.AdDataConverter

class RewardAd : AbstractAd() {
    /**
     * Set only in onRewardVideoCached, so it holds an ad whose video is cached; loadAD uses it
     * only when cachedAd is null.
     */
    private var rewardVideoAd: GMRewardAd? = null
    /**
     * Set only in create when getCachedAd returns a ready ad; loadAD tries it before
     * rewardVideoAd.
     */
    private var cachedAd: GMRewardAd? = null
    /**
     * Read in onRewardVideoCached: true shows the ad as soon as its video is cached, false leaves
     * it waiting for another loadAD call.
     */
    private var showWhenReady = false
    /**
     * Null when the container's context is not an Activity, in which case showRewardAd falls back
     * to findActivity.
     */
    private var activity: Activity? = null
    /**
     * Unregisters itself after starting the load, so this registration triggers loadRewardAd only
     * once.
     */
    private val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            loadRewardAd()
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    override fun create(posId: String, sspName: String, strategyId: Int) : AdView {
        this.sspName = sspName
        this.strategyId = strategyId
        this.posId = posId
        // Reuse a preloaded ad when it is already ready
        val ad = getCachedAd() as GMRewardAd?
        if (ad != null && ad.isReady) {
            // On this path super.create is not called and no load starts; both notices fire before
            // create returns.
            cachedAd = ad
            notifyLoadSuccess()
            notifyAdReady()
        } else {
            super.create(posId, sspName, strategyId)
            // A new load needs the SDK config, so it goes through loadWhenConfigReady instead of
            // calling loadRewardAd directly.
            loadWhenConfigReady()
        }

        return this
    }


    private fun loadWhenConfigReady()
    {
        if (GMMediationAdSdk.configLoadSuccess()) {
            //直接加载广告
            Logger.tag("GMMediationRewardAd").debug("load ad 当前config配置存在，直接加载广告")
            loadRewardAd()
        } else {

            Logger.tag("GMMediationRewardAd").debug("load ad 当前config配置不存在，正在请求config配置....")
            // Loading is deferred until configCallback.configLoad runs.
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    private fun loadRewardAd() {
        // A new GMRewardAd is made per load and stored in rewardVideoAd only after its video is
        // cached, so a failed load leaves the field unchanged.
        val ad = GMRewardAd(getContext(), posId)
        val gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().build()
        val baiduOption = GMAdOptionUtil.getGMAdSlotBaiduOption().build()
        val adSlot = GMAdSlotRewardVideo.Builder()
            .setGMAdSlotGDTOption(gdtOption)
            .setGMAdSlotBaiduOption(baiduOption)
            .setMuted(false)
            .setUserID(DeviceHolder.DeviceInfo2.getUserId().toString())

            .setOrientation(GMAdConstant.VERTICAL).build()
        ad.loadAd(adSlot, object : GMRewardedAdLoadCallback {
            override fun onRewardVideoCached() {
                rewardVideoAd = ad
                getAdLoadedAction().invoke()
                // Covers loadAD having run before the cache finished, with showWhenReady true.
                if (showWhenReady) showRewardAd(rewardVideoAd)
            }

            override fun onRewardVideoAdLoad() {

            }

            override fun onRewardVideoLoadFail(error: AdError) {
                // The failure details are stored on the base class before the no-ad action is
                // invoked.
                failCode = error.code
                failMessage = error.message
                Logger.tag("GMMediationRewardAd").error("请求广告失败 showId：" + posId + " " + failMessage)
                getNoAdAction().invoke()
            }
        })
    }



    override fun loadAD(container: ViewGroup, showWhenReady: Boolean) {
        super.loadAD(container, showWhenReady)
        val context = container.context
        activity = if (context is Activity) {
            context
        } else {
            null
        }
        Logger.tag("GMMediationRewardAd").debug("loadAD")
        // Runs before the ad is chosen, so earlier state is cleared even when the show is
        // deferred.
        resetState()

        var ad = cachedAd
        if (ad == null) {
            ad = rewardVideoAd
        }
        Logger.tag("GMMediationRewardAd").debug("ad isReady = " + ad?.isReady)
        Logger.tag("GMMediationRewardAd").debug("ad is null = " + (ad == null))
        // Example: when cachedAd is null and rewardVideoAd is still loading, the flag is stored
        // and onRewardVideoCached shows the ad later.
        if (ad == null || !ad.isReady) {
            this.showWhenReady = showWhenReady
        } else {
            showRewardAd(ad)
        }
    }


    override fun destroy() {
        super.destroy()
        if (cachedAd != null) {
            cachedAd!!.destroy()
        }
        if (rewardVideoAd != null) {
            rewardVideoAd!!.destroy()
        }
        // Covers a destroy that happens before the config arrived, so the pending callback cannot
        // start a load afterwards.
        GMMediationAdSdk.unregisterConfigCallback(configCallback)
    }

    /**
     * Returns false only when no Activity is found; otherwise it sets the listener on a non-null
     * ad, shows it, and returns true.
     */
    private fun showRewardAd(ad: GMRewardAd?): Boolean {
        var act = activity
        if (act == null) {
            act = findActivity()
        }
        if (act != null) {
            if (ad != null) {
                ad.setRewardAdListener(object : GMRewardedAdListener {
                    override fun onRewardedAdShow() {
                        adSource = ADMA.d(ad, 101)
                        getShowAction().invoke(AdDataConverter.convert(ad))
                        // Map the mediation network to the platform type
                        when (ad.adNetworkPlatformId) {
                            1 -> platformType = 4
                            3 -> platformType = 3
                            7 -> platformType = 5
                        }
                    }

                    // Show failures and video errors are not passed to any base action.
                    override fun onRewardedAdShowFail(error: AdError) {
                    }

                    override fun onRewardClick() {
                        getClickAction().invoke()
                        // Click and close both stop the container's view through AdDisplayHelper.
                        AdDisplayHelper.stopView(container)
                    }

                    override fun onRewardedAdClosed() {
                        getCloseAction().invoke()
                        AdDisplayHelper.stopView(container)
                    }

                    override fun onVideoComplete() {
                        getVideoCompleteAction().invoke()
                    }

                    override fun onVideoError() {
                    }

                    override fun onRewardVerify(rewardItem: RewardItem) {
                        getRewardVerifyAction().invoke()
                    }

                    override fun onSkippedVideo() {}
                })
            }
            if (ad != null) ad.showRewardAd(act)
            return true
        }

        return false
    }

}
