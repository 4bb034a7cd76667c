/*
 * Preloads a rewarded video ad from the ad SDK and stores this wrapper in PreloadManager once it
 * has loaded. bindConfig creates the ad with the application context and this object as its
 * listener. onADLoad marks success and caches the wrapper, while onError records the error,
 * reports it and calls retryPreApply. User-facing events, the reward included, are logged and
 * passed on to the listener from setListener when one is set.
 */
package selviria.ad.gdt2

import android.util.Log
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class RewardVideoAd2 : BasePreloadAd(), RewardVideoADListener {

    var ad: RewardVideoAD? = null
        private set
    /**
     * Events that arrive while this is null are only logged, or dropped where there is no log.
     */
    private var listener: RewardVideoADListener? = null

    fun setListener(listener: RewardVideoADListener) {
        this.listener = listener
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        setContentConfig(contentObj)
        preapplyCount = contentObj.preapply ?: 0
        ad = RewardVideoAD(AdViewFactory.app, posId, this)
        ad?.loadAD()
    }

    override fun onADClick() {
        Log.i(tag, "广点通激励视频 onADClick")
        listener?.onADClick()
    }

    override fun onADClose() {
        Log.i(tag, "广点通激励视频 onADClose")
        listener?.onADClose()
    }

    override fun onADExpose() {
        Log.i(tag, "广点通激励视频 onADExpose")
        listener?.onADExpose()
    }

    override fun onADLoad() {
        Log.i(tag, "广点通激励视频 onADLoad")
        // onLoaded runs before the status change, and the wrapper is cached last, after success is
        // reported.
        onLoaded()
        onStatusChanged(2)
        pending = false
        AdConfigManager.reportPreApplySuccess(1, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        PreloadManager.addToCache(contentConfig, this)
    }

    override fun onADShow() {
        listener?.onADShow()
    }

    override fun onError(e: AdError?) {
        status = 7
        errorCode = e?.errorCode
        errorMessage = e?.errorMsg
        Log.d(tag, "广点通激励视频 请求广告失败 showId：${contentConfig.posid} $errorMessage")
        AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        retryPreApply()
    }

    override fun onReward(map: MutableMap<String, Any>?) {
        Log.i(tag, "广点通激励视频 onReward")
        // The reward map is passed through as-is, null included.
        listener?.onReward(map)
    }

    override fun onVideoCached() {
        // This event is only logged; the listener does not receive it.
        Log.i(tag, "广点通激励视频 onVideoCached")
    }

    override fun onVideoComplete() {
        Log.i(tag, "广点通激励视频 onVideoComplete")
        listener?.onVideoComplete()
    }
}
