// Stand-in for the Magic ad SDK's video ad (android.magic.sdk.adItems.ADItemVideo), an ad SDK that is
// not rebuilt: the fields that the SDK fills from its ad server and ActivityVideoFullScreen shows,
// and the listener that the screen calls. The SDK's item base and listener types (ADItem,
// ADListenerVideo) stay out of the build, so the listener is declared here. A click is reported as
// the SDK's item base reports it, and lands nowhere.
package android.magic.sdk.adItems

import android.app.Activity
import android.graphics.Bitmap
import android.magic.sdk.ad.DSPReport
import android.view.View

class ADItemVideo {
    var modelid = 0
    var landing_type = 0
    var videoPath1 = ""
    var img_video_bottom: Bitmap? = null
    var img_after_video: Bitmap? = null
    var main_title_1 = ""
    var main_title_2 = ""
    var main_star_level = 0
    var main_comments = 0
    var main_install_package_url_1 = ""
    var listener: Listener? = null

    fun doADViewClick(v: View, activity: Activity?, landingType: Int, url: String, byUser: Boolean) {
        DSPReport.report(DSPReport.ACTION_CLICK, null, this)
    }

    interface Listener {
        fun onAdCShow(view: View, type: Int)
        fun onAdCClose()
        fun onReward(adItem: ADItemVideo)
    }
}
