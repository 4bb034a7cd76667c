/*
 * Loads one full-screen video ad for the bound position and reports the outcome through the
 * BasePreloadAd base. bindConfig runs the base binding first, then loadOrWaitConfig chooses when
 * to load. If the mediation SDK already has its settings config, the load starts at once.
 * Otherwise configCallback is registered and starts the load when that config arrives.
 */
package selviria.ad.producer2

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMAdConstant
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo
import selviria.ad.data.AdConfig
import selviria.ad.device.DeviceHolder
import selviria.ad.device.Logger
import selviria.ad.preload.BasePreloadAd

class FullVideoProducer : BasePreloadAd() {
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        loadOrWaitConfig()
    }

    fun loadFullVideo() {
        // A new GMFullVideoAd is built for adActivity and posId on every call, and the callback
        // below captures this exact instance to hand to onLoadSuccess2.
        val ad = GMFullVideoAd(adActivity, posId)
        val gm = GMAdSlotFullVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setUserID(
                DeviceHolder.getDeviceId().toString()
            )
            .setOrientation(GMAdConstant.VERTICAL)
            .build()
        ad.loadAd(gm, object : GMFullVideoAdLoadCallback {
            // Success is reported as soon as the ad loads, without waiting for its media to be
            // cached; onFullVideoCached is left empty.
            override fun onFullVideoAdLoad() {
                onLoadSuccess2(ad)
            }

            override fun onFullVideoCached() {
            }

            override fun onFullVideoLoadFail(adError: AdError) {
                onLoadFailed(adError.code, adError.message)
            }
        })
    }

    val configCallback = object : GMSettingConfigCallback {
        // Starts the load first and then unregisters this listener, so a later config notification
        // cannot start a second load from this producer.
        override fun configLoad() {
            Logger.forTag("TTMRewardVideoAdProducer").info("load ad 在config 回调中加载广告")
            loadFullVideo()
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    fun loadOrWaitConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置存在，直接加载广告")
            loadFullVideo()
        } else {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

}
