/*
 * Preloads Baidu self-rendered native feed ads for one config and caches every response returned.
 * bindConfig stores the config before requesting a feed through BaiduNativeManager, because each
 * accepted response is added to PreloadManager under contentConfig. Any non-empty batch is
 * accepted without an image check. Its pictures are warmed in Glide's disk cache, the status
 * changes to 2, pending is cleared and the count is reported. Failures report and retry with
 * status 9, while a null or empty list sets status 10 and retries without a report.
 */
package selviria.ad.baidu2

import android.util.Log

import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class BaiduSelfRenderProducer : BasePreloadAd() {


    /**
     * Images are fetched ahead of display and stored on disk as decoded resources. A null imageUrl
     * or multiPicUrls is skipped, but the response is cached either way.
     */
    private fun bindAds(response: List<NativeResponse>) {
        response.forEach {
            it.imageUrl?.let { Glide.with(AdViewFactory.getApp()).load(it).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).preload() }
            it.multiPicUrls?.forEach { url ->
                Glide.with(AdViewFactory.getApp()).load(url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).preload()
            }
            PreloadManager.addToCache(contentConfig, it)
        }
    }

    override fun bindConfig(config: AdConfig) {
        super.bindConfig(config)
        this.contentConfig = config

        val placeId = config.posid
        config.preload?.toInt()


        val adManager = BaiduNativeManager(AdViewFactory.getApp(), placeId)
        adManager.loadFeedAd(null, object : BaiduNativeManager.FeedAdListener {
            override fun onLpClosed() {

            }

            override fun onNativeFail(code: Int, message: String?) {
                // Native failures share onNoAd's handling, so they also end with status 9, a
                // report and a retry.
                onNoAd(code, message)
            }

            override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
                // Nothing is reported for an empty result; only the status and the retry mark it.
                if (responses == null || responses.isEmpty()) {
                    status = 10
                    retryPreApply()
                } else {

                    bindAds(responses)

                    onStatusChanged(2)
                    pending = false

                    AdConfigManager.reportPreApplySuccess(responses.size,
                            config.posid,
                            config.adtype,
                            config.reportData)
                    Log.d(tag2, "百度自渲染返回广告${responses.size}条 showId：${config.posid}")
                }

            }

            override fun onNoAd(code: Int, message: String?) {
                status = 9
                errorCode = code
                errorMessage = message
                AdConfigManager.reportPreFail(errorCode, errorMessage, config.posid, config.adtype, config.reportData)

                retryPreApply()
            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onVideoDownloadFailed() {

            }

        })
    }
}
