/*
 * Builds a request holding an id and a Slot made from groupId and modelid.
 */
package selviria.ad.dsp.data

import com.qq.e.comm.util.Md5Util
import selviria.ad.base.AdSdkConfig
import selviria.ad.device.DeviceHolder

class AdRequest(groupId: String, modelid: String) {

    /**
     * MD5 of project id, device uid and current millis, so it changes between calls.
     */
    private val requestId: String = Md5Util.encode(AdSdkConfig.projectId + DeviceHolder.uid + System.currentTimeMillis().toString())
    private val slot = Slot(groupId, modelid)

}
