/*
 * Preloads one full-screen video ad from the TT SDK into PreloadManager. bindConfig caps the
 * preload count, creates mTTAdNative only when TTAdManagerHolder has a manager, and then requests
 * a vertical full-screen ad. On load, status 2 is set, success is reported for one ad and the ad
 * object itself is cached; on error, status 7 is set, the failure reported and retryPreApply
 * called.
 */
package selviria.ad.pangle2

import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.DeviceHolder
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager
import selviria.ad.toutiao.TTAdManagerHolder

internal class TtFullScreenVideoAdProducer : BasePreloadAd() {
    /**
     * Assigned in bindConfig just before the load, and only when the SDK manager exists.
     */
    lateinit var mTTAdNative: TTAdNative


    private fun loadFullScreenVideoAd(count: Int, width: Float, height: Float) {

        // The slot uses fixed sizes, 500 by 500 for the express view and 1080 by 1920 for images,
        // plus vertical orientation and the DeviceHolder user ID as a string.
        val fullScreenVideoAdSlot = AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(500f, 500f)
            .setImageAcceptedSize(1080, 1920)
            .setUserID(DeviceHolder.getUserId().toString())
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        mTTAdNative.loadFullScreenVideoAd(fullScreenVideoAdSlot, object :
            TTAdNative.FullScreenVideoAdListener {
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // A null ad is only logged: status, pending and reports are left unchanged and no
                // retry follows.
                if (ad == null) {
                    Log.d(
                        TAG, "请求广告为空 showId：${contentConfig.posid}"
                    )
                    return
                }
                Log.d(
                    TAG, "穿山甲模板返回广告1条 showId：${contentConfig.posid}"
                )
                onStatusChanged(2)
                pending = false
                // The count is 1 because this callback delivers a single ad.
                AdConfigManager.reportPreApplySuccess(
                    1,
                    contentConfig.posid,
                    contentConfig.adtype,
                    contentConfig.reportData
                )
                // The ad is cached as soon as it loads, after the report; the video-cached
                // callbacks below do nothing.
                PreloadManager.addToCache(contentConfig, ad)
            }

            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {

            }

            override fun onError(code: Int, message: String?) {
                // Errors set status 7 and report the code and message, where the message may be
                // null.
                status = 7
                errorCode = code
                errorMessage = message
                Log.d(
                    TAG, "请求广告失败 showId：${contentConfig.posid} $errorMessage"
                )
                AdConfigManager.reportPreFail(
                    errorCode,
                    errorMessage,
                    contentConfig.posid,
                    contentConfig.adtype,
                    contentConfig.reportData
                )
                retryPreApply()
            }
        })
    }


    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        // Capped at 3, with 1 when preload is null, as in the other producers.
        var realPreload = contentObj.preload ?: 1
        if (realPreload > 3) {
            realPreload = 3
        }
        preapplyCount = contentObj.preapply ?: 0
        // Nothing is requested without an SDK manager.
        if (TTAdManagerHolder.get() != null) {
            mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app)
            AdViewFactory.app.resources
            loadFullScreenVideoAd(realPreload, widthDp, heightDp)
        }
    }
}
