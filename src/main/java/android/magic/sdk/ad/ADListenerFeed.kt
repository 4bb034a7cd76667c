/*
 * Adds render outcome callbacks to the base ad events; on failure the view may be null.
 */
package android.magic.sdk.ad

import android.view.View

interface ADListenerFeed : ADListenerBase {
    fun onRenderSuccess(view : View, width : Float, height : Float) {}
    fun onRenderFail(view : View?, msg : String, code : Int) {}
}
