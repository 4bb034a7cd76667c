/*
 * Preloads a Baidu express interstitial ad for one config and relays its events. bindConfig stores
 * the config, then on the main dispatcher builds the SDK ad, attaches a listener and starts
 * loading; expressAd is assigned only after load() is called inside that coroutine, so it is still
 * null when bindConfig returns. Show-time callbacks are forwarded to whatever listener
 * setAdListener stored. Load failures set status, errorCode and errorMessage, report them and
 * retry, and success is signalled only after video material has downloaded.
 */
package selviria.ad.baidu2

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.Logger
import selviria.ad.preload.BasePreloadAd
import selviria.ad.repository.AdConfigManager

class BaiduExpressInterstitialProducer : BasePreloadAd() {

    /**
     * Public so the showing side can reach the ad; it becomes non-null only once the coroutine has
     * run.
     */
    var expressAd: ExpressInterstitialAd? = null
    private var listener: ExpressInterstitialListener? = null

    /**
     * Can be called before or after bindConfig, because the callbacks read this field each time an
     * event fires; events that arrive while it is null are dropped.
     */
    fun setAdListener(listener: ExpressInterstitialListener) {
        this.listener = listener
    }

    override fun bindConfig(config: AdConfig) {
        super.bindConfig(config)
        this.contentConfig = config

        val placeId = config.posid
        config.preload?.toInt()
        GlobalScope.launch(Dispatchers.Main) {
            val ad = ExpressInterstitialAd(AdViewFactory.getApp(), placeId)
            ad.setLoadListener(object : ExpressInterstitialListener {
                override fun onADExposed() {
                    listener?.onADExposed()
                }

                override fun onADExposureFailed() {
                    listener?.onADExposureFailed()
                }

                // A plain load is only logged here, and readiness is signalled from
                // onVideoDownloadSuccess instead.
                override fun onADLoaded() {
                    Logger.tag("BaiduExpressInterstitialAd").log("BaiduExpressInterAdProducer onADLoaded")

                }

                override fun onAdClick() {
                    listener?.onAdClick()
                }

                override fun onAdClose() {
                    listener?.onAdClose()
                }

                override fun onAdFailed(code: Int, message: String?) {
                    status = 7
                    errorCode = code
                    errorMessage = message
                    AdConfigManager.reportPreFail(errorCode, errorMessage, config.posid, config.adtype, config.reportData)
                    retryPreApply()
                }

                override fun onLpClosed() {
                    listener?.onLpClosed()
                }

                override fun onNoAd(code: Int, message: String?) {
                    status = 9
                    errorCode = code
                    errorMessage = message
                    AdConfigManager.reportPreFail(errorCode, errorMessage, config.posid, config.adtype, config.reportData)
                    retryPreApply()
                }

                override fun onVideoDownloadFailed() {
                    // This goes through onAdFailed, so a failed material download sets status 7,
                    // reports code -404 and retries like any other load failure.
                    onAdFailed(-404, "广告物料缓存失败")
                }

                override fun onVideoDownloadSuccess() {
                    Logger.tag("BaiduExpressInterstitialAd").log("BaiduExpressInterAdProducer onVideoDownloadSuccess")

                    // The outer producer is passed explicitly, because inside this object "this"
                    // refers to the listener.
                    onLoadSuccess2(this@BaiduExpressInterstitialProducer)

                }
            })
            ad.load()
            expressAd = ad
        }
    }
}
