/*
 * Builds a slot from group and model ids, reading the app id, device ids and cities when it is
 * constructed.
 */
package selviria.ad.dsp.data

import selviria.ad.base.AdSdkConfig
import selviria.ad.device.DeviceHolder
import selviria.ad.device.DeviceLocator

class Slot(
    val groupid: String,
    val modelid: String
) {

    val appid: String
    val udi: String
    val uid: String
    val citys: String

    init {
        appid = AdSdkConfig.AdLoadState.appId()
        // the holder's companion object
        val deviceInfo = DeviceHolder
        udi = deviceInfo.udi()
        // Concatenation stores uid() as text, so a null result would become the string "null".
        uid = "" + deviceInfo.uid()
        citys = DeviceLocator.citys()
    }
}
