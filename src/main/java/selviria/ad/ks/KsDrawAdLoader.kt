/*
 * Requests draw ads for a slot, passes each returned ad to showAd and then calls finishLoad; an
 * empty result sets status 9 and retries, and an SDK error goes to onLoadFailed.
 */
package selviria.ad.ks

import android.util.Log
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import selviria.ad.data.AdConfig
import selviria.ad.feed.KsLoadManagerHolder
import selviria.ad.preload.BasePreloadAd

class KsDrawAdLoader : BasePreloadAd() {

    private fun renderDrawAds(list: List<KsDrawAd>) {
        list.forEach { ad ->
            showAd(ad)
        }
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        val preload = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        // A missing preapply value is stored as 0.
        preapplyCount = contentObj.preapply ?: 0
        requestAds(preload)
    }

    private fun requestAds(preload: Int) {
        // posId must parse as a Long, or toLong throws NumberFormatException before any request;
        // if no load manager is available, no request is made.
        val scene = KsScene.Builder(posId.toLong()).build()
        scene.adNum = preload
        KsLoadManagerHolder.getLoadManager()?.loadDrawAd(scene, object : KsLoadManager.DrawAdListener {
            override fun onDrawAdLoad(list: List<KsDrawAd>?) {
                if (list.isNullOrEmpty()) {
                    this@KsDrawAdLoader.status = 9
                    Log.d(logTag, "请求广告为空 showId：${contentConfig.posid}")
                    retryPreApply()
                    return
                }
                renderDrawAds(list)
                finishLoad()
            }

            override fun onError(errorCode: Int, msg: String) {
                this@KsDrawAdLoader.onLoadFailed(errorCode, msg)
            }
        })
    }
}
