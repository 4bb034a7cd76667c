/*
 * Loads one interstitial ad for the bound position and reports the outcome through the
 * BasePreloadAd base. It follows the same bind, check-config, load sequence as the other
 * producers: load now if the mediation SDK's settings config exists, or register configCallback to
 * load once the config arrives. The slot has no user id or orientation. The GDT and Baidu options
 * come from AdSlotOptions.
 */
package selviria.ad.producer2

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial
import selviria.ad.data.AdConfig
import selviria.ad.device.ActivityUtils
import selviria.ad.device.Logger
import selviria.ad.slot.AdSlotOptions
import selviria.ad.preload.BasePreloadAd

class InterstitialProducer : BasePreloadAd() {
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        setContentConfig(contentObj)
        loadOrWaitConfig()
    }

    fun loadInterstitial() {
        val gdtOptions = AdSlotOptions.gdtOption()
        val baiduOptions = AdSlotOptions.baiduOption()
        // Falls back to the topmost activity from ActivityUtils when the base holds no current
        // activity.
        val activity = currentActivity ?: ActivityUtils.getTopActivity()
        val ad = GMInterstitialAd(activity,
            posId
        )
        val gm: GMAdSlotInterstitial =
            GMAdSlotInterstitial.Builder()
                .setGMAdSlotGDTOption(gdtOptions)
                .setImageAdSize(
                    widthDp.toInt(),
                    heightDp.toInt()
                )
                .setMuted(false)
                .setGMAdSlotBaiduOption(baiduOptions)
                .build()
        ad.loadAd(gm, object : GMInterstitialAdLoadCallback {
            // Success is reported as soon as the ad loads. On failure, a null message is passed on
            // as an empty string.
            override fun onInterstitialLoad() {
                onLoadSuccess2(ad)
            }

            override fun onInterstitialLoadFail(adError: AdError) {
                onLoadFailed(adError.code, adError.message ?: "")
            }
        })
    }

    val configCallback = object : GMSettingConfigCallback {
        // Unregisters itself only after starting the load, so it fires at most once per
        // registration.
        override fun configLoad() {
            Logger.forTag("TTMRewardVideoAdProducer").info("load ad 在config 回调中加载广告")
            // 加载广告
            loadInterstitial()

            //删除回调
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    fun loadOrWaitConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置存在，直接加载广告")
            loadInterstitial()
        } else {
            Logger.forTag("TTMRewardVideoAdProducer")
                .info("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

}
