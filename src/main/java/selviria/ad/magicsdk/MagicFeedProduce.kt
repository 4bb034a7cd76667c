/*
 * Preloads one Magic SDK feed ad, renders it off-screen and stores the rendered view in
 * PreloadManager. bindConfig calls loadFeedAd, which requests the slot. The first returned item is
 * cast to ADItemFeed, given a listener and cached. A cache success starts rendering and calls
 * onLoaded, and a render success stores a PreRenderModel. Each failure stage (request error, empty
 * list, cache failure, SDK error, render failure) sets errorCode and errorMessage, reports the
 * failure and calls retryPreApply. Show and click events go to a FeedEventListener that the
 * displaying code attaches as a tag on the ad view.
 */
package selviria.ad.magicsdk

import android.magic.sdk.ad.ADConfig
import android.magic.sdk.ad.ADListenerFeed
import android.magic.sdk.ad.ADLoadListener
import android.magic.sdk.ad.ADSlot
import android.magic.sdk.ad.Consts
import android.magic.sdk.adItems.ADItem
import android.magic.sdk.adItems.ADItemFeed
import android.util.Log
import android.view.View
import kotlin.math.roundToInt
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.ResourceUtil
import selviria.ad.device.ViewHelper
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager
import selviria.ad.view.FeedAdView2

class MagicFeedProduce : BasePreloadAd() {
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.preapplyCount = contentObj.preapply ?: 0
        loadFeedAd()
    }


    /**
     * The listener is attached before cache() so that the cache callbacks reach it. When feed is
     * null, both calls are skipped through the safe calls, so no callback ever arrives.
     */
    fun cacheFeed(feed: ADItemFeed?) {
        // 处理广告点击事件
        bindListener(feed)
        feed?.cache()
    }

    /**
     * The callbacks write the inherited errorCode and errorMessage and report against this
     * producer's contentConfig.
     */
    fun bindListener(feed: ADItemFeed?) {
        feed?.setListener(object : ADListenerFeed {
            // The listener is looked up in the view's tag under the resource id named
            // "adview_ad_listener". If that tag is missing or has another type, the event is
            // dropped.
            override fun onAdCShow(view: View, type: Int) {

                val listener: FeedAdView2.FeedEventListener = view.getTag(ResourceUtil.getId(
                        AdViewFactory.app, "adview_ad_listener")) as? FeedAdView2.FeedEventListener
                        ?: return

                listener.onAdShow(view, type)
            }

            // This uses the same lookup as onAdCShow, but any exception from the lookup or the
            // handler is caught and logged instead of reaching the SDK.
            override fun onAdClicked(view: View, type: Int) {
                try {
                    val listener: FeedAdView2.FeedEventListener = view.getTag(ResourceUtil.getId(
                            AdViewFactory.app, "adview_ad_listener")) as? FeedAdView2.FeedEventListener
                            ?: return

                    listener.onAdClicked(view, type)
                } catch (e: Exception) {
                    Log.e(tag, e.message ?: "")
                }


            }

            // feed is non-null here because this listener was attached only through
            // feed?.setListener. The cache entry is added later, in onRenderSuccess.
            override fun onCacheSuccess() {
                feed.render()
                onLoaded()
            }

            // The view passes through ViewHelper.prepare before it is stored. The size is rounded,
            // so 359.6 by 120.4 is stored as 360 by 120.
            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                AdConfigManager.reportPreRenderSuccess(contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
                ViewHelper.prepare(view)
                PreloadManager.addToCache(contentConfig,PreRenderModel(view, feed, width.roundToInt(), height.roundToInt()))
            }

            // A cache failure uses the same -404 code and empty message as an empty ad list.
            override fun onCacheFail() {
                errorCode = -404
                errorMessage = ""

                Log.d(tag,"${contentConfig.posid} ")
                AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                        contentConfig.reportData)

                retryPreApply()
            }

            override fun onError(code: Int, message: String) {
                errorCode = code;
                errorMessage = message

                Log.d(tag,"${contentConfig.posid} ${errorMessage}")

                AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                        contentConfig.reportData)
                retryPreApply()
            }

            // Render failures go through reportPreRenderFail, which takes posid before the error
            // code, unlike reportPreFail.
            override fun onRenderFail(view: View?, message: String, code: Int) {
                errorCode = code;
                errorMessage = message
                Log.d(tag,"${contentConfig.posid} ${errorMessage}")
                AdConfigManager.reportPreRenderFail(contentConfig.posid, errorCode, errorMessage,
                        contentConfig.adtype, contentConfig.reportData)
                retryPreApply()
            }

        })

    }


    /**
     * Requests the slot for posId in icon image mode. The result arrives in one of the two
     * callbacks below.
     */
    fun loadFeedAd() {
        val slot = ADSlot(posId, "", Consts.IMAGE_MODE_ICON)
        ADConfig.loadAD(slot, object : ADLoadListener {
            override fun onError(code: Int, message: String) {
                failStage = 7
                errorCode = code;
                errorMessage = message

                Log.d(tag,"${contentConfig.posid} ${errorMessage}")
                AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid,contentConfig.adtype,
                    contentConfig.reportData)
                retryPreApply()
            }

            // Only list[0] is used. Status 2, isPending = false and the success report happen
            // right after caching starts, before any cache or render callback. The report sends
            // list.size, so a list of 3 reports 3 even though one item is kept.
            override fun onNativeExpressAdLoad(list: List<ADItem>) {
                if (list.isEmpty()) {
                    failStage = 9
                    Log.d(tag, "请求广告为空 showId：${contentConfig.posid}")
                    errorCode = -404
                    errorMessage = ""
                    AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                            contentConfig.reportData)
                    retryPreApply()
                    return
                }
                Log.d(tag,"${list.size}${contentConfig.posid}")
                val feed = list[0] as? ADItemFeed?
                cacheFeed(feed)
                status = 2
                isPending = false
                AdConfigManager.reportPreApplySuccess(list.size, contentConfig.posid, contentConfig.adtype,
                        contentConfig.reportData)
            }
        })
    }


    /**
     * Holds what a consumer needs to show the preloaded feed: the rendered view, its feed item and
     * the rounded size.
     */
    data class PreRenderModel(val view: View?,
                              val feed: ADItemFeed?,
                              val width: Int,
                              val height: Int) {
        override fun toString(): String = "DspSdkPreModel(view=$view$feed, width=$width, height=$height)"
    }
}
