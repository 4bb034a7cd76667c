/*
 * Preloads one Baidu reward video ad into PreloadManager's cache and passes its playback callbacks
 * on to whoever shows it. bindConfig builds the RewardVideoAd with this object as its listener and
 * starts loading at once. When the video download succeeds, this object marks itself loaded,
 * reports success and adds itself to the cache. A download failure or a request failure records an
 * error code, reports it and calls retryPreApply. Show, click, completion, skip, close and reward
 * events go to the listener given by setExternalListener; until one is set, they are only logged
 * or dropped.
 */
package selviria.ad.baidu2

import android.util.Log
import com.baidu.mobads.sdk.api.RewardVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.Logger
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class BaiduRewardVideoProduce : BasePreloadAd(), RewardVideoAd.RewardVideoAdListener {
    private val logTag = BaiduRewardVideoProduce::class.java.simpleName
    /**
     * Set in bindConfig; null before then.
     */
    var rewardVideoAd: RewardVideoAd? = null
    /**
     * Target for playback events, set by the code that shows the cached ad.
     */
    private var externalListener:RewardVideoAd.RewardVideoAdListener? = null

    fun setExternalListener(listener: RewardVideoAd.RewardVideoAdListener) {
        externalListener = listener
    }

    /**
     * posId comes from BasePreloadAd and is read after super.bindConfig. preapplyCount falls back
     * to 0 when preapply is null. Loading starts here, so the SDK callbacks below can fire at any
     * time after this call.
     */
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentConfig = contentObj
        this.preapplyCount = contentObj.preapply ?: 0
        rewardVideoAd = RewardVideoAd(AdViewFactory.app, posId, this)
        rewardVideoAd?.load()
    }

    /**
     * Success is reported with a count of 1. The cache holds this producer, not the RewardVideoAd,
     * so the consumer gets event forwarding through setExternalListener.
     */
    override fun onVideoDownloadSuccess() {
        Logger.tag(logTag)
                .log("BaiduRewardVideoProduce onVideoDownloadSuccess")
        onLoaded()
        status = 2
        isPending = false
        AdConfigManager.reportPreApplySuccess(1, contentConfig.posid, contentConfig.adtype,
                contentConfig.reportData)
        //缓存起来
        PreloadManager.addToCache(contentConfig, this)
    }

    /**
     * The SDK gives no error details here, so the fixed code -404 and an empty message are
     * reported before the retry.
     */
    override fun onVideoDownloadFailed() {
        Logger.tag(logTag)
                .log("BaiduRewardVideoProduce onVideoDownloadFailed")
        errorMessage = ""
        errorCode = -404
        errorMessage = ""

        AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                contentConfig.reportData)
        retryPreApply()
    }

    override fun onAdShow() {
        Logger.tag(logTag)
                .log("BaiduRewardVideoProduce onAdShow")
        externalListener?.onAdShow()
    }

    /**
     * Nothing is done here; the ad is marked loaded and cached only in onVideoDownloadSuccess.
     */
    override fun onAdLoaded() {

    }

    override fun onAdClick() {
        Logger.tag(logTag)
                .log("BaiduRewardVideoProduce onAdClick")
        externalListener?.onAdClick()
    }

    override fun playCompletion() {
        Logger.tag(logTag)
                .log("BaiduRewardVideoProduce playCompletion")
        externalListener?.playCompletion()
    }

    override fun onAdSkip(playScale: Float) {
        externalListener?.onAdSkip(playScale)
    }

    override fun onAdClose(playScale: Float) {
        Logger.tag(logTag)
                .log("BaiduRewardVideoProduce onAdClose")
        externalListener?.onAdClose(playScale)
    }

    override fun onRewardVerify(rewardVerify: Boolean) {
        externalListener?.onRewardVerify(rewardVerify)
    }

    /**
     * A request failure is reported as code -2 with the SDK message, which may be null, so it can
     * be told apart from the -404 download failure.
     */
    override fun onAdFailed(message: String?) {
        Logger.tag(logTag)
                .log("BaiduRewardVideoProduce onAdFailed $message")
        errorCode = -2
        errorMessage = message
        Log.d(logTag, "${contentConfig.posid} ${errorMessage}")
        AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                contentConfig.reportData)
        retryPreApply()
    }
}
