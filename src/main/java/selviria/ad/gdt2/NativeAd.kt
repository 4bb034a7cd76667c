/*
 * Requests up to three self-rendered native ads from the ad SDK and warms caches for their media
 * before they enter PreloadManager. bindConfig caps the request count and builds a loader whose
 * callback, on a non-empty result, runs preloadAssets, marks the load done and reports the count.
 * An empty result or a failure calls retryPreApply. preloadAssets prefetches each item's images
 * through Glide, caches non-video items at once, and defers video items to VideoCacheListener
 * until their video file is cached.
 */
package selviria.ad.gdt2

import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.VideoPreloadListener
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class NativeAd : BasePreloadAd() {

    fun preloadAssets(list: List<NativeUnifiedADData>) {
        // 预缓存图片资源
        list.forEach { data ->
            if (data.imgList != null) {
                for (url in data.imgList) {
                    // Prefetched only, not shown; the RESOURCE strategy keeps the decoded result
                    // on disk.
                    Glide.with(AdViewFactory.app).load(url).apply(
                        RequestOptions().diskCacheStrategy(
                            DiskCacheStrategy.RESOURCE
                        )
                    ).preload()
                }
            }
            data.imgUrl?.let {
                Glide.with(AdViewFactory.app).load(it)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .preload(data.pictureWidth, data.pictureHeight);
            }
            // 预缓存视频资源（2 为视频广告）
            if (data.adPatternType == 2) {
                // Video ads enter PreloadManager's cache through VideoCacheListener once their
                // video file has cached; the others enter it at once.
                data.preloadVideo(VideoCacheListener(data, this))
            } else {
                PreloadManager.addToCache(contentConfig, data)
            }
        }
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        val posid = contentObj.posid
        val width = contentObj.width?.toInt()
        val height = contentObj.height?.toInt()
        // 一次请求 广告数目
        // 如果预加载数量为空，默认一个
        val preloadCount = contentObj.preload ?: 1
        // Worked example: preload 5 gives loadNum 3, null gives 1, and 2 stays 2.
        val loadNum = if (preloadCount > 3) 3 else preloadCount
        val adManager = NativeUnifiedAD(AdViewFactory.app, posid, object : NativeADUnifiedListener {
            //region 广告回调
            // 广告加载成功时的回调
            override fun onADLoaded(list: List<NativeUnifiedADData>?) {
                // A null or empty result is treated as a failure but, unlike onNoAD, is not
                // reported through AdConfigManager.
                if (list.isNullOrEmpty()) {
                    status = 9
                    retryPreApply()
                    return
                }

                // This runs before the status change, so every non-video item is already cached
                // when the load is marked done.
                preloadAssets(list)

                onStatusChanged(2)
                pending = false

                AdConfigManager.reportPreApplySuccess(list.size, posid, contentObj.adtype, contentObj.reportData)
                Log.d(tag, "广点通自渲染返回广告${list.size}条 showId：$posid")
            }

            // 广告加载失败时的回调
            override fun onNoAD(adError: AdError?) {
                status = 10
                errorCode = adError?.errorCode
                errorMessage = adError?.errorMsg
                AdConfigManager.reportPreFail(errorCode, errorMessage, posid, contentObj.adtype, contentObj.reportData)
                retryPreApply()
            }
            //endregion
        })
        adManager.setVideoPlayPolicy(1)
        adManager.setVideoADContainerRender(1)
        adManager.loadData(loadNum)
    }

    class VideoCacheListener(val data: NativeUnifiedADData, val nativeAd: NativeAd) : VideoPreloadListener {
        /**
         * Nothing is done on failure, so that video ad never enters PreloadManager's cache.
         */
        override fun onVideoCacheFailed(code: Int, msg: String) {

        }

        override fun onVideoCached() {
            // contentConfig is read when the cache event arrives, not when the listener was made.
            PreloadManager.addToCache(nativeAd.contentConfig, data)
            Log.d(tag, "广点通自渲染 onVideoCached")
        }
    }
}
