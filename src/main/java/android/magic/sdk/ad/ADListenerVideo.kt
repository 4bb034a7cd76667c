/*
 * Extends the base ad callbacks with a reward event carrying the video ad item.
 */
package android.magic.sdk.ad

import android.magic.sdk.adItems.ADItemVideo

interface ADListenerVideo : ADListenerBase {
    fun onReward(adItem: ADItemVideo){}
}
