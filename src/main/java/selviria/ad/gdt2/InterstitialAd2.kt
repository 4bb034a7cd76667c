/*
 * Preloads a full-screen interstitial ad from the ad SDK and hands the loaded wrapper to
 * PreloadManager. bindConfig stores the config and preapply count, then recreateAd discards any
 * previous ad and starts a new load with this object as both the ad and media listener. Success is
 * taken at onRenderSuccess rather than onADReceive. Render failure, load failure and video errors
 * each set their own status, record the error, report it through AdConfigManager and call
 * retryPreApply. Display and video events are forwarded to the listeners given to setListeners,
 * and are dropped while those are null.
 */
package selviria.ad.gdt2

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError
import java.util.Locale
import selviria.ad.data.AdConfig
import selviria.ad.device.ActivityUtils
import selviria.ad.device.Logger
import selviria.ad.gdt.VideoOptions
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class InterstitialAd2 : BasePreloadAd(), UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    var interstitialAd: UnifiedInterstitialAD? = null
        private set
    private var listener: UnifiedInterstitialADListener? = null
    private var mediaListener: UnifiedInterstitialMediaListener? = null
    private val tag = InterstitialAd2::class.java.simpleName

    fun setListeners(listener: UnifiedInterstitialADListener, mediaListener: UnifiedInterstitialMediaListener) {
        this.listener = listener
        this.mediaListener = mediaListener
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        setContentConfig(contentObj)
        // A missing preapply value counts as 0.
        preapplyCount = contentObj.preapply ?: 0
        val gdt_xc = contentObj.gdt_xc
        recreateAd()
    }

    override fun onNoAD(adError: AdError) {
        status = 10
        super.errorCode = adError.errorCode
        super.errorMessage = adError.errorMsg
        AdConfigManager.reportPreFail(
            errorCode,
            errorMessage,
            contentConfig.posid,
            contentConfig.adtype,
            contentConfig.reportData
        )
        retryPreApply()
        val msg = String.format(
            Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
            errorCode,
            errorMessage
        )
        Logger.tag(tag).log("$msg")
    }

    /**
     * Nothing happens on receipt; success is reported and the ad cached only from onRenderSuccess.
     */
    override fun onADReceive() {
    }

    /**
     * 视频广告/创意广告渲染成功回调
     */
    override fun onRenderSuccess() {
        onStatusChanged(2)
        pending = false

        AdConfigManager.reportPreApplySuccess(1, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        interstitialAd?.run {
            PreloadManager.addToCache(contentConfig, this@InterstitialAd2)
            // 2 为视频广告
            if (adPatternType == 2) {
                setMediaListener(this@InterstitialAd2)
            }
            Logger.tag(tag).log("onADReceive , eCPM = ${getECPM()} , eCPMLevel = ${getECPMLevel()} , preload = ${contentConfig.preload} , preapply = ${contentConfig.preapply}")
        }
    }

    /**
     * 视频广告/创意广告渲染失败回调
     */
    override fun onRenderFail() {
        status = 11
        // Render failure carries no SDK error, so a fixed code of -404 and the text onRenderFail
        // are recorded instead.
        super.errorCode = -404
        super.errorMessage = "onRenderFail"
        AdConfigManager.reportPreFail(
            errorCode,
            errorMessage,
            contentConfig.posid,
            contentConfig.adtype,
            contentConfig.reportData
        )
        retryPreApply()
    }

    /**
     * 广告曝光时的回调
     */
    override fun onADExposure() {
        listener?.onADExposure()
    }

    /**
     * 广告点击时的回调
     */
    override fun onADClicked() {
        listener?.onADClicked()
    }

    /**
     * 广告关闭时的回调
     */
    override fun onADClosed() {
        listener?.onADClosed()
    }

    /**
     * 广告点击离开应用时的回调
     */
    override fun onADLeftApplication() {
        listener?.onADLeftApplication()
    }

    /**
     * 浮层/底部落地页展示时的回调
     */
    override fun onADOpened() {
        listener?.onADOpened()
    }

    /**
     * 视频缓存成功
     */
    override fun onVideoCached() {
        listener?.onVideoCached()
    }


    override fun onVideoComplete() {
        mediaListener?.onVideoComplete()
    }

    override fun onVideoError(error: AdError) {
        // This can fire after onRenderSuccess has already cached the wrapper and reported success.
        // The failure is still reported and retried in the same way as a load failure.
        status = 13
        super.errorCode = error.errorCode
        super.errorMessage = error.errorMsg
        AdConfigManager.reportPreFail(
            errorCode,
            errorMessage,
            contentConfig.posid,
            contentConfig.adtype,
            contentConfig.reportData
        )
        retryPreApply()
        val msg = "onVideoError, code = " + error.errorCode + ", msg = " + error.errorMsg
        Logger.tag(tag).log(msg)
    }

    override fun onVideoInit() {
        // Video start-up also clears pending, in addition to onRenderSuccess.
        pending = false
        mediaListener?.onVideoInit()
    }

    override fun onVideoPageClose() {
        mediaListener?.onVideoPageClose()
    }

    override fun onVideoLoading() {
        mediaListener?.onVideoLoading()
    }

    override fun onVideoPageOpen() {
        mediaListener?.onVideoPageOpen()
    }

    override fun onVideoPause() {
        mediaListener?.onVideoPause()
    }

    override fun onVideoReady(videoDuration: Long) {
        mediaListener?.onVideoReady(videoDuration)
    }

    override fun onVideoStart() {
        mediaListener?.onVideoStart()
    }

    fun recreateAd() {
        // The previous ad, if any, is closed and destroyed before it is replaced, so only one SDK
        // interstitial is held by this wrapper at a time.
        interstitialAd?.run {
            close()
            destroy()
        }
        interstitialAd = null

        // The first available of the current activity, the top activity and the ad activity is
        // used to build the ad.
        val activity = getCurrentActivity() ?: ActivityUtils.getTopActivity() ?: getAdActivity()
        interstitialAd = UnifiedInterstitialAD(activity, posId, this)
        // interstitialAd was just assigned, so the non-null assertions hold. The video option is
        // set before loadAD starts the request.
        interstitialAd!!.setVideoOption(VideoOptions.createVideoOption())
        interstitialAd!!.loadAD()
    }
}
