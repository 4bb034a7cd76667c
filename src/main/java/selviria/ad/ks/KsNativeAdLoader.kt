/*
 * Requests self-rendered native ads for a slot, warms Glide's disk cache with each ad's images and
 * adds each ad to the preload cache. bindConfig builds the scene from the slot id, the capped
 * count and the base class's dp size. The listener then either records failure state and retries,
 * or marks the batch loaded and reports its size.
 */
package selviria.ad.ks

import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.feed.KsLoadManagerHolder
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class KsNativeAdLoader : BasePreloadAd() {

    private fun renderNativeAds(list: List<KsNativeAd>) {
        list.forEach { ad ->
            ad.imageList?.forEach { image ->
                Glide.with(AdViewFactory.app).load(image.imageUrl).apply(
                    RequestOptions().diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE)
                ).preload(image.width, image.height)
            }
            // Caching happens right after the image preloads are started, without waiting for them
            // to complete.
            PreloadManager.addToCache(contentConfig, ad)
        }
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentConfig = contentObj
        val posid = contentObj.posid
        val preload = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        val scene = KsScene.Builder(posid.toLong()).build()
        scene.adNum = preload
        // toInt truncates, so 320.9 dp becomes 320.
        scene.width = widthDp.toInt()
        scene.height = heightDp.toInt()
        KsLoadManagerHolder.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            override fun onError(errorCode: Int, msg: String) {
                this@KsNativeAdLoader.status = 7
                this@KsNativeAdLoader.errorCode = errorCode
                this@KsNativeAdLoader.errorMessage = msg
                // Reporting reads the captured contentObj rather than contentConfig; both were set
                // to the same object above.
                AdConfigManager.reportPreFail(this@KsNativeAdLoader.errorCode, errorMessage, contentObj.posid, contentObj.adtype, contentObj.reportData)
                retryPreApply()
            }

            override fun onNativeAdLoad(list: List<KsNativeAd>?) {
                // An empty result retries with status 9 but, unlike onError, sends no failure
                // report.
                if (list.isNullOrEmpty()) {
                    this@KsNativeAdLoader.status = 9
                    retryPreApply()
                    return
                }
                renderNativeAds(list)
                this@KsNativeAdLoader.onStatusChanged(2)
                isPending = false
                AdConfigManager.reportPreApplySuccess(list.size, contentObj.posid, contentObj.adtype, contentObj.reportData)
                Log.d(logTag, "快手自渲染返回广告${list.size}条 showId：${contentObj.posid}")
            }

        })
    }
}
