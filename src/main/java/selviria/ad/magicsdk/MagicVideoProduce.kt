/*
 * Preloads one Magic SDK video ad and puts the cached ADItemVideo into PreloadManager. bindConfig
 * calls loadVideoAd. The first returned item is cast to ADItemVideo, given a listener and then
 * cached. On a cache success where isCached is true, the item is marked loaded, set to status 2
 * with isPending cleared, reported and added to the cache. Failures set failStage to 7, 8, 9 or 11
 * by stage, along with an error code and message, and report them. Request errors, cache failures
 * and item errors call retryPreApply; the empty-list branch only reports.
 */
package selviria.ad.magicsdk

import android.magic.sdk.ad.ADConfig
import android.magic.sdk.ad.ADListenerBase
import android.magic.sdk.ad.ADListenerVideo
import android.magic.sdk.ad.ADLoadListener
import android.magic.sdk.ad.ADSlot
import android.magic.sdk.ad.Consts
import android.magic.sdk.adItems.ADItem
import android.magic.sdk.adItems.ADItemVideo
import android.util.Log
import selviria.ad.data.AdConfig
import selviria.ad.preload.BasePreloadAd
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class MagicVideoProduce : BasePreloadAd() {
    /**
     * preapplyCount falls back to 0 when preapply is null, and loading starts immediately.
     */
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        this.contentConfig = contentObj
        this.preapplyCount = contentObj.preapply ?: 0
        loadVideoAd()
    }

    fun loadVideoAd() {
        // Built like the feed producer's slot, but in video mode.
        val slot = ADSlot(posId, "", Consts.IMAGE_MODE_VIDEO)
        ADConfig.loadAD(slot, object : ADLoadListener {
            // Request-level failures use failStage 7. The other stages use 8, 9 and 11 below.
            override fun onError(code: Int, message: String) {
                failStage = 7
                errorCode = code;
                errorMessage = message

                Log.d(tag,"${contentConfig.posid} ${errorMessage}")
                AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid,contentConfig.adtype,
                    contentConfig.reportData)
                retryPreApply()
            }

            override fun onNativeExpressAdLoad(list: List<ADItem>) {
                if (!list.isEmpty()) {
                    // If the first item is not an ADItemVideo, the cast gives null. Then no
                    // listener is set, nothing is cached and nothing is reported.
                    val miniVideoItem = list[0] as? ADItemVideo
                    miniVideoItem?.setLinsener(object : ADListenerVideo {
                        override fun onDispatch(dispatchParam: ADListenerBase.DispatchParam) {}
                        override fun onCacheSuccess() {
                            // Success counts only if the item also says it is cached. Otherwise
                            // this callback does nothing and no retry follows.
                            if (miniVideoItem.isCached) {
                                onLoaded()
                                status = 2
                                isPending = false
                                AdConfigManager.reportPreApplySuccess(1, contentConfig.posid, contentConfig.adtype,
                                        contentConfig.reportData)

                                // The SDK item itself is stored, so the consumer works with the
                                // ADItemVideo directly.
                                PreloadManager.addToCache(contentConfig,miniVideoItem)
                            }
                        }

                        // A cache failure reports the fixed code -404 with an empty message, then
                        // retries.
                        override fun onCacheFail() {
                            failStage = 11
                            errorCode = -404
                            errorMessage = ""

                            Log.d(tag,"${contentConfig.posid} ${errorMessage}")
                            AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                                    contentConfig.reportData)
                            retryPreApply()
                        }

                        override fun onError(code: Int, message: String) {
                            failStage = 8
                            errorCode = code;
                            errorMessage = message

                            Log.d(tag,"${contentConfig.posid} ${errorMessage}")

                            AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                                    contentConfig.reportData)
                            retryPreApply()
                        }
                    })
                    miniVideoItem?.cache()
                } else {
                    failStage = 9
                    errorCode = -404
                    errorMessage = ""

                    Log.d(tag,"${contentConfig.posid} ${errorMessage}")
                    AdConfigManager.reportPreFail(errorCode, errorMessage, contentConfig.posid, contentConfig.adtype,
                        contentConfig.reportData)
                }
            }
        })

    }

}
