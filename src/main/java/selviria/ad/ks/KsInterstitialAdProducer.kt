/*
 * Preloads interstitial ads from the Ks SDK into PreloadManager. bindConfig caps the preload
 * count, sets preapplyCount and requests that many ads. On success each ad is cached and
 * onPreloadDone is called, while both an SDK error and an empty result go through onLoadFailed
 * rather than the status-and-retry path the feed loader uses.
 */
package selviria.ad.ks

import android.util.Log
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import selviria.ad.data.AdConfig
import selviria.ad.feed.KsLoadManagerHolder
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager

internal class KsInterstitialAdProducer : BasePreloadAd() {
    private fun cacheAds(list: List<KsInterstitialAd>) {
        list.forEach {
            PreloadManager.addToCache(contentConfig, it)
        }
    }


    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        val preload = contentObj.preload ?: 1
        // Same cap as the feed loader: at most 3, and 1 when preload is null.
        val realPreload = if (preload > 3) 3 else preload
        preapplyCount = contentObj.preapply ?: 0
        loadInterstitialAd(realPreload)
    }


    private fun loadInterstitialAd(count: Int) {
        // Only the ad count is set; interstitial requests carry no width or height.
        val scene = KsScene.Builder(posId.toLong()).build().also {
            it.adNum = count
        }

        KsLoadManagerHolder.getAdManager()?.loadInterstitialAd(
            scene,
            object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String) {
                    errorCode = code
                    errorMessage = msg
                    Log.d(
                        TAG, "请求广告失败 showId：${contentConfig.posid} $errorMessage"
                    )
                    onLoadFailed(errorCode, errorMessage)
                }

                // The request-result count is ignored; only onInterstitialAdLoad decides success.
                override fun onRequestResult(adNumber: Int) {
                }

                override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
                    if (list.isNullOrEmpty()) {
                        Log.d(
                            TAG, "请求广告为空 showId：${contentConfig.posid}"
                        )
                        // A null or empty list is turned into a failure with code -404, so it
                        // takes the same onLoadFailed path as an SDK error.
                        errorCode = -404
                        errorMessage = "广告数据为空"
                        onLoadFailed(errorCode, errorMessage)
                        return
                    }
                    Log.d(
                        TAG, "快手插屏返回广告${list.size}条 showId：${contentConfig.posid}"
                    )
                    cacheAds(list)
                    onPreloadDone()
                }
            }
        )

    }
}
