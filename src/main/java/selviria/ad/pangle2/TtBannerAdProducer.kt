/*
 * Preloads express banner ads from the TT SDK and caches their rendered views. bindConfig caps the
 * preload count, creates mTTAdNative only when TTAdManagerHolder has a manager, and then loads
 * banners. Each returned ad gets interaction and dislike listeners before render() is called. Load
 * success already sets status 2 and reports, but a view enters PreloadManager only in
 * onRenderSuccess, while load, empty and render failures each set their own status and call
 * retryPreApply. Click, show and close actions are lambdas read from tags on the ad's express
 * view.
 */
package selviria.ad.pangle2

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import android.view.View
import com.android.sdk.lib.common.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.ResourceUtil
import selviria.ad.device.ViewHelper
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager
import selviria.ad.toutiao.TTAdManagerHolder

internal class TtBannerAdProducer : BasePreloadAd() {
    /**
     * Set only in bindConfig when the SDK manager exists, and loadBannerAd is reached only after
     * that assignment.
     */
    lateinit var mTTAdNative: TTAdNative

    /**
     * Banner size comes from the app's dp_336 and dp_50 dimension resources, read in pixels and
     * converted back to dp, so it follows those resources and not the screen width.
     */
    override fun getAdSizeDp(dm: Resources): Pair<Float, Float> {
        val bannerW = ScreenUtils.pxToDp(
            dm.getDimension(ResourceUtil.getDimenId(AdViewFactory.app, "dp_336"))
        )
        val bannerH = ScreenUtils.pxToDp(
            dm.getDimension(ResourceUtil.getDimenId(AdViewFactory.app, "dp_50"))
        )
        return Pair(bannerW, bannerH)
    }


    private fun loadBannerAd(count: Int, width: Float, height: Float) {
        // The express view size is the dp width and height passed in, while the image size is
        // fixed at 640 by 320.
        val bannerAdSlot = AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setAdCount(count)
            .setExpressViewAcceptedSize(width, height).setImageAcceptedSize(640, 320).build()

        mTTAdNative.loadBannerExpressAd(
            bannerAdSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    // Load errors set status 7, report the SDK code and message, then retry.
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

                override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                    if (list.isNullOrEmpty()) {
                        Log.d(
                            TAG, "请求广告为空 showId：${contentConfig.posid}"
                        )
                        // A null or empty list sets status 9 and retries without sending a failure
                        // report.
                        status = 9
                        retryPreApply()
                        return
                    }
                    Log.d(
                        TAG, "穿山甲banner返回广告${list.size}条 showId：${contentConfig.posid}"
                    )
                    // Rendering starts before status 2 and the success report, so the reported
                    // count is loaded ads, not rendered ones.
                    renderAds(list)
                    onStatusChanged(2)
                    pending = false
                    AdConfigManager.reportPreApplySuccess(
                        list.size,
                        contentConfig.posid,
                        contentConfig.adtype,
                        contentConfig.reportData
                    )

                }
            })
    }


    /**
     * Closes a banner when the user picks a dislike reason.
     */
    internal class DislikeCallback(private val ad: TTNativeExpressAd) :
        TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            // The close action is the lambda stored as a tag under the adview_ad_close id on the
            // express view; it runs before ViewHelper.removeChildrenNoSafe is applied to that
            // view.
            Log.d("TTAdClose", "in....")
            ((ad.expressAdView?.getTag(ResourceUtil.getViewId(AdViewFactory.app, "adview_ad_close"))) as () -> Unit?)()
            ViewHelper.removeChildrenNoSafe(ad.expressAdView)
        }

        override fun onCancel() {

        }

        override fun onShow() {
        }
    }


    private fun bindAd(ad: TTNativeExpressAd?) {
        ad?.setExpressInteractionListener(object :
            TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {

                // An exception thrown by the tagged click lambda is only logged, and a missing tag
                // or one of another type makes as? yield null, so nothing runs.
                try {
                    ((ad.expressAdView.getTag(ResourceUtil.getViewId(AdViewFactory.app, "adview_ad_click")) as? () -> Unit)?.invoke())
                } catch (e: Exception) {
                    Log.e(TAG, e.message ?: "")
                }
            }

            // The show action is read from the adview_ad_show tag in the same way, with as?
            // skipping a missing tag.
            override fun onAdShow(view: View, type: Int) {
                ((ad.expressAdView.getTag(ResourceUtil.getViewId(AdViewFactory.app, "adview_ad_show")) as? () -> Unit)?.invoke())
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                // Render failures set status 12 and report through reportPreRenderFail, whose
                // arguments start with posid, then retry like a load failure.
                status = 12
                errorCode = code
                errorMessage = msg
                Log.d(
                    TAG, "渲染失败 showId：${contentConfig.posid} $msg"
                )
                AdConfigManager.reportPreRenderFail(
                    contentConfig.posid,
                    errorCode,
                    errorMessage,
                    contentConfig.adtype,
                    contentConfig.reportData
                )
                retryPreApply()
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.e("TTBanner", " TTAdBannerProducer  onRenderSuccess   $width     $height")
                AdConfigManager.reportPreRenderSuccess(
                    contentConfig.posid,
                    contentConfig.adtype,
                    contentConfig.reportData
                )
                // Only a successfully rendered view is cached, after the render success is
                // reported, and ViewHelper.removeChildrenNoSafe is applied to it first.
                ViewHelper.removeChildrenNoSafe(view)
                PreloadManager.addToCache(contentConfig, view)
            }
        })

        // The dislike callback is attached after the interaction listener, and only when an
        // activity is available.
        bindDislikeCallback(ad)
        if (ad != null && ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

        }
    }

    private fun bindDislikeCallback(ad: TTNativeExpressAd?) {
        val activity: Activity? = currentActivity
        // With no current activity, or one that is finishing, no callback is set, so that ad gets
        // no dislike handling.
        if (activity != null && !activity.isFinishing && ad != null) {
            ad.setDislikeCallback(currentActivity, DislikeCallback(ad))
        }
    }

    private fun renderAds(list: List<TTNativeExpressAd>) {
        // Listeners are bound before render() so the render results reach this producer's
        // callbacks.
        list.forEach { ad ->
            bindAd(ad)
            ad.render()
        }
    }


    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        // Capped at 3, with 1 when preload is null.
        var realPreload = contentObj.preload ?: 1
        if (realPreload > 3) {
            realPreload = 3
        }
        preapplyCount = contentObj.preapply ?: 0
        // Without an SDK manager nothing is loaded and mTTAdNative stays unassigned.
        if (TTAdManagerHolder.get() != null) {
            mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app)
            Log.e("TTBanner", "   TTAdBannerProducer  create   $widthDp     $heightDp")
            loadBannerAd(realPreload, widthDp, heightDp)
        }
    }
}
