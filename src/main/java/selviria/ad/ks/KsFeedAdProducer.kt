/*
 * Preloads template feed ads through the Ks SDK and hands them to PreloadManager. bindConfig calls
 * super.bindConfig, caps the configured preload count, records preapplyCount, then builds a
 * KsScene sized in pixels and requests that many feed ads. The listener either caches every
 * returned ad and reports success, or records the error, reports it and calls retryPreApply.
 */
package selviria.ad.ks

import android.util.Log
import com.android.sdk.lib.common.util.ScreenUtils
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import selviria.ad.data.AdConfig
import selviria.ad.feed.KsLoadManagerHolder
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

internal class KsFeedAdProducer : BasePreloadAd() {
    /**
     * Calls addToCache once per ad, with every ad filed under the same contentConfig.
     */
    private fun cacheFeedAds(list: List<KsFeedAd>) {
        list.forEach {
            PreloadManager.addToCache(contentConfig, it)
        }
    }


    private fun loadFeedAd(count: Int, width: Float, height: Float) {

        // adNum asks the SDK for count ads; the width and height arrive in dp and are converted to
        // pixels for the scene.
        val scene = KsScene.Builder(posId.toLong()).build().also {
            it.adNum = count
            it.width = ScreenUtils.dipTopx(width)
            it.height = ScreenUtils.dipTopx(height)
        }

        // If getAdManager() returns null, the ?. call skips the request, so neither callback runs
        // and status is left as it was.
        KsLoadManagerHolder.getAdManager()?.loadConfigFeedAd(
            scene,
            object : KsLoadManager.FeedAdListener {
                override fun onError(code: Int, msg: String) {
                    // Load errors set status 7 and keep the SDK code and message on the base
                    // fields so the failure report and later readers see them, then a retry is
                    // attempted.
                    status = 7
                    errorCode = code
                    errorMessage = msg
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

                override fun onFeedAdLoad(list: List<KsFeedAd>?) {
                    // A null or empty list sets status 9 and retries, as the other loaders do.
                    if (list.isNullOrEmpty()) {
                        Log.d(
                            TAG, "请求广告为空 showId：${contentConfig.posid}"
                        )
                        status = 9
                        retryPreApply()
                        return
                    }
                    Log.d(
                        TAG, "快手模板返回广告${list.size}条 showId：${contentConfig.posid}"
                    )
                    // Ads are cached before status 2 is set and before the success report, which
                    // carries list.size as the count.
                    cacheFeedAds(list)
                    onStatusChanged(2)
                    pending = false
                    AdConfigManager.reportPreApplySuccess(
                        list.size,
                        contentConfig.posid,
                        contentConfig.adtype,
                        contentConfig.reportData
                    )
                }
            }
        )
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        val preload = contentObj.preload ?: 1
        // Caps the request at 3 ads: a null preload gives 1, 5 gives 3, and 2 stays 2; values
        // below 1 pass through unchanged.
        val realPreload = if (preload > 3) 3 else preload
        // A missing preapply becomes 0.
        preapplyCount = contentObj.preapply ?: 0
        loadFeedAd(realPreload, widthDp, heightDp)
    }
}
