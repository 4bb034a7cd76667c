/*
 * Preloads Baidu self-rendered native ads for an interstitial slot and accepts a batch only when
 * every ad has an image. bindConfig stores the config, then requests a feed through
 * BaiduNativeManager. onNativeFail is passed to onNoAd, so both failures set status 9, report and
 * retry. A null or empty list sets status 10 and retries without a report. In an accepted batch,
 * each ad has its images warmed in Glide's disk cache and is added to PreloadManager under
 * contentConfig, which is why contentConfig is set before the request starts.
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

class BaiduInsertProducer : BasePreloadAd() {

    /**
     * For each response, the main image URL and each multi-picture URL are preloaded with RESOURCE
     * disk caching, so later rendering can read them from disk. Null URL fields are skipped, and
     * each response is cached under the current contentConfig.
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
                onNoAd(code, message)
            }

            override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
                if (responses == null || responses.isEmpty()) {
                    status = 10
                    retryPreApply()
                } else {
                    // every returned ad must carry an image to be usable
                    var flag = true
                    // A single ad without an image rejects the whole batch. For example, with
                    // three responses where one has an empty imageUrl, flag ends false and none of
                    // the three is cached.
                    responses.forEach {
                        if (it.imageUrl.isNullOrEmpty()) {
                            flag = false
                        }
                    }
                    if (flag) {
                        bindAds(responses)
                        onStatusChanged(2)
                        pending = false
                        AdConfigManager.reportPreApplySuccess(responses.size,
                                config.posid,
                                config.adtype,
                                config.reportData)
                        Log.d(tag2, "百度自渲染插屏返回广告${responses.size}条 showId：${config.posid}")

                    } else {
                        // This rejection reports code -404, but unlike the other failure paths it
                        // neither sets status nor calls retryPreApply.
                        errorCode = -404
                        errorMessage = "广告格式不正确 , 请勿申请无图或者多图的样式"
                        AdConfigManager.reportPreFail(errorCode, errorMessage, config.posid, config.adtype, config.reportData)
                    }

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
