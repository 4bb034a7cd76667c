/*
 * Callback contract for ad events (errors, clicks, show and close, caching, click dispatch); every
 * method has an empty default, so implementers override only what they need.
 */
package android.magic.sdk.ad

import android.magic.sdk.adItems.ADItem
import android.view.View

interface ADListenerBase {
    /**
     * defDispatch is the only var here, so an onDispatch handler can change it on the object it
     * receives; the other fields are fixed when the object is built.
     */
    class DispatchParam(val aditem: ADItem, val landing_type :Int, val url :String, var defDispatch : Boolean)
    fun onError(code : Int, message : String) {}
    fun onAdClicked(view : View, type : Int) {}
    fun onAdCShow(view : View, type : Int) {}
    fun onAdCClose() {}
    fun onCacheSuccess() {}
    fun onCacheFail() {}
    fun onDispatch(param: DispatchParam){}
}
