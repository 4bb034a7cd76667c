/*
 * Loads one rewarded video ad for the bound position and reports the outcome through the
 * BasePreloadAd base. bindConfig runs the base binding and then loadOrWaitConfig. That call loads
 * immediately if the mediation SDK's settings config is present. Otherwise it registers
 * configCallback, which starts the load once the config arrives and then unregisters itself.
 */
package selviria.ad.producer2

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMAdConstant
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import selviria.ad.data.AdConfig
import selviria.ad.device.DeviceHolder
import selviria.ad.device.Logger
import selviria.ad.preload.BasePreloadAd

class RewardVideoProducer : BasePreloadAd() {
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        loadOrWaitConfig()
    }

    fun loadRewardVideo() {
        // A new GMRewardAd is created for adActivity and posId on each call. The callback captures
        // this instance so the same object is passed to onLoadSuccess2.
        val ad = GMRewardAd(adActivity, posId)
        val gm: GMAdSlotRewardVideo = GMAdSlotRewardVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())

            .setMuted(false)
            .setUserID(
                DeviceHolder.getDeviceId().toString()
            )
            .setOrientation(GMAdConstant.VERTICAL)
            .build()

        ad.loadAd(gm, object : GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {
            }

            // Success is reported only once the video is cached. onRewardVideoAdLoad is empty, so
            // a load that never caches is never reported as a success.
            override fun onRewardVideoCached() {
                onLoadSuccess2(ad)
            }

            override fun onRewardVideoLoadFail(adError: AdError) {
                onLoadFailed(adError.code, adError.message)
            }
        })
    }

    val configCallback = object : GMSettingConfigCallback {
        // Unregistering after the load call means one config notification triggers one load.
        // Registering again would require another call to loadOrWaitConfig.
        override fun configLoad() {
            Logger.forTag("TTMRewardVideoAdProducer").info("load ad 在config 回调中加载广告")
            // 加载广告
            loadRewardVideo()

            //删除回调
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    fun loadOrWaitConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置存在，直接加载广告")
            loadRewardVideo()
        } else {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

}
