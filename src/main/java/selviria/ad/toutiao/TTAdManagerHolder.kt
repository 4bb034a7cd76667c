/*
 * Keeps one process-wide TTAdManager for the Toutiao SDK. ensureInit initialises the SDK once with
 * the app's configuration and stores the manager. get() returns that manager, but throws in debug
 * builds when ensureInit has not run; outside debug builds it may return null.
 */
package selviria.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import magic.oaid.MagicOAID
import selviria.ad.base.AdSdkConfig
import selviria.ad.device.ResourceUtil

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
object TTAdManagerHolder {
    private var initialized = false
    private var adManager: TTAdManager? = null

    fun get(): TTAdManager? {
        if (!initialized) {
            if (AdSdkConfig.isDebug()) {
                throw RuntimeException("TTAdSdk is not init, please check.")
            }
        }
        return adManager
    }

    /**
     * 用户配置
     */
    private fun buildConfig(context: Context): TTAdConfig {
        // The app name comes from the string resource named ad_app_name, looked up by name at
        // runtime.
        return TTAdConfig.Builder()
                .appId(AdSdkConfig.getAppId())
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.resources.getString(ResourceUtil.getStringId(context, "ad_app_name")))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(AdSdkConfig.isDebug()) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false) //是否支持多进程，true支持
                .customController(OaidController(context))
                .asyncInit(true)
                .build()
    }

    /**
     * 提供设备OAID
     */
    private class OaidController internal constructor(private val context: Context) : TTCustomController() {
        override fun getDevOaid(): String {
            // The SDK asks for the device OAID through this override, and the value comes from
            // MagicOAID using the stored context.
            return MagicOAID.get(context)
        }

    }

    /**
     * 初始化
     */
    private fun initSdk(context: Context) {
        if (!initialized) {
            // initialized is set as soon as init returns, not in the callback, so later calls skip
            // init whatever the callback reports. With asyncInit, the manager is fetched right
            // after init is called.
            TTAdSdk.init(context, buildConfig(context), SdkInitCallback())
            initialized = true
            adManager = TTAdSdk.getAdManager()
        }
    }

    /**
     * 初始化
     */
    fun ensureInit(context: Context) {
        initSdk(context)
    }

    private class SdkInitCallback internal constructor() : TTAdSdk.InitCallback {
        /**
         * Both outcomes are ignored; neither one changes initialized or adManager.
         */
        override fun success() {
        }

        override fun fail(code: Int, msg: String?) {
            //失败是否需要再次尝试
        }
    }

}
