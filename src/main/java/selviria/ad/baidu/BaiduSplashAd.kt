/*
 * Wraps a Baidu SplashAd as an AdView and serves as its interaction listener. create builds the ad
 * on BaseActivity's activity and starts loading right away. When loadAD has already asked to show,
 * onADLoaded shows the ad in the container; otherwise it holds the ad in readySplashAd for a later
 * loadAD. Presentation reports render success, dismissal runs closeAction and destroys the ad, and
 * a failure reports -404.
 */
package selviria.ad.baidu

import ad.AdView

import android.view.ViewGroup

import com.android.sdk.lib.common.BaseActivity
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener

import selviria.ad.base.AbstractAdView
import selviria.ad.device.Logger
import selviria.ad.repository.AdConfigManager

class BaiduSplashAd : AbstractAdView(), SplashInteractionListener {
    val tag = BaiduSplashAd::class.java.simpleName
    var readySplashAd: SplashAd? = null
    var splashAd: SplashAd? = null
    var showOnLoad = false
    override fun create(posId: String, sspName: String, strategy: Int): AdView {
        super.create(posId, sspName, strategy)
        splashAd = SplashAd(
            BaseActivity.getActivity(),
            posId,
            this
        );

        // Loading starts at once, so onADLoaded can come before or after loadAD; readySplashAd and
        // showOnLoad handle both orders.
        splashAd!!.load()

        return this
    }

    override fun destroy() {
        splashAd?.destroy()
    }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)

        // The held ad is shown only when show asks for it, and cleared after showing so the same ad
        // is shown only once.
        if (show && readySplashAd != null) {
            readySplashAd!!.show(container)
            readySplashAd = null;
        } else {
            // With show false, a held ad stays held and showOnLoad is cleared. Example: loadAD(c,
            // false) followed by onADLoaded holds the ad.
            showOnLoad = show
        }
    }

    override fun onADLoaded() {
        Logger.withTag(tag).log("Baidu splash ad onADLoaded")
        if (showOnLoad) {
            // When container is null, the ad is neither shown nor held.
            if (container != null) {
                splashAd?.show(container!!)
            }
        } else {
            readySplashAd = splashAd
        }
        loadedAction()
    }

    override fun onAdCacheFailed() {
    }

    override fun onAdCacheSuccess() {
    }

    override fun onAdClick() {
        Logger.withTag(tag).log("Baidu splash ad onAdClick")
        clickAction()
    }

    override fun onAdDismissed() {
        Logger.withTag(tag).log("Baidu splash ad onAdDismissed")
        closeAction()
        // This destroy override only destroys the SDK ad; it does not call super.
        destroy()
    }

    override fun onAdFailed(message: String?) {
        Logger.withTag(tag).log("Baidu splash ad onAdFailed $message")
        failCode = -404
        failMessage = message
        noAdAction()
    }

    override fun onAdPresent() {
        Logger.withTag(tag).log("Baidu splash ad onAdPresent")
        AdConfigManager.reportRenderSuccess(sspName, strategyId, posId, sessionId, script?.contentObj?.reportData)
        replenishAction()
    }

    override fun onLpClosed() {
    }
}
