/*
 * Preloads one feed ad for the bound config. bindConfig starts loadAd, which requests a
 * large-image slot, gives the first returned item a listener, and caches it. A successful cache
 * triggers render. A successful render stores a RenderModel in PreloadManager's cache. Each
 * failure at load, cache or render sets the inherited status and error fields, reports to
 * AdConfigManager and calls retryPreApply. Show and click events go to a
 * FeedAdView2.FeedEventListener stored in the ad view's tag.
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

class FeedPreloader: BasePreloadAd() {

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        // A missing preapply value counts as 0. It is set before loadAd, so the retry path started
        // by a failed load sees the new count.
        preapplyCount = contentObj.preapply ?: 0
        loadAd()
    }

    fun loadAd() {
        // The empty second argument is passed as is. The slot asks for the large-image mode.
        var slot = ADSlot(posId,"",Consts.IMAGE_MODE_LARG_IMG)
        ADConfig.loadAD(slot,object : ADLoadListener {
            override fun onError(errorCode: Int, message: String) {
                // Sets the fields first, because reportPreFail and the log read errorCode and
                // errorMessage back from this object.
                status = 7
                this@FeedPreloader.errorCode = errorCode
                this@FeedPreloader.errorMessage = message
                Log.d(tag2, "${contentConfig.posid} $errorMessage")
                AdConfigManager.reportPreFail(
                    this@FeedPreloader.errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData
                )
                retryPreApply()
            }

            override fun onNativeExpressAdLoad(adList: MutableList<out ADItem>) {
                // An empty result is handled as a failure with code -404 and an empty message. The
                // status becomes 9, which is separate from the 7 used by onError.
                if (adList.isEmpty()) {
                    Log.d(tag2, "请求广告为空 showId：${contentConfig.posid}")
                    errorCode = -404
                    errorMessage = ""
                    AdConfigManager.reportPreFail(
                        errorCode,
                        errorMessage,
                        contentConfig.posid,
                        contentConfig.adtype, contentConfig.reportData
                    )
                    status = 9
                    retryPreApply()
                    return
                }
                Log.d(tag2, "${adList.size}${contentConfig.posid}")
                // Only the first item is used. A safe cast that fails gives null, and then
                // cacheFeed attaches no listener and caches nothing.
                val ad = adList[0] as? ADItemFeed
                cacheFeed(ad)
                // Status 2 and pending = false are set as soon as caching starts, not after
                // render. The success report sends the whole list size even though only one item
                // is kept.
                onStatusChanged(2)
                pending = false
                AdConfigManager.reportPreApplySuccess(
                    adList.size,
                    contentConfig.posid,
                    contentConfig.adtype,
                    contentConfig.reportData
                )
            }
        })

    }

    /**
     * Holds a rendered feed view with its item and its size rounded to whole pixels, and is stored
     * in PreloadManager's cache by onRenderSuccess.
     */
    class RenderModel(val view: View?, val feed: ADItemFeed?, val width: Int, val height: Int) {
        /**
         * Two models are equal only when all four fields match, using equals on view and feed.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RenderModel) return false
            if (view != other.view) return false
            if (feed != other.feed) return false
            if (width != other.width) return false
            if (height != other.height) return false
            return true
        }

        override fun hashCode(): Int {
            // A null view or feed adds 0. For example, both null with width 300 and height 200
            // gives 0, then 0, then 300, then 31*300+200 = 9500.
            var result = view?.hashCode() ?: 0
            result = 31 * result + (feed?.hashCode() ?: 0)
            result = 31 * result + width
            result = 31 * result + height
            return result
        }

        override fun toString(): String {
            return "DspSdkPreModel(view=$view$feed, width=$width, height=$height)"
        }
    }

    /**
     * A null feed leaves nothing registered, so no callbacks below can fire for it.
     */
    fun attachListener(feed: ADItemFeed?) {
        feed?.setListener(object : ADListenerFeed {
            override fun onAdCShow(view: View, postion: Int) {
                // The listener is found through a view tag whose key is the resource id named
                // "adview_ad_listener". If the tag is missing or has another type, the show event
                // is dropped.
                val tag = view.getTag(
                    ResourceUtil.getId(AdViewFactory.app, "adview_ad_listener")
                )

                (tag as? FeedAdView2.FeedEventListener)?.apply {
                    onAdShow(view, postion)
                }

            }

            override fun onAdClicked(view: View, postion: Int) {
                // Unlike the show path, the click lookup and forwarding run inside try/catch, so
                // an exception is only logged.
                try {
                    val tag = view.getTag(
                        ResourceUtil.getId(AdViewFactory.app, "adview_ad_listener")
                    )
                    (tag as? FeedAdView2.FeedEventListener)?.apply {
                        onAdClicked(view, postion)
                    }
                } catch (e: Exception) {
                    Log.e(tag2, e.message ?: "")
                }
            }

            override fun onError(errorCode: Int, message: String) {
                status = 7
                this@FeedPreloader.errorCode = errorCode
                this@FeedPreloader.errorMessage = message
                Log.d(tag2, "${contentConfig.posid} $message")
                AdConfigManager.reportPreFail(
                    this@FeedPreloader.errorCode,
                    errorMessage,
                    contentConfig.posid,
                    contentConfig.adtype, contentConfig.reportData
                )
                retryPreApply()
            }

            override fun onCacheSuccess() {
                // feed is non-null here, because this listener is only set through feed?. on the
                // same parameter. Rendering starts only after a successful cache, and onLoaded
                // fires at the same point, before render finishes.
                feed.render()
                onLoaded.invoke()
            }

            override fun onCacheFail() {
                // Cache failure uses status 11 and, like an empty load, code -404 with an empty
                // message.
                status = 11
                errorCode = -404
                errorMessage = ""
                Log.d(tag2, "${contentConfig.posid} ")
                AdConfigManager.reportPreFail(
                    errorCode,
                    errorMessage,
                    contentConfig.posid,
                    contentConfig.adtype, contentConfig.reportData
                )
                retryPreApply()
            }

            override fun onRenderFail(view: View?, msg: String, errorCode: Int) {
                status = 12
                this@FeedPreloader.errorCode = errorCode
                this@FeedPreloader.errorMessage = msg
                Log.d(tag2, "${contentConfig.posid} $msg")
                // Render failures use status 12 and a separate report method, whose posid-first
                // argument order differs from reportPreFail.
                AdConfigManager.reportPreRenderFail(
                    contentConfig.posid,
                    this@FeedPreloader.errorCode,
                    errorMessage,
                    contentConfig.adtype, contentConfig.reportData
                )
                retryPreApply()
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                AdConfigManager.reportPreRenderSuccess(
                    contentConfig.posid,
                    contentConfig.adtype,
                    contentConfig.reportData
                )
                // The view is detached first because an Android View can have only one parent, and
                // the cached view must be added to a new container later.
                ViewHelper.removeFromParent(view)
                PreloadManager.addToCache(
                    contentConfig, RenderModel(
                        view = view, width = width.roundToInt(), height = height.roundToInt(), feed =
                        feed
                    )
                )
            }
        })
    }

    fun cacheFeed(feed: ADItemFeed?) {
        // The listener is attached before cache() so the cache result, which comes through it, has
        // a receiver.
        attachListener(feed)
        feed?.cache()
    }
}
