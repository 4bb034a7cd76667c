/*
 * Shows a feed ad inside a container supplied by the caller. It uses a preloaded render model when
 * preloading is enabled for this SSP and strategy and one is queued for the position; otherwise it
 * requests an ad from the ad SDK. `create` picks the source, and on a live load it binds a feed
 * listener and asks the item to cache. `loadAD` then does one of three things: it attaches the
 * cached view with a fade-in, renders the live item, or records `showWhenReady` so that
 * `onCacheSuccess` renders the item once caching finishes. Both paths size the ad view from the
 * container's height. The live listener forwards show and click events to `adListener`, and the
 * cached view carries that same object as a tag.
 */
package selviria.ad.view

import ad.AdView
import android.content.Context
import android.magic.sdk.ad.ADConfig
import android.magic.sdk.ad.ADListenerFeed
import android.magic.sdk.ad.ADLoadListener
import android.magic.sdk.ad.ADSlot
import android.magic.sdk.ad.Consts
import android.magic.sdk.adItems.ADItem
import android.magic.sdk.adItems.ADItemFeed
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import com.android.sdk.lib.common.util.ScreenUtils
import kotlin.math.roundToInt
import selviria.ad.AdViewFactory
import selviria.ad.base.AbstractAdView
import selviria.ad.config.AdDisplayHelper
import selviria.ad.device.ResourceUtil
import selviria.ad.device.ViewHelper
import selviria.ad.magicsdk.RenderModel
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

/**
 * Feed 流广告视图
 * 
 * 功能：
 * - 支持缓存加载（预加载场景）
 * - 支持实时加载
 * - 按容器高度渲染
 * 
 * 缓存优先策略：
 * 1. 检查 PreloadManager.pollPreloadedAd(posId)
 * 2. 如果不为空，直接使用
 * 3. 如果为空，调用 API 实时加载
 */
class FeedAdView : AbstractAdView() {

    /**
     * Application Context - 用于资源查找
     */
    private lateinit var appContext: Context

    /**
     * Feed 广告数据
     */
    var feedItem: ADItemFeed? = null

    /**
     * 缓存的广告渲染模型（从 PreloadManager）
     */
    private var cachedAd: RenderModel? = null

    /**
     * Feed 展示标志
     * 
     * 用于防止重复处理 showed 事件
     */
    private var feedDisplayed = false

    /**
     * 广告就绪时触发渲染
     * 
     * 当调用 loadAD 但广告未加载时设置
     * 在广告缓存成功后据此立即渲染
     */
    private var pendingRender = false

    /**
     * SSP 广告事件监听器
     * 
     * 功能：
     * - 广告点击监听（click）
     * - 广告展示监听（showed）
     * - 启动 AdManager 展示逻辑
     */
    private val adListener = object {
        
        /**
         * Feed 展示事件（showed）
         * 
         * 处理：
         * 1. 执行 loadingCallback 通知外部
         * 2. 设置 feedDisplayed = true
         * 3. 启动 AdManager 展示逻辑
         */
        fun onFeedShown(view: View, type: Int) {
            // Only the first show event calls `loadingCallback` and starts the display logic. The
            // flag is never reset in this class, so later show events on the same instance are
            // ignored.
            if (!feedDisplayed) {
                loadingCallback.invoke()
                feedDisplayed = true
                
                // 启动 AdManager 展示逻辑
                val script = AdConfigManager.getScript(sspName, strategyId)
                // The script is looked up on each first show. Without `contentObj`, no display
                // logic starts, but the callback has already fired and the flag stays set.
                val contentObj = script?.contentObj
                if (contentObj != null) {
                    Log.d("AdFrameLayoutProxy", "action = AdManager start")
                    // The rate config passed to `AdDisplayHelper` is built from the script's
                    // `contentObj`, and the display runs on the current container.
                    AdDisplayHelper.playAdWithDelay(
                        buildRateConfig(contentObj),
                        container,
                        13
                    )
                }
            }
        }

        /**
         * Feed 点击事件（clicked）
         * 
         * 处理：
         * 1. 通知外部点击事件
         * 2. 停止容器上的展示逻辑
         */
        fun onFeedClicked(view: View, type: Int) {
            // The click is reported to the caller first. After that, any display logic running on
            // the container is stopped; the container may still be null here.
            clickAction.invoke()
            AdDisplayHelper.stopView(container)
        }
    }

