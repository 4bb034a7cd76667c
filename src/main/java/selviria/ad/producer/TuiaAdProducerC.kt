/*
 * Preloads an ad through AdLoader for posId once a config is bound, and hands success or failure
 * to BasePreloadAd.
 */
package selviria.ad.producer

import selviria.ad.data.AdConfig
import selviria.ad.loader.AdLoadCallback
import selviria.ad.loader.AdLoader
import selviria.ad.loader.AdResult
import selviria.ad.preload.BasePreloadAd

class TuiaAdProducerC : BasePreloadAd() {

    /**
     * A null preapply becomes 0, and loading starts immediately after super has stored the config.
     */
    override fun bindConfig(contentObj: AdConfig) {
        super.bindConfig(contentObj)
        setPreapplyCount(contentObj.preapply ?: 0)
        loadAd()
    }

    fun loadAd() {
        AdLoader.load(posId, object : AdLoadCallback {
            override fun onSuccess(result: AdResult) {
                // onLoaded fires before onLoadSuccess2 receives the result.
                onLoaded.invoke()
                onLoadSuccess2(result)
            }


            override fun onError(code: Int, msg: String) {
                onLoadFailed(code, "TuiaAdSdkProducer onError $msg")
            }
        })
    }
}
