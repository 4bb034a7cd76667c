// Stand-in for the Magic ad SDK's settings (android.magic.sdk.ad.ADConfig), an ad SDK that is not
// rebuilt: it holds the context that the SDK's init would set; nothing in the app sets it.
package android.magic.sdk.ad

import android.content.Context

object ADConfig {
    @JvmField
    var mContext: Context? = null
}
