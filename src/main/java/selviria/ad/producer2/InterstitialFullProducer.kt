/*
 * Loads one interstitial full-screen ad for the bound position and reports the outcome through the
 * BasePreloadAd base. bindConfig runs the base binding, passes the config to setContentConfig,
 * then calls loadOrWaitConfig. That call loads immediately if the mediation SDK's settings config
 * is present. Otherwise it registers configCallback, which loads once the config arrives and then
 * removes itself.
 */
package selviria.ad.producer2

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMAdConstant
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull
import selviria.ad.data.AdConfig
import selviria.ad.device.ActivityUtils
import selviria.ad.device.DeviceHolder
import selviria.ad.device.Logger
import selviria.ad.preload.BasePreloadAd

class InterstitialFullProducer : BasePreloadAd() {
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        setContentConfig(contentObj)
        loadOrWaitConfig()
    }

    fun loadInterstitialFull() {
        // Uses the activity held by the base when there is one; if it is null, the topmost
        // activity from ActivityUtils is used.
        val activity = currentActivity ?: ActivityUtils.getTopActivity()
        val ad = GMInterstitialFullAd(activity, posId)
        val gm = GMAdSlotInterstitialFull
            .Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setImageAdSize(
                widthDp.toInt(),
                heightDp.toInt()
            )
            .setVolume(0.5f)
            .setUserID(DeviceHolder.getDeviceId().toString())
            .setOrientation(GMAdConstant.VERTICAL)
            .build()
        ad.loadAd(gm, object : GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullAdLoad() {
            }

            // Success is reported only after the ad is cached, because onInterstitialFullAdLoad
            // does nothing. A load that never finishes caching never reaches onLoadSuccess2.
            override fun onInterstitialFullCached() {
                onLoadSuccess2(ad)
            }

            override fun onInterstitialFullLoadFail(adError: AdError) {
                // A null error message is replaced with an empty string before it is passed on.
                onLoadFailed(adError.code, adError.message ?: "")
            }
        })
    }

    val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            Logger.forTag("TTMRewardVideoAdProducer").info("load ad 在config 回调中加载广告")
            // 加载广告
            loadInterstitialFull()

            //删除回调
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    fun loadOrWaitConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置存在，直接加载广告")
            loadInterstitialFull()
        } else {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

}
