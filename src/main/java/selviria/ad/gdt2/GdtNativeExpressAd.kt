/*
 * Requests template-rendered native ads from the GDT SDK for one ad slot, renders every returned
 * view and puts each successfully rendered view into the preload cache. bindConfig must run first:
 * it stores the config that every callback reads for logging and reporting, then starts the load
 * with this object as the SDK listener. A load failure and each single render failure both record
 * an error status and call retryPreApply. Click, exposure and close events are forwarded to
 * whatever listener has been attached to the view as a tag.
 */
package selviria.ad.gdt2

import android.util.Log
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.ResourceUtil
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class GdtNativeExpressAd : BasePreloadAd(), NativeExpressAD.NativeExpressADListener {

    private var nativeExpressAd: NativeExpressAD? = null
    /**
     * Width and height are only read through adSize; in this class they keep these starting
     * values, which are passed unchanged to ADSize.
     */
    private var adWidth: Int = -1
    private var adHeight: Int = -2

    private fun renderAds(list: List<NativeExpressADView>) {
        list.forEach { ad ->
            ad.render()
        }
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentConfig = contentObj
        val posid = contentObj.posid
        // The requested count defaults to 1 and is capped at 3: null gives 1, 5 gives 3 and 2
        // stays 2, while values below 1 pass through unchanged.
        val preload = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        nativeExpressAd = NativeExpressAD(AdViewFactory.app, adSize, posid, this)
        nativeExpressAd?.loadAD(preload)
    }

    private val adSize: ADSize
        private get() = ADSize(adWidth, adHeight)

    override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
        // An empty or null result only logs; status, isPending and retry state are left as they
        // were.
        if (list.isNullOrEmpty()) {
            Log.d(logTag, "请求广告为空 showId：${contentConfig.posid}")
            return
        }
        Log.d(logTag, "广点通模板返回广告${list.size}条 showId：${contentConfig.posid}")
        renderAds(list)
        this.onStatusChanged(2)
        isPending = false
        AdConfigManager.reportPreApplySuccess(list.size, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
    }

    override fun onRenderFail(ad: NativeExpressADView?) {
        this.status = 12
        this.errorCode = 404
        this.errorMessage = "GdtTemplateAd onRenderFail"
        Log.d(logTag, "渲染失败 showId：${contentConfig.posid} $errorMessage")
        AdConfigManager.reportPreRenderFail(
            contentConfig.posid, errorCode, errorMessage, contentConfig.adtype, contentConfig.reportData
        )
        // Runs once per failing view, so two failed views in one batch call retryPreApply twice.
        retryPreApply()
    }

    override fun onADClicked(ad: NativeExpressADView?) {
        try {
            // The per-view listener is looked up under the tag id named adview_ad_listener; a view
            // without that tag, or with a tag of another type, yields null and the click is
            // dropped, and any exception from the lookup or the call is logged here.
            val listener = ad?.getTag(ResourceUtil.getResourceId(AdViewFactory.app, "adview_ad_listener")) as? NativeExpressAD.NativeExpressADListener
            listener?.onADClicked(ad)
        } catch (e: Exception) {
            Log.e(logTag, e.message ?: "")
        }
    }

    override fun onADExposure(ad: NativeExpressADView?) {
        val listener = ad?.getTag(ResourceUtil.getResourceId(AdViewFactory.app, "adview_ad_listener")) as? NativeExpressAD.NativeExpressADListener
        listener?.onADExposure(ad)
    }

    override fun onNoAD(error: AdError?) {
        this.status = 10
        this.errorCode = error?.errorCode
        this.errorMessage = error?.errorMsg
        Log.d(logTag, "请求广告失败 showId：${contentConfig.posid} $errorMessage")
        AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        retryPreApply()
    }

    override fun onRenderSuccess(view: NativeExpressADView?) {
        view ?: return
        AdConfigManager.reportPreRenderSuccess(contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        PreloadManager.addToCache(contentConfig, view)
    }

    override fun onADClosed(ad: NativeExpressADView?) {
        val listener = ad?.getTag(ResourceUtil.getResourceId(AdViewFactory.app, "adview_ad_listener")) as? NativeExpressAD.NativeExpressADListener
        listener?.onADClosed(ad)
    }

    override fun onADCloseOverlay(view: NativeExpressADView?) {
    }

    override fun onADOpenOverlay(view: NativeExpressADView?) {
    }

    override fun onADLeftApplication(view: NativeExpressADView?) {
    }
}
