/*
 * Wraps a banner view from the ad SDK so it can be requested ahead of time and kept in
 * PreloadManager's cache. bindConfig builds the view with this object as its SDK listener and
 * starts the load. onADReceive then reports success and caches this wrapper, while onNoAD stores
 * the error, reports it and calls retryPreApply. Display events that arrive later are passed to
 * the listener given to setListener, and are dropped while none has been set.
 */
package selviria.ad.gdt2

import com.android.sdk.lib.common.BaseActivity
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import java.util.Locale
import selviria.ad.data.AdConfig
import selviria.ad.device.Logger
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class BannerAd : BasePreloadAd(), UnifiedBannerADListener {
    /**
     * Optional receiver for display events. Each forwarding callback below does nothing while it
     * is null, so it must be set before the banner is shown for those events to be seen.
     */
    private var listener: UnifiedBannerADListener? = null
    var banner: UnifiedBannerView? = null
        private set

    fun setListener(listener: UnifiedBannerADListener) {
        this.listener = listener
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.setContentConfig(contentObj)
        val posId = contentObj.posid

        val activity = BaseActivity.getActivity()
        // Passing this as the SDK listener is what routes load results into onADReceive and
        // onNoAD.
        banner = UnifiedBannerView(activity, posId, this)
        banner?.setRefresh(0)
        banner?.loadAD()
    }
    //region 广点通回调
    /**
     * 广告数据加载成功回调
     */
    override fun onADReceive() {
        onStatusChanged(2)

        pending = false

        AdConfigManager.reportPreApplySuccess(1, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        banner?.run {
            // The wrapper is cached, not the view, and this block runs only when banner is
            // non-null.
            PreloadManager.addToCache(contentConfig, this@BannerAd)
            Logger.tag(tag).log("onADReceive , posid = ${contentConfig.posid} , preload = ${contentConfig.preload} , preapply = ${contentConfig.preapply}")
        }
    }

    /**
     * 广告加载失败回调
     * @param adError 错误信息
     */
    override fun onNoAD(adError: AdError?) {
        status = 10
        super.errorCode = adError?.errorCode
        super.errorMessage = adError?.errorMsg
        AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        retryPreApply()

        val msg = String.format(
            Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
            errorCode, errorMessage
        )

        Logger.tag(tag).log("$msg")
    }

    /**
     * banner2.0曝光回调
     */
    override fun onADExposure() {
        listener?.onADExposure()
    }

    /**
     * banner2.0广告点击回调
     */
    override fun onADClicked() {
        listener?.onADClicked()
    }

    /**
     * banner2.0广告被用户关闭时的回调
     */
    override fun onADClosed() {
        listener?.onADClosed()
    }

    /**
     * 广告离开当前app的回调
     */
    override fun onADLeftApplication() {
        listener?.onADLeftApplication()
    }

    /**
     * 广告浮层关闭时的回调
     */
    override fun onADCloseOverlay() {
        listener?.onADCloseOverlay()
    }

    /**
     * 广告浮层打开时的回调
     */
    override fun onADOpenOverlay() {
        listener?.onADOpenOverlay()
    }
    //endregion
}
