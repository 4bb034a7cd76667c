/*
 * Shows an interstitial ad on the activity hosting the container, or on the current activity,
 * preferring a preloaded interstitial when preloading is enabled for this SSP and strategy. On a
 * miss, `create` requests an item from the ad SDK, binds a listener and caches it.
 * `onCacheSuccess` then stores the item in `loadedScreen` and renders it at once. `loadAD` shows
 * the cached item, or the loaded one, or records `showWhenReady` so that `onRenderSuccess` shows
 * the item after rendering. `loadedScreen` is cleared once it is shown, so whichever of `loadAD`
 * and `onRenderSuccess` runs second does the showing.
 */
package selviria.ad.view

import ad.AdView
import android.app.Activity
import android.magic.sdk.ad.ADConfig
import android.magic.sdk.ad.ADListenerBase
import android.magic.sdk.ad.ADListenerInsertScreen
import android.magic.sdk.ad.ADLoadListener
import android.magic.sdk.ad.ADSlot
import android.magic.sdk.ad.Consts
import android.magic.sdk.adItems.ADItem
import android.magic.sdk.adItems.ADItemInsertScreen
import android.view.View
import android.view.ViewGroup
import selviria.ad.base.AbstractAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class InsertScreenAdView : AbstractAd() {

    /**
     * This holds the live-loaded item from cache success until it is shown.
     */
    private var loadedScreen: ADItemInsertScreen? = null

    /**
     * 缓存的插屏广告（从 PreloadManager）
     */
    private var cachedScreen: ADItemInsertScreen? = null

    /**
     * This is set from `showWhenReady` only when `loadAD` finds neither a cached nor a loaded
     * item.
     */
    private var pendingRender = false

    private fun tryShowCache(): Boolean {
        if (AdConfigManager.checkIsPreload(sspName, strategyId)) {
            val ad = PreloadManager.pollPreloadedAd(posId)
            // Anything other than an `ADItemInsertScreen` counts as a miss and is reported as
            // `noS`.
            if (ad != null && ad is ADItemInsertScreen) {
                cachedScreen = ad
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

                applyReplenishConfig()
            }
        }
        return false
    }

    private fun getActivity(): Activity? {
        // The container's context is used when it is an `Activity`; otherwise the current activity
        // is used.
        return container?.context as? Activity ?: getCurrentActivity()
    }

    private fun showInsertScreen(ad: ADItemInsertScreen?) {
        val activity = getActivity()
        // When there is no activity, or it is finishing or destroyed, nothing is shown and no
        // failure is reported.
        if (activity != null && activity.isFinishing == false && activity.isDestroyed == false) {
            if (ad != null) {
                ad.show(activity)
            }
        }
    }

    /**
     * 绑定插屏对象
     */
    private fun bindScreen(b: ADItemInsertScreen?) {

        b?.setListener(object : ADListenerInsertScreen {
            override fun onRenderSuccess(view: View, w: Float, h: Float) {
                // When there is no live item, for example when the cached item was bound in
                // `loadAD`, the render callback does nothing.
                val screen = loadedScreen ?: return

                // The item is shown here only if `loadAD` has already asked for it. Otherwise it
                // stays in `loadedScreen` for `loadAD`.
                if (screen.isRendered && pendingRender) {
                    showInsertScreen(loadedScreen)
                    loadedScreen = null
                }
            }

            override fun onDispatch(param: ADListenerBase.DispatchParam) {

            }
            
            override fun onError(code: Int, message: String) {
                failCode = code
                failMessage = message
                noAdAction.invoke()
            }

            override fun onAdCShow(view: View, type: Int) = loadingCallback.invoke()
            
            override fun onAdClicked(view: View, type: Int) = clickAction.invoke()
            override fun onAdCClose() = closeAction.invoke()
            
            override fun onCacheSuccess() {
                if (b.isCached){
                    loadedScreen = b
                    applyAction.invoke()
                    // Rendering starts right after caching, so `onRenderSuccess` can show the item
                    // without another call.
                    b.render()
                }
            }
            
            override fun onCacheFail() {
                // A cache failure reports code 404, which differs from the -404 used for an empty
                // ad list.
                failCode = 404
                failMessage = ""
                noAdAction.invoke()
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
        
        // 优先尝试缓存
        if (tryShowCache()) {
            // 上报缓存使用事件
            AdConfigManager.reportApplyCache(sspName, strategyId, sessionId, posId)
            // A cache hit skips `super.create` and the SDK request entirely.
            return this
        }
        
        // 缓存未命中：实时加载
        super.create(posId, sspName, strategyId)
        
        // 创建广告请求
        val adSlot = ADSlot(posId,"", Consts.IMAGE_MODE_INSERT_SCREEN)

        ADConfig.loadAD(adSlot, object : ADLoadListener {
            override fun onError(code: Int, message: String) {
                failCode = code
                failMessage = message
                noAdAction.invoke()
            }
            
            override fun onNativeExpressAdLoad(ads: MutableList<out ADItem>) {
                if (ads.isEmpty()) {
                    failCode = -404
                    failMessage = ""
                    noAdAction.invoke()
                    return
                }
                // A first item of another type becomes null, so nothing is bound or cached and no
                // failure is reported.
                val adItem = ads[0] as? ADItemInsertScreen
                bindScreen(adItem)
                adItem?.cache()
            }
        })

        return this

    }

    /**
     * 渲染广告
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun loadAD(container: ViewGroup, showWhenReady: Boolean) {
        super.loadAD(container, showWhenReady)
        if (cachedScreen != null){
            // The preloaded item gets this instance's listener here and is shown immediately,
            // whatever `showWhenReady` is.
            bindScreen(cachedScreen)
            showInsertScreen(cachedScreen)
        }else{
            if (loadedScreen != null){
                // The item is shown at once even if rendering has not reported success, and it is
                // cleared so that `onRenderSuccess` does nothing.
                showInsertScreen(loadedScreen)
                loadedScreen = null
            }else{
                pendingRender = showWhenReady
            }
        }
    }
}
