/*
 * Loads GDT template ads through the second-generation express API, renders each returned ad and
 * caches those that render successfully. bindConfig stores the config, sizes the request from the
 * base class's dp width and height, sets video options and then calls loadAd with this object as
 * the load listener. onLoadSuccess hands the list to renderAds, which attaches a per-ad event
 * listener. Render failures are counted across the batch, and a retry is requested only once every
 * ad in it has failed.
 */
package selviria.ad.gdt2

import android.util.Log
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.ads.nativ.express2.VideoOption2
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class GdtNativeExpressV2Ad : BasePreloadAd(), NativeExpressAD2.AdLoadListener {

    private fun renderAds(list: List<NativeExpressADData2>) {
        // Shared by all listeners of one batch and counting failures only: with 3 ads where 2 fail
        // and 1 succeeds, failCount ends at 2 and no retry happens.
        var failCount = 0
        list.forEach { ad ->
            ad.render()
            ad.setAdEventListener(object : AdEventListener {
                override fun onExposed() {

                }

                override fun onClick() {
                }

                override fun onRenderFail() {
                    this@GdtNativeExpressV2Ad.status = 12
                    failCount++
                    this@GdtNativeExpressV2Ad.errorCode = 404
                    this@GdtNativeExpressV2Ad.errorMessage = "GdtTemplateAd onRenderFail"
                    Log.d(logTag, "渲染失败 showId：${this@GdtNativeExpressV2Ad.contentConfig.posid} $errorMessage")
                    AdConfigManager.reportPreRenderFail(
                        contentConfig.posid, errorCode, errorMessage, contentConfig.adtype, contentConfig.reportData
                    )
                    // Comparing against list.size makes the retry fire on the last failure of a
                    // fully failed batch, for example the third failure out of 3.
                    if (failCount >= list.size) {
                        retryPreApply()
                    }
                }

                override fun onRenderSuccess() {
                    AdConfigManager.reportPreRenderSuccess(contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
                    PreloadManager.addToCache(contentConfig, ad)
                }

                override fun onAdClosed() {
                }
            })

        }
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentConfig = contentObj
        val posid = contentObj.posid
        val preload = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        NativeExpressAD2(AdViewFactory.app, posid, this).apply {
            // Dp sizes are rounded to whole numbers, so 320.6 becomes 321 and 50.4 becomes 50.
            setAdSize(widthDp.roundToInt(), heightDp.roundToInt())
            VideoOption2.Builder()
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0).also {
                    setVideoOption2(it.build())
                }
            // Loading comes last in the apply block so the size and video option are in place
            // before the request goes out.
            loadAd(preload)
        }
    }

    override fun onLoadSuccess(list: MutableList<NativeExpressADData2>?) {
        // An empty result only logs; unlike onNoAD, it requests no retry.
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

    override fun onNoAD(error: AdError?) {
        this.status = 10
        this.errorCode = error?.errorCode
        this.errorMessage = error?.errorMsg
        Log.d(logTag, "请求广告失败 showId：${contentConfig.posid} $errorMessage")
        AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
        retryPreApply()
    }
}
