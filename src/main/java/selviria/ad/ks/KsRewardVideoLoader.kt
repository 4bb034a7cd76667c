/*
 * bindConfig stores the config and preapply count, then starts a single reward video request for
 * the slot, and its callbacks decide the outcome. An SDK error sets status 7, and an empty list
 * sets status 9 with error code -404; both report a failure and retry. A non-empty list is cached
 * ad by ad, followed by onLoaded, status 2 and a success report.
 */
package selviria.ad.ks

import android.util.Log
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import selviria.ad.data.AdConfig
import selviria.ad.feed.KsLoadManagerHolder
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

/**
 * Requests reward video ads, adds the loaded ones to the preload cache and reports the outcome.
 */
class KsRewardVideoLoader : BasePreloadAd() {

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentConfig = contentObj
        preapplyCount = contentObj.preapply ?: 0
        loadRewardVideo()
    }

    //加载广告
    private fun loadRewardVideo() {
        // No ad count is set on the scene; posId must parse as a Long, or toLong throws.
        val scene = KsScene.Builder(posId.toLong()).build()
        KsLoadManagerHolder.getLoadManager()?.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
            override fun onError(errorCode: Int, msg: String?) {
                this@KsRewardVideoLoader.status = 7
                this@KsRewardVideoLoader.errorCode = errorCode
                this@KsRewardVideoLoader.errorMessage = msg
                Log.d(logTag, "请求广告失败 showId：${contentConfig.posid} $errorMessage")
                AdConfigManager.reportPreFail(this@KsRewardVideoLoader.errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
                retryPreApply()
            }

            // The request-result count is not used; success and failure are decided in the other
            // two callbacks.
            override fun onRequestResult(count: Int) {
            }

            override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
                if (adList.isNullOrEmpty()) {
                    this@KsRewardVideoLoader.status = 9
                    this@KsRewardVideoLoader.errorCode = -404
                    this@KsRewardVideoLoader.errorMessage = "广告数据为空"
                    AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
                    retryPreApply()
                    Log.d(logTag, "请求广告为空 showId：${contentConfig.posid}")
                    return
                }
                adList.forEach { PreloadManager.addToCache(contentConfig, it) }
                this@KsRewardVideoLoader.onLoaded()
                this@KsRewardVideoLoader.onStatusChanged(2)
                isPending = false
                // The reported count is fixed at 1, so two cached ads still report 1.
                AdConfigManager.reportPreApplySuccess(1, contentConfig.posid, contentConfig.adtype, contentConfig.reportData)
            }
        })
    }
}
