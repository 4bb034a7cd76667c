/*
 * Preloads a Baidu full-screen interstitial ad, which is built with an Activity rather than the
 * application context. bindConfig looks for an activity and reports a failure if none is found.
 * Otherwise it builds the ad on the main dispatcher, starts loading and keeps the ad in
 * interstitialAd. Readiness is signalled through onLoadSuccess2, show-time events go to the
 * listener set by setAdListener, and a load failure is reported and retried.
 */
package selviria.ad.baidu2

import com.baidu.mobads.sdk.api.InterstitialAd
import com.baidu.mobads.sdk.api.InterstitialAdListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import selviria.ad.data.AdConfig
import selviria.ad.device.ActivityUtils
import selviria.ad.preload.BasePreloadAd
import selviria.ad.repository.AdConfigManager

class BaiduInterstitialProducer : BasePreloadAd() {


    private var locListener: InterstitialAdListener? = null
    var interstitialAd: InterstitialAd? = null

    fun setAdListener(listener: InterstitialAdListener) {
        locListener = listener
    }

    override fun bindConfig(config: AdConfig) {
        super.bindConfig(config)
        // currentActivity is used first, and ActivityUtils.currentActivity() is the fallback.
        val context = currentActivity ?: ActivityUtils.currentActivity()
        if (context == null) {
            // With no activity, the failure is reported once with code -1, no retry is scheduled
            // and contentConfig is left unset.
            errorCode = -1
            errorMessage = "当前没有可用的activity"
            AdConfigManager.reportPreFail(errorCode, errorMessage, config.posid, config.adtype, config.reportData)
        } else {
            this.contentConfig = config

            val placeId = config.posid
            config.preload?.toInt()
            GlobalScope.launch(Dispatchers.Main) {
                val ad = InterstitialAd(context, placeId)
                ad.setListener(object : InterstitialAdListener {
                    override fun onAdReady() {
                        onLoadSuccess2(this@BaiduInterstitialProducer)
                    }

                    override fun onAdPresent() {
                        locListener?.onAdPresent()

                    }

                    override fun onAdClick(ad: InterstitialAd) {
                        locListener?.onAdClick(ad)

                    }

                    override fun onAdDismissed() {
                        locListener?.onAdDismissed()
                    }

                    override fun onAdFailed(message: String?) {
                        status = 7
                        // The failure callback supplies only a message, so a fixed code of -2 is
                        // recorded.
                        errorCode = -2
                        errorMessage = message
                        AdConfigManager.reportPreFail(errorCode, errorMessage, config.posid, config.adtype, config.reportData)
                        retryPreApply()
                    }
                })
                ad.loadAd()
                interstitialAd = ad

            }
        }
    }
}
