/*
 * Loads a Baidu native feed ad and shows the first response as a BaiduNativeDialog interstitial.
 * create first tries a preloaded response through tryShowCache. Otherwise it starts a feed load,
 * whose result comes back to this object through onNativeLoad or the fail callbacks. loadAD finds
 * an activity and shows the dialog for whichever response is available, or sets pendingShow so
 * that onNativeLoad shows it when the load completes. The dialog's callbacks are passed on to the
 * close, render and click actions of AbstractAd.
 */
package selviria.ad.baidu

import ad.AdView

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse

import selviria.ad.AdViewFactory
import selviria.ad.base.AbstractAd
import selviria.ad.device.Logger
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class BaiduNativeInterstitial : AbstractAd(), BaiduNativeManager.FeedAdListener {
    val TAG = BaiduNativeInterstitial::class.java.simpleName
    /**
     * At most one dialog is held; showDialog cancels the previous one before it creates another.
     */
    var dialog: BaiduNativeDialog? = null
    var activity: Activity? = null
    var pendingShow = false
    /**
     * The response taken from the preload cache in tryShowCache.
     */
    var readyResponse: NativeResponse? = null
    /**
     * The response from a fresh load that arrived before loadAD asked for it.
     */
    var preloadedResponse: NativeResponse? = null

    override fun create(posId: String, sspName: String, strategy: Int): AdView {
        this.sspName = sspName
        strategyId = strategy
        this.posId = posId
        val show = tryShowCache()
        if (show) {
            applySize()
            AdConfigManager.reportApplyCache(sspName, strategy, sessionId, posId)
        } else {
            super.create(posId, sspName, strategy)
            // The load uses the application context, and results come back to this object as its
            // FeedAdListener.
            BaiduNativeManager(AdViewFactory.app, posId).loadFeedAd(null, this)
        }
        return this@BaiduNativeInterstitial
    }

    override fun destroy() {
        super.destroy()
        // When the dialog is showing, cancel dismisses it, which reaches onClosed and so
        // closeAction.
        this.dialog?.cancel()
        this.dialog = null
    }

    override fun loadAD(parent: ViewGroup, show: Boolean) {
        super.loadAD(parent, show)
        parent.context.let {
            // The parent's context is used when it is an Activity, otherwise currentActivity; with
            // neither, nothing is shown and pendingShow stays as it was.
            val found = if (it is Activity) it else currentActivity()
            if (found == null) {
                Logger.withTag("BaiduIntersitialAd").log("no Activity attach")
                return@let;
            }
            activity = found

            // The cached response is preferred over a freshly loaded one. When neither passes
            // isAdAvailable, pendingShow makes onNativeLoad show the next loaded response.
            val response = readyResponse ?: preloadedResponse
            if (response?.isAdAvailable(AdViewFactory.app) == true) {
                showDialog(response)
            } else {
                pendingShow = true
            }
        }
    }

    fun tryShowCache(): Boolean {
        // The cache is consulted only for preload-configured slots. On a miss the miss is
        // reported, the replenish config is applied, and false sends create to the network load.
        if (AdConfigManager.checkIsPreload(sspName, strategyId)) {
            val response = PreloadManager.pollPreloadedAd(posId)
            if (response is NativeResponse && response.isAdAvailable(AdViewFactory.app)) {
                readyResponse = response;
                loadState = 2
                fromCache = true
                // Same flag that onNativeLoad clears when a fresh load succeeds.
                isShowEnabled = false
                return true
            }
            AdConfigManager.reportNoS(
                sspName,
                strategyId,
                sessionId,
                script?.contentObj?.reportData
            );
            applyReplenishConfig()
        }
        return false
    }

    fun showDialog(response: NativeResponse) {
        // Cancelling the old dialog fires its onClosed before the new dialog exists.
        dialog?.cancel()
        dialog = null

        activity?.let {
            // A finishing activity gets no dialog, and no callback fires.
            if (it.isFinishing) {
                return;
            }
            val dlg =
                BaiduNativeDialog(
                    it,
                    response,
                    object : BaiduNativeDialog.DialogCallback {
                        override fun onClosed() {
                            dismissCallback()
                        }

                        // Runs on SDK exposure: the dialog's view is attached, the thread is
                        // logged, and then replenishAction runs.
                        override fun onRendered(view: ViewGroup) {
                            renderInto(view)
                            Logger.withTag("BaiduInterstitialDialog")
                                .log("main = ${Looper.getMainLooper() == Looper.myLooper()}")
                            showCallback()
                        }

                        override fun onClick(view: View) {
                            clickCallback()
                        }
                    })

            dlg.show()
            dialog = dlg
        }
    }

    private fun renderInto(view: ViewGroup) {
        attachRenderView(view);
    }

    private fun showCallback() {
        replenishAction()
    }

    private fun dismissCallback() {
        closeAction()
    }

    private fun clickCallback() {
        clickAction()
    }

    override fun onLpClosed() {
        Logger.withTag(TAG).log("onLpClosed")
    }

    override fun onNativeFail(code: Int, msg: String?) {
        Logger.withTag(TAG).log("onNativeFail")
        onNoAd(code, msg)
    }

    override fun onNativeLoad(responses: List<NativeResponse>?) {
        Logger.withTag(TAG).run {
            log("onNativeLoad")
            // Only the first response is used; a null or empty list changes no state and reports
            // nothing.
            if (responses?.isNotEmpty() == true) {
                isShowEnabled = false
                val data = responses[0]
                // A response without a main image URL is rejected with -404, because the dialog is
                // built around that image.
                if (data.imageUrl.isNullOrEmpty()) {
                    failCode = -404
                    failMessage = "广告格式不正确 , 请勿申请无图或者多图的样式"
                    noAdAction()
                } else {
                    loadedAction()
                    // If loadAD already asked to show, the dialog opens now and the response is
                    // not stored.
                    if (pendingShow) {
                        showDialog(data)
                    } else {
                        preloadedResponse = data
                    }
                }
            }
        }
    }

    /**
     * onNativeFail also ends here.
     */
    override fun onNoAd(code: Int, msg: String?) {
        Logger.withTag(TAG).run {
            log("onLoadFail")
            failCode = code
            failMessage = msg
            noAdAction()
        }
    }

    override fun onVideoDownloadFailed() {
        Logger.withTag(TAG).log("onVideoDownloadFailed")
    }

    override fun onVideoDownloadSuccess() {
        Logger.withTag(TAG).log("onVideoDownloadSuccess")
    }
}
