/*
 * Preloads an image ad and caches it as a ready-made view. bindConfig runs the base setup, records
 * the preapply budget and makes the request. On load, the ad is inflated into the
 * link_ad_large_pic layout with its title and main image. The view is then tagged with the ad data
 * and added to PreloadManager's cache. Errors are reported and use the base retry.
 */
package selviria.ad.preload

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.ImageLoader
import selviria.ad.device.ResourceUtil
import selviria.ad.dsp.data.ImageAd
import selviria.ad.nativead.AdRequest
import selviria.ad.nativead.ImageAdListener
import selviria.ad.nativead.NativeAdLoader
import selviria.ad.repository.AdConfigManager

class ImagePreloadAd : BasePreloadAd() {

    lateinit var mAdNative: NativeAdLoader

    /**
     * Returns null only for a null ad. The inflated view has no parent, so whoever takes it from
     * the cache can attach it anywhere.
     */
    private fun createImageView(ad: ImageAd?): View? {
        if (ad == null) return null
        val contextWrapper = AdViewFactory
        val view =
            LayoutInflater.from(contextWrapper.app).inflate(
                ResourceUtil.getLayoutId(
                    contextWrapper.app,
                    "link_ad_large_pic"
                ), null, false
            )
        val tvTitle = view.findViewById<TextView>(ResourceUtil.getViewId(contextWrapper.app, "ad_title"))
        val ivImg = view.findViewById<ImageView>(ResourceUtil.getViewId(contextWrapper.app, "ad_large_img"))
        tvTitle.text = ad.title
        // Starts a Glide preload of the main image in addition to ImageLoader's load into the
        // view.
        Glide.with(contextWrapper.app).load(ad.main_img).preload()
        ImageLoader.loadImage(ivImg, ad.main_img)
        return view
    }

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        preapplyCount = contentObj.preapply ?: 0
        requestImageAd(1, widthDp, heightDp)
    }

    fun requestImageAd(type: Int, widthDp: Float, heightDp: Float) {
        mAdNative = NativeAdLoader(AdViewFactory.app)
        val adRequest = AdRequest(posId)
        mAdNative.loadImageAd(adRequest, object : ImageAdListener {
            override fun onAdLoaded(ad: ImageAd) {
                onLoaded()
                onStatusChanged(2)
                pending = false
                when (val adView = createImageView(ad)) {
                    null -> {}
                    else -> {
                        // Tagging the view with the ImageAd keeps the ad data reachable from the
                        // cached view.
                        adView.tag = ad
                        PreloadManager.addToCache(contentObj, adView)
                        AdConfigManager.reportPreApplySuccess(
                            1,
                            contentObj.posid,
                            contentObj.adtype,
                            contentObj.reportData
                        )
                    }
                }
            }

            // Replaces the SDK message with a fixed text before logging and reporting, while the
            // SDK error code is kept.
            override fun onError(code: Int, message: String) {
                status = 7
                errorCode = code
                errorMessage = "DspSdkProducer onError"
                Log.d(TAG, "加载失败 showId：${contentObj.posid} $errorMessage")
                AdConfigManager.reportPreFail(
                    errorCode,
                    errorMessage,
                    contentObj.posid,
                    contentObj.adtype,
                    contentObj.reportData
                )
                retryPreApply()
            }
        })
    }
}
