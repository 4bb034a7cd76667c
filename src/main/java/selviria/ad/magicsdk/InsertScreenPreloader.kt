/*
 * Preloads one insert-screen ad. bindConfig stores the config and starts loadAd. The first
 * returned item gets a listener and is cached. A successful cache leads to render, and a
 * successful render marks the preload ready and puts the item itself into PreloadManager's cache.
 * Load, item and cache errors set the inherited status and error fields, report to AdConfigManager
 * and call retryPreApply. Unlike the feed preloader, readiness is declared only after render
 * succeeds.
 */
package selviria.ad.magicsdk

import android.magic.sdk.ad.ADConfig
import android.magic.sdk.ad.ADListenerBase
import android.magic.sdk.ad.ADListenerInsertScreen
import android.magic.sdk.ad.ADLoadListener
import android.magic.sdk.ad.ADSlot
import android.magic.sdk.ad.Consts
import android.magic.sdk.adItems.ADItem
import android.magic.sdk.adItems.ADItemInsertScreen
import android.util.Log
import android.view.View
import selviria.ad.data.AdConfig
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class  InsertScreenPreloader: BasePreloadAd() {

    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        // contentConfig is assigned here after super.bindConfig. The listeners below read posid,
        // adtype and reportData from it.
        contentConfig = contentObj
        preapplyCount = contentObj.preapply ?: 0
        loadAd()
    }

    fun loadAd() {
        // Requests the slot in insert-screen mode, with the same empty second argument as the feed
        // loader.
        var slot =  ADSlot(posId,"", Consts.IMAGE_MODE_INSERT_SCREEN)
        ADConfig.loadAD(slot,object : ADLoadListener {
            override fun onError(errorCode: Int, message: String) {
                status = 7
                this@InsertScreenPreloader.errorCode = errorCode
                this@InsertScreenPreloader.errorMessage = message
                Log.d(tag2, "${contentConfig.posid} $errorMessage")
                AdConfigManager.reportPreFail(
                    this@InsertScreenPreloader.errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                    contentConfig.reportData
                )
                retryPreApply()
            }

            override fun onNativeExpressAdLoad(adList: MutableList<out ADItem>) {
                if (adList.isNotEmpty()) {
                    // Only the first item is used. If the cast fails, ad is null, so no listener
                    // is set, cache() is skipped and no status or report follows.
                    val ad = adList[0] as? ADItemInsertScreen
                    ad?.setListener(object : ADListenerInsertScreen {
                        override fun onError(errorCode: Int, message: String) {
                            status = 7
                            this@InsertScreenPreloader.errorCode = errorCode
                            this@InsertScreenPreloader.errorMessage = message
                            Log.d(tag2, "${contentConfig.posid} $errorMessage")
                            AdConfigManager.reportPreFail(
                                this@InsertScreenPreloader.errorCode,
                                errorMessage,
                                contentConfig.posid,
                                contentConfig.adtype, contentConfig.reportData
                            )
                            retryPreApply()
                        }

                        override fun onDispatch(param: ADListenerBase.DispatchParam) {
                        }

                        override fun onCacheSuccess() {
                            // Render runs only when the item reports itself cached. Otherwise this
                            // callback does nothing.
                            if (ad.isCached) {
                                ad.render()
                            }
                        }

                        override fun onCacheFail() {
                            // Cache failure uses status 11 and code -404 with an empty message.
                            // errorMessage is set before logging, so the log shows the empty text.
                            status = 11
                            this@InsertScreenPreloader.errorCode = -404
                            this@InsertScreenPreloader.errorMessage = ""
                            Log.d(tag2, "${contentConfig.posid} $errorMessage")
                            AdConfigManager.reportPreFail(
                                this@InsertScreenPreloader.errorCode,
                                errorMessage,
                                contentConfig.posid,
                                contentConfig.adtype, contentConfig.reportData
                            )
                            retryPreApply()
                        }

                        override fun onRenderSuccess(view: View, w: Float, h: Float) {
                            // Readiness is checked through isRendered. If it is false, nothing is
                            // marked ready and nothing is cached.
                            if (ad.isRendered) {
                                //增加已准备的
                                onLoaded.invoke()
                                onStatusChanged(2)
                                pending = false
                                // The success report always sends a count of 1, because only one
                                // item is kept.
                                AdConfigManager.reportPreApplySuccess(
                                    1,
                                    contentConfig.posid,
                                    contentConfig.adtype,
                                    contentConfig.reportData
                                )
                                // The item itself is stored, not a view wrapper like the feed
                                // preloader's RenderModel.
                                PreloadManager.addToCache(contentConfig,ad)
                            }
                        }
                    })
                    ad?.cache()
                } else {
                    // An empty list sets status 9 with code -404 and an empty message, then
                    // reports the failure.
                    status = 9
                    errorCode = -404
                    errorMessage = ""
                    Log.d(tag2, "${contentConfig.posid} $errorMessage")
                    AdConfigManager.reportPreFail(
                        errorCode,
                        errorMessage,
                        contentConfig.posid,
                        contentConfig.adtype, contentConfig.reportData
                    )
                }
            }
        })
    }
}
