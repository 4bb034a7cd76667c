/*
 * Loads a mediation splash ad as soon as create runs and shows it in the container passed to
 * loadAD. create builds the GMSplashAd, attaches a listener that relays click, dismiss, show,
 * show-failure and skip events to the base actions, then starts the load with a full-width slot
 * and a 5000 ms timeout. loadAD shows the ad at once when getLoadState() returns 2; otherwise it
 * sets showWhenLoaded so that onSplashAdLoadSuccess shows it.
 */
package selviria.ad.interstitial

import ad.AdView
import ad.ac.a.d.ADMA
import android.view.ViewGroup
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import kotlin.math.roundToInt
import selviria.ad.base.AbstractAd
import selviria.ad.config.AdDisplayHelper
import selviria.ad.mediation.AdDataConverter
import selviria.ad.mediation.AdSlotOptions

class SplashAd2 : AbstractAd() {
    /**
     * Assigned in create, and loadAD calls showAd on it, so create must run before loadAD.
     */
    lateinit var splashAd : GMSplashAd
    /**
     * Set by onAdSkip so that the following onAdDismiss does not invoke the close action a second
     * time.
     */
    var skipped = false
    var showWhenLoaded = false

    override fun create(posId: String, sspName: String, strategyId: Int): AdView {
        super.create(posId, sspName, strategyId)

        val ad = GMSplashAd(BaseActivity.getContext(), posId)
        ad.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdClicked() {
                getClickAction().invoke()
                AdDisplayHelper.stopView(container)
            }

            override fun onAdDismiss() {
                if (!skipped) {
                    getCloseAction().invoke()
                    AdDisplayHelper.stopView(container)
                }
            }

            override fun onAdShow() {
                // The platform mapping sends network 1 to 16, 3 to 17 and 7 to 18, and leaves
                // other ids unchanged.
                adSource = ADMA.d(splashAd, 100)
                getShowAction().invoke(AdDataConverter.convert(splashAd))
                // Map the mediation network to the platform type
                when (splashAd.adNetworkPlatformId) {
                    1 -> platformType = 16
                    3 -> platformType = 17
                    7 -> platformType = 18
                }
            }

            override fun onAdShowFail(error: AdError) {
                failCode = error.code
                // A null SDK message is replaced by fallback text, so failMessage is never null
                // here.
                failMessage = error.message ?: "未知错误"
                getNoAdAction().invoke()
                AdDisplayHelper.stopView(container)
            }

            override fun onAdSkip() {
                skipped = true
                getCloseAction().invoke()
                AdDisplayHelper.stopView(container)
            }

        })
        splashAd = ad

        val params = GMAdSlotSplash.Builder()
            .setImageAdSize(
                ScreenUtils.getScreenWidth(),
                (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(39f)).roundToInt()
            )
            .setSplashPreLoad(true)
            .setMuted(false)
            .setVolume(1f)
            .setGMAdSlotGDTOption(AdSlotOptions.gdtOption())
            .setGMAdSlotBaiduOption(AdSlotOptions.baiduOption())
            .setTimeOut(5000)
            .setSplashButtonType(1)
            .setDownloadType(1)
            .build()

        ad.loadAd(params, object : GMSplashAdLoadCallback {
            override fun onSplashAdLoadFail(error: AdError) {
                failCode = error.code
                failMessage = error.message ?: "未知错误"
                getNoAdAction().invoke()
            }

            override fun onAdLoadTimeout() {
                // -404 marks the load timeout, apart from the codes the SDK reports in
                // onSplashAdLoadFail.
                failCode = -404
                failMessage = "mediation splash time out"
                getNoAdAction().invoke()
            }

            override fun onSplashAdLoadSuccess() {
                getAdLoadedAction().invoke()
                if (showWhenLoaded) {
                    // showWhenLoaded becomes true only in loadAD, so this show runs only after a
                    // container was passed in.
                    splashAd.showAd(container)
                }
            }


        })

        return this
    }

    override fun loadAD(container: ViewGroup, showWhenReady: Boolean) {
        super.loadAD(container, showWhenReady)

        AdDisplayHelper.registerIfValid(this.config, container)

        // State 2 is read from the base class; any other value defers the show to the load-success
        // callback.
        if (getLoadState() == 2) {
            splashAd.showAd(container)
        } else {
            this.showWhenLoaded = true
        }
    }
}
