/*
 * Load-result callbacks, either an error code and message or the loaded ad items, both no-op by
 * default.
 */
package android.magic.sdk.ad

import android.magic.sdk.adItems.ADItem

interface ADLoadListener {
    fun onError(code : Int, message : String){}
    fun onNativeExpressAdLoad(ads : List<ADItem>){}
}