    /**
     * 尝试从缓存加载广告
     * 
     * @return true 表示缓存命中，false 表示缓存未命中
     */
    private fun tryShowCache(): Boolean {
        // The preload cache is consulted only when the strategy enables preloading. Otherwise this
        // returns false with no `noS` report, and the caller falls through to a live load.
        if (AdConfigManager.checkIsPreload(sspName, strategyId)) {
            val ad = PreloadManager.pollPreloadedAd(posId)
            // An entry that is missing or not a `RenderModel` counts as a miss. The polled object
            // is dropped, and the miss is reported.
            if (ad != null && ad is RenderModel) {
                cachedAd = ad
                // These base-class fields mark the ad as coming from the cache before `create`
                // returns.
                loadState = 2
                fromCache = true
                showEnabled = false
                return true
            } else {
                // 缓存未命中：上报 noS 事件
                AdConfigManager.reportNoS(
                    sspName, strategyId, sessionId, 
                    script?.contentObj?.reportData
                )

                // A miss also applies the replenish config after the `noS` report.
                applyReplenishConfig()
            }
        }
        return false
    }


    /**
     * 绑定 Feed 对象
     */
    private fun bindFeed(b: ADItemFeed?) {

        // When `b` is null, no listener is bound and nothing further happens for this item.
        b?.setListener(object : ADListenerFeed {

            override fun onRenderSuccess(view: View, w: Float, h: Float) {
                val params = FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // The height is resolved in steps. The measured height comes first. If that is 0
                // or less, the layout-param height is used. If that is `MATCH_PARENT` (-1), the
                // parent's layout-param height is used. For example, a container measuring 0 with
                // `MATCH_PARENT` inside a parent of 600 gives `params.height` 600.
                var height = container?.height ?: 0
                if (height <= 0) {
                    height = container?.layoutParams?.height ?: 0
                    if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        val parent = container?.parent as? ViewGroup
                        height = parent?.layoutParams?.height ?: 0
                    }
                }
                // A `WRAP_CONTENT` (-2) result uses `heightDp` converted to pixels; for example, a
                // `heightDp` of 250 becomes `dpToPx(250)` rounded. A result that is still 0 or -1
                // leaves the view at `WRAP_CONTENT`.
                when (height) {
                    ViewGroup.LayoutParams.WRAP_CONTENT -> {
                        if (heightDp > 0) {
                            height = ScreenUtils.dpToPx(heightDp).roundToInt()
                            params.height = height
                        }
                    }
                    else -> {
                        if (height > 0){
                            params.height = height
                        }
                    }
                }

                // Clearing first leaves the rendered view as the container's only child, centred.
                container?.removeAllViews()
                params.gravity = Gravity.CENTER
                container?.addView(view, params)
                AdConfigManager.reportRenderSuccess(sspName, strategyId, posId, sessionId, script?.contentObj?.reportData)
            }

            override fun onRenderFail(view: View?, msg: String, code: Int) {
                // A render failure records the code and message and notifies the caller. Unlike
                // `onError`, it leaves the container's children in place.
                failCode = code
                failMessage = msg
                noAdAction.invoke()
                AdConfigManager.reportRenderFail(
                    sspName, 
                    strategyId, 
                    posId = posId, 
                    sessionId = sessionId, 
                    reportData = script?.contentObj?.reportData
                )
            }

            override fun onAdCShow(view: View, type: Int) = adListener.onFeedShown(view, type)

            override fun onAdClicked(view: View, type: Int) = adListener.onFeedClicked(view, type)

            override fun onError(code: Int, message: String) {
                failCode = code
                failMessage = message
                noAdAction.invoke()
                container?.removeAllViews()
            }

            // `feedItem` is set only here, after the item reports being cached. A `loadAD` call
            // that arrives earlier sees no item and can only record `pendingRender`.
            override fun onCacheSuccess() {
                if (b.isCached) {
                    feedItem = b
                    applyAction.invoke()
                    // This renders now only if `loadAD` already ran with `showWhenReady`.
                    // Otherwise rendering waits for a later `loadAD` call.
                    if (pendingRender) {
                        feedItem?.render()
                    }
                }
            }
        })
    }


    /**
     * 创建广告
     * 
     * 功能：
     * 1. 优先使用缓存（PreloadManager）
     * 2. 缓存未命中时实时加载
     * 
     * 注意：
     * - 不执行布局
     * - 不开始轮播
     */
    override fun create(posId: String, sspName: String, strategyId: Int): AdView {
        this.sspName = sspName
        this.strategyId = strategyId
        this.posId = posId

        // The application context is stored before the cache check because the cached branch of
        // `loadAD` uses it to look up the listener tag id.
        this.appContext = AdViewFactory.getApp()


        // 优先尝试缓存
        if (tryShowCache()) {
            // Only the cache path applies the size here. The live path passes the size through the
            // ad slot instead.
            applySize()
            // 上报缓存使用事件
            AdConfigManager.reportApplyCache(sspName, strategyId, sessionId, posId)
            // A cache hit returns before `super.create`, so the base creation and the SDK request
            // are skipped.
            return this
        }
        
        // 缓存未命中：实时加载
        super.create(posId, sspName, strategyId)
        
        // 创建广告请求
        val adSlot = ADSlot(posId,"", Consts.IMAGE_MODE_ICON)
        // The content size is the dp dimensions rounded to whole numbers; for example, 320.6 ×
        // 49.5 becomes 321 × 50.
        adSlot.contentSize(Size(widthDp.roundToInt(),heightDp.roundToInt()))
        ADConfig.loadAD(adSlot, object : ADLoadListener {
            override fun onError(code: Int, message: String) {
                failCode = code
                failMessage = message
                noAdAction.invoke()
                container?.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<out ADItem>) {
                if (ads.isEmpty()) {
                    // An empty ad list is reported as failure code -404 with an empty message.
                    failCode = -404
                    failMessage = ""
                    noAdAction.invoke()
                    return
                }
                // Only the first returned item is used, and it is cast directly to `ADItemFeed`.
                val adItem = ads[0] as ADItemFeed
                bindFeed(adItem)
                // Caching starts here. The result arrives in `onCacheSuccess` of the listener
                // bound just above.
                adItem.cache()
            }
        })

        return this
    }

    /**
     * 渲染广告
     * 
     * 功能：
     * 1. 判断使用缓存还是实时数据
     * 2. 将广告视图加入容器
     * 
     * 缓存场景：
     * - 获取 RenderModel
     * - 调用 ViewHelper.bindAdView()
     * - 设置监听器 tag 并淡入显示
     * 
     * 实时场景：
     * - 调用 feedItem?.render()
     * - 广告未缓存时记录 showWhenReady，缓存成功后据此渲染
     * 
     * @param container 容器
     * @param showWhenReady 广告尚未缓存时，是否在缓存成功后立即渲染
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun loadAD(container: ViewGroup, showWhenReady: Boolean) {
        super.loadAD(container, showWhenReady)


        // The config is registered with the new container and the container is emptied before
        // either branch fills it.
        AdDisplayHelper.registerIfValid(config, container)
        container.removeAllViews()
        
        val ad = cachedAd

        // A cached model whose view is null falls into the live branch. There `feedItem` is
        // normally null, so only `pendingRender` is recorded.
        if (ad != null && ad.view != null) {
            //使用缓存数据
            this.container = container

            container.removeAllViews()
            val params = FrameLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )

            // 获取容器高度：height==-1 时尝试从父容器获取
            var height = container.height
            if (height <= 0) {
                height = container.layoutParams?.height ?: 0
                if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    val parent = container.parent as? ViewGroup
                    height = parent?.layoutParams?.height ?: 0
                }
            }

            // This uses the same height resolution as `onRenderSuccess`: `WRAP_CONTENT` falls back
            // to `heightDp` in pixels, and a positive height is used as is.
            when (height) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    if (heightDp > 0) {
                        height = ScreenUtils.dpToPx(heightDp).roundToInt()
                        params.height = height
                    }
                }
                else -> {
                    if (height > 0){
                        params.height = height
                    }
                }
            }
            
            // 居中显示
            params.gravity = Gravity.CENTER

            ViewHelper.bindAdView(ad.view)
            // The tag id is looked up by resource name at runtime. Storing `adListener` under it
            // attaches the same show and click handler object to the cached view.
            ad.view?.setTag(ResourceUtil.getIdByName(appContext,"adview_ad_listener"),adListener)
            container.addView(ad.view, params)
            
            // Animation: Fade In
            val animSet = AnimationSet(true)
            // The cached view fades from fully transparent to opaque over 400 ms.
            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.duration = 400L
            animSet.addAnimation(fadeIn)
            ad.view?.startAnimation(animSet)

        } else {
            //使用实时加载数据
            // 实时加载模式
            val item = feedItem
            this.container = container
            // `render` delivers its result through `onRenderSuccess`, which sizes the view and
            // adds it to the container stored above.
            if (item != null) {
                container.removeAllViews()
                feedItem?.render()
            } else {
                // With no item yet, `showWhenReady` decides whether `onCacheSuccess` renders as
                // soon as caching finishes.
                pendingRender = showWhenReady
            }
        }
    }
}
