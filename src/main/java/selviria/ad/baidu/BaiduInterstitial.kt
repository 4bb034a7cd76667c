/*
 * Wraps a Baidu InterstitialAd as an AdView. create either takes the ad of a preloaded producer
 * into cachedAd, or reports the cache miss and builds and loads a fresh ad on the main thread into
 * interstitialAd. Both ads send their callbacks to the same InterstitialListener. loadAD shows
 * whichever ad is ready, preferring the fresh one; if neither is ready it sets pendingShow, so
 * onAdReady shows the ad when loading finishes. create has to run before loadAD, because loadAD
 * only looks at the ads that create set up.
 */
package selviria.ad.baidu

import ad.AdView

import android.view.ViewGroup

import com.baidu.mobads.sdk.api.InterstitialAd
import com.baidu.mobads.sdk.api.InterstitialAdListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import selviria.ad.base.AbstractAd
import selviria.ad.baidu2.BaiduInterstitialProducer
import selviria.ad.device.ActivityUtils
import selviria.ad.repository.AdConfigManager

class BaiduInterstitial : AbstractAd() {
    /**
     * Assigned inside the main-thread coroutine, so it can still be null right after create
     * returns.
     */
    var interstitialAd: InterstitialAd? = null
    var cachedAd: InterstitialAd? = null
    var pendingShow = false;
    /**
     * One listener instance serves both the fresh ad and the producer's ad, so callbacks from
     * either one reach the same actions.
     */
    val listener = InterstitialListener();

    inner class InterstitialListener : InterstitialAdListener {
        override fun onAdClick(ad: InterstitialAd?) {
            clickAction()
        }

        override fun onAdDismissed() {
            closeAction()
        }

        override fun onAdFailed(message: String) {
            // -2 marks a failure reported by the SDK, unlike the -1 that create sets when no
            // activity is found.
            failCode = -2;
            failMessage = message
            noAdAction()
        }

        override fun onAdPresent() {
            showHolder()
        }

        override fun onAdReady() {
            // loadAD ran before the ad was ready, so it is shown here as soon as loading finishes;
            // an ad taken from the producer is the cached one.
            if (pendingShow) {
                (interstitialAd ?: cachedAd)?.run {
                    showAd()
                }
            }
            loadedAction()
        }

    }


    override fun create(posId: String, sspName: String, strategy: Int): AdView {
        this.sspName = sspName
        strategyId = strategy
        this.posId = posId;
        // The nullable cast throws if preloadedProducer returns an object of some other type; null
        // means nothing was preloaded.
        val producer = preloadedProducer() as BaiduInterstitialProducer?
        if (producer != null) {
            // The listener is bound to the producer before its ad is taken, so the cached ad's
            // later callbacks reach this instance.
            producer.setListener(listener)
            cachedAd = producer.interstitialAd;
            AdConfigManager.reportApplyCache(sspName, strategy, sessionId, posId);
        } else {
            // No preloaded ad: report the miss and apply the replenish config, then take the
            // normal load path.
            AdConfigManager.reportNoS(sspName, strategy, sessionId, script?.contentObj?.reportData)
            applyReplenishConfig()
            super.create(posId, sspName, strategy);
            // currentActivity is used when it is set; otherwise the top activity from
            // ActivityUtils.
            val aty = currentActivity().let {
                if (it == null) {
                    ActivityUtils.getTopActivity();
                } else {
                    it
                }
            }
            if (aty == null) {
                failCode = -1
                failMessage = "当前没有可用的activity"
                noAdAction()
            } else {
                // The Baidu interstitial has to be created on the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    interstitialAd = InterstitialAd(aty, posId).let {
                        it.setListener(listener)
                        it.loadAd()
                        it
                    }
                }
            }
        }
        return this
    }

    override fun destroy() {
        super.destroy()
        interstitialAd?.destroy()
    }

    override fun loadAD(parent: ViewGroup, show: Boolean) {
        super.loadAD(parent, show)

        // The fresh ad is checked first, so the cached ad is shown only when the fresh one is
        // missing or not ready. Example: interstitialAd is null and cachedAd is ready, so cachedAd
        // is shown.
        val actualAd: InterstitialAd? = if (interstitialAd?.isAdReady == true) {
            interstitialAd
        } else if (cachedAd?.isAdReady == true) {
            cachedAd
        } else {
            null
        }

        if (actualAd != null) {
            actualAd.showAd()
        } else {
            // Nothing is ready yet, so showing is deferred to onAdReady.
            pendingShow = true;
        }

    }
}
