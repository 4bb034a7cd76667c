/*
 * Preloads an ad through ZkAdLoader, with the slot described as JSON in the config's assets.
 * bindConfig stores the config and the preapply count, then loads only when assets is present.
 * loadZkAd parses contentConfig, so the config must already be bound if loadZkAd is called
 * directly. Loading is split across two callbacks: onAdLoaded signals success and keeps the ad,
 * and onRewardVideoCached then adds that kept ad to PreloadManager.
 */
package selviria.ad.preload

import android.util.Log

import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.repository.AdConfigManager
import selviria.ad.reward.callback.RewardVideoAd2
import selviria.ad.reward.callback.RewardVideoCallback
import selviria.ad.reward.callback.ZkAdLoader
import selviria.ad.zhike.ZKAdSlot

class ZkAdProducer : BasePreloadAd() {

    private var zkAd: ZkAdLoader? = null

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentConfig = contentObj

        // A missing preapply value counts as 0.
        setPreapplyCount(contentObj.preapply ?: 0)


        if (contentObj.assets != null) {
            loadZkAd()
        }
    }

    fun loadZkAd() {
        // slot!! throws if Gson returns null, which it does for null JSON input.
        val slot = AdConfigManager.gson.fromJson<ZKAdSlot>(contentConfig.assets, ZKAdSlot::class.java)
        zkAd = ZkAdLoader(AdViewFactory.getApp())
        zkAd?.load(slot!!, object : RewardVideoCallback {

            // Kept between onAdLoaded and onRewardVideoCached. If the cached callback fires before
            // any ad has arrived, nothing is added.
            private var cachedAd: RewardVideoAd2? = null

            override fun onAdLoaded(ad: RewardVideoAd2?) {
                // A null ad sets status 9 and retries, as the other loaders do.
                if (ad == null) {
                    Log.d(tag2, "请求广告为空 showId：${contentConfig.posid}")
                    status = 9
                    retryPreApply()
                } else {
                    cachedAd = ad
                    // Success is signalled and reported with a count of 1 as soon as the ad object
                    // exists, before its material is cached.
                    onLoadSuccess.invoke()
                    onStatusChanged(2)
                    pending = false

                    AdConfigManager.reportPreApplySuccess(1,
                        contentConfig.posid,
                        contentConfig.adtype,
                        contentConfig.reportData)
                }
            }

            override fun onError(code: Int, message: String) {
                status = 7
                errorCode = code
                errorMessage = message
                Log.d(tag2, "请求广告失败 showId：${contentConfig.posid} $errorMessage")
                AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
                retryPreApply()
            }

            override fun onRewardVideoCached() {
                Log.i(tag2, "穿山甲激励视频预加载完成")
                cachedAd?.let {
                    PreloadManager.addToCache(contentConfig, it)
                }
            }
        })
    }
}
