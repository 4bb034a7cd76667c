/*
 * Preloads a batch of native ads for the bound position and shows each one as it arrives.
 * bindConfig does all the work: it clamps the requested count, creates mTTAdNative, builds the
 * slot, and starts the load immediately without checking the mediation settings config. The load
 * callback then passes each ad to showAd and calls onPreloadDone, or reports a failure.
 */
package selviria.ad.producer2

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.slot.AdSlotOptions
import selviria.ad.preload.BasePreloadAd

class NativeProducer : BasePreloadAd() {

    /**
     * Assigned only in bindConfig, so reading it before bindConfig has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTTAdNative: GMUnifiedNativeAd
    fun processAds(ads: List<GMNativeAd>) {
        // Ads are shown one by one in the order the SDK returned them.
        ads.forEach {
            showAd(it)
        }
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        setContentConfig(contentObj)
        // Null becomes 1 and anything above 3 is capped at 3, so 5 becomes 3. Values of 3 or less
        // pass through unchanged.
        var preload = contentObj.preload
        if (preload == null) {
            preload = 1;
        }
        if (preload > 3) {
            preload = 3;
        }

        // Falls back to AdViewFactory.app when the base holds no current activity.
        val activity = currentActivity ?: AdViewFactory.app

        mTTAdNative = GMUnifiedNativeAd(activity, posId)
        val gdt = AdSlotOptions.gdtOption()
        val baidu = AdSlotOptions.baiduOption()

        val gm = GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(baidu)
            .setGMAdSlotGDTOption(gdt)
            .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
            .setAdStyleType(1)
            .setMuted(false)
            .setImageAdSize(widthDp.toInt(), heightDp.toInt())
            .setAdCount(preload)
            .build()

        mTTAdNative.loadAd(gm, object : GMNativeAdLoadCallback {
            override fun onAdLoaded(ads: List<GMNativeAd>) {
                // An empty batch is reported as a failure with code -404, and the method returns
                // before onPreloadDone, so that call never happens for an empty batch.
                if (ads.isEmpty()) {
                    onLoadFailed(-404, "预加载无广告")
                    return
                }
                processAds(ads)
                onPreloadDone()
            }

            override fun onAdLoadedFail(adError: AdError) {
                onLoadFailed(adError.code, adError.message ?: "")
            }

        })
    }

}
