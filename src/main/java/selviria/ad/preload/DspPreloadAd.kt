/*
 * Preloads a native ad through NativeAdLoader. bindConfig runs the base setup, records the
 * preapply budget and starts the load at once. A non-null loaded ad clears pending and reports
 * success, but the ad is cached only when the reward-video-cached callback arrives later. Errors
 * are reported and fall back to the base retry.
 */
package selviria.ad.preload

import android.util.Log
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.nativead.AdLoadListener
import selviria.ad.nativead.AdRequest
import selviria.ad.nativead.LoadedAd
import selviria.ad.nativead.NativeAdLoader
import selviria.ad.repository.AdConfigManager

class DspPreloadAd : BasePreloadAd() {

    lateinit var adNative: NativeAdLoader

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentObj = contentObj
        preapplyCount = contentObj.preapply ?: 0
        loadAd()
    }

    fun loadAd() {
        adNative = NativeAdLoader(AdViewFactory.app)
        val adRequest = AdRequest(posId)
        adNative.load(adRequest, object : AdLoadListener {
            // Holds the loaded ad between onAdLoaded and onRewardVideoCached. It stays null if the
            // load returned null, and caching is then skipped.
            private var ad: LoadedAd? = null
            override fun onAdLoaded(ad: LoadedAd?) {
                // A null ad is only logged. pending stays true, so the base timeout still fires,
                // and no retry is attempted.
                if (ad == null) {
                    Log.d(TAG, "请求广告为空 showId：${contentObj.posid}")
                    return
                }
                this.ad = ad
                onLoaded()
                onStatusChanged(2)
                pending = false
                // Reports a count of 1 here, not preapplyCount.
                AdConfigManager.reportPreApplySuccess(
                    1,
                    contentObj.posid,
                    contentObj.adtype,
                    contentObj.reportData
                )
            }

            override fun onError(code: Int, message: String) {
                status = 7
                errorCode = code
                errorMessage = message
                Log.d(TAG, "请求广告失败 showId：${contentObj.posid} $errorMessage")
                AdConfigManager.reportPreFail(
                    errorCode,
                    errorMessage,
                    contentObj.posid,
                    contentObj.adtype,
                    contentObj.reportData
                )
                retryPreApply()
            }

            override fun onRewardVideoCached() {
                Log.i(TAG, "Dsp激励视频预加载完成")
                ad?.also { PreloadManager.addToCache(contentObj, it) }
            }
        })
    }

}
