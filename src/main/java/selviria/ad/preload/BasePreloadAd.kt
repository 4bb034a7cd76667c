/*
 * Base for one preloaded ad slot. bindConfig stores the config, reports the preload request, works
 * out the slot size in dp and starts a two-second timeout, and subclasses then start their own
 * load. Success paths clear pending and report success. Failures report and may re-queue the
 * config through PreloadManager while its preapply budget lasts. Loaded results end up in
 * PreloadManager's cache.
 */
package selviria.ad.preload

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.device.ResourceUtil
import selviria.ad.repository.AdConfigManager

abstract class BasePreloadAd {

    companion object {
        val TAG get() = "adPreload"
    }

    /**
     * Set by bindConfig. Reading it or contentConfig before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentObj: AdConfig
    /** The same config under the name the loaders use. */
    var contentConfig: AdConfig
        get() = contentObj
        set(value) { contentObj = value }
    var posId = ""
    var errorMessage: String? = ""
    /**
     * Only success paths clear this. The timeout reads it once, two seconds after bind, so a load
     * that has failed or returned nothing by then is also reported as a timeout.
     */
    var pending = true
    var status = -1
    var errorCode: Int? = null
    /**
     * Sent by onLoadSuccess2 and onPreloadDone. Subclasses copy preapply here at bind time, before
     * any retry lowers it.
     */
    var preapplyCount = 0
    var onLoaded: () -> Unit = {}
    var onTimeout = {
        AdConfigManager.reportPreTimeOut(posId, contentObj.reportData)
    }
    var widthDp: Float = 0f
    var heightDp: Float = 0f

    open fun bindConfig(contentObj: AdConfig) {
        this.contentObj = contentObj
        posId = contentObj.posid
        contentObj.preload?.toInt()
        AdConfigManager.reportPreApply(posId, contentObj.adtype, contentObj.reportData)

        // 计算广告的宽高(dp) 并设置超时任务
        val width = contentObj.width ?: 0
        val height = contentObj.height ?: 0
        val contextWrapper = AdViewFactory
        val resources = contextWrapper.app.resources
        // Start from the default size. The checks below can replace each dimension separately.
        widthDp = getAdSizeDp(resources).first
        heightDp = getAdSizeDp(resources).second
        // A width of zero, missing or exactly 400 keeps the default. Otherwise an exact dp_<width>
        // dimen wins. getIdentifier returns 0 when that dimen is absent, and then the leading
        // digit picks the fallback: 450 without dp_450 gives dp_468, and 900 gives dp_720.
        if (width > 0 && width != 400) {
            val dw = resources.getIdentifier("dp_$width", "dimen", contextWrapper.app.packageName)
            if (dw > 0) {
                widthDp = ScreenUtils.pxToDp(resources.getDimension(dw))
            } else {
                widthDp = ScreenUtils.pxToDp(
                    when {
                        width.toString().startsWith("4") -> resources.getDimension(
                            ResourceUtil.getDimenId(
                                contextWrapper.app,
                                "dp_468"
                            )
                        )

                        width.toString().startsWith("5") -> resources.getDimension(
                            ResourceUtil.getDimenId(
                                contextWrapper.app,
                                "dp_500"
                            )
                        )

                        width.toString().startsWith("6") -> resources.getDimension(
                            ResourceUtil.getDimenId(
                                contextWrapper.app,
                                "dp_640"
                            )
                        )

                        else -> resources.getDimension(ResourceUtil.getDimenId(contextWrapper.app, "dp_720"))
                    }
                )
            }
        }
        // Same rule as the width, with 300 as the kept value: 620 without dp_620 gives dp_640.
        if (height > 0 && height != 300) {
            val dh = resources.getIdentifier("dp_$height", "dimen", contextWrapper.app.packageName)
            if (dh > 0) {
                heightDp = ScreenUtils.pxToDp(resources.getDimension(dh))
            } else {
                heightDp = ScreenUtils.pxToDp(
                    when {
                        height.toString().startsWith("4") -> resources.getDimension(
                            ResourceUtil.getDimenId(contextWrapper.app, "dp_468")

                        )

                        height.toString().startsWith("5") -> resources.getDimension(
                            ResourceUtil.getDimenId(contextWrapper.app, "dp_500")

                        )

                        height.toString().startsWith("6") -> resources.getDimension(
                            ResourceUtil.getDimenId(contextWrapper.app, "dp_640")

                        )

                        else -> resources.getDimension(ResourceUtil.getDimenId(contextWrapper.app, "dp_720"))
                    }
                )
            }
        }

        // 预加载的超时时间 2秒
        GlobalScope.launch {
            delay(2000L)
            if (pending) onTimeout()
        }
    }

    /**
     * Default size from the dp_300 and dp_260 dimens, converted from px to dp. It is open, so
     * subclasses can change it.
     */
    open fun getAdSizeDp(dm: Resources): Pair<Float, Float> {
        val contextWrapper = AdViewFactory
        val width =
            ScreenUtils.pxToDp(dm.getDimension(ResourceUtil.getDimenId(contextWrapper.app, "dp_300")))
        val height =
            ScreenUtils.pxToDp(dm.getDimension(ResourceUtil.getDimenId(contextWrapper.app, "dp_260")))
        return width to height
    }

    /**
     * Shared failure path: records and reports the error, then tries a retry. pending is left set.
     */
    fun onLoadFailed(code: Int?, message: String?) {
        errorCode = code
        errorMessage = message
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

    fun retryPreApply() {
        // A null preapply counts as zero. Each retry spends one, so preapply 2 allows two
        // replenishments and a third failure stops there.
        if ((contentObj.preapply ?: 0) > 0) {
            contentObj.preapply = contentObj.preapply!! - 1
            // 在上报数据中写入当前状态 yz_ly
            val dic = mutableMapOf<String, Any>()
            dic["yz_ly"] = status
            // A null or empty map is replaced by one holding only this key. Otherwise the key is
            // written into the existing map, overwriting any earlier value.
            if (contentObj.reportData.isNullOrEmpty()) {
                contentObj.reportData = dic
            } else {
                contentObj.reportData!!["yz_ly"] = status
            }
            // Hands the same config, with its lowered budget, back to PreloadManager for another
            // preload.
            PreloadManager.replenishAd(contentObj)
            Log.w(TAG, "执行重试 剩余preapply：${contentObj.preapply}次")
        }
    }

    fun onLoadSuccess2(result: Any) {
        onLoaded()
        pending = false
        AdConfigManager.reportPreApplySuccess(
            preapplyCount,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData
        )
        PreloadManager.addToCache(contentObj, result)
    }

    fun showAd(result: Any) {
        PreloadManager.addToCache(contentObj, result)
    }

    fun onStatusChanged(status: Int) {}

    /**
     * Same as onLoadSuccess2, except that nothing is cached.
     */
    fun onPreloadDone() {
        onLoaded()
        pending = false
        AdConfigManager.reportPreApplySuccess(
            preapplyCount,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData
        )
    }

    val currentActivity: Activity
        get() {
            return BaseActivity.getContext()
        }

    val adActivity: Activity
        get() = AdViewFactory.activity
}
