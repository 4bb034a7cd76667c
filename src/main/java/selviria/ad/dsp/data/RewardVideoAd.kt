/*
 * Describes one reward video ad with its titles, images, video, install package link, star level,
 * comments and size. It also has mutable fields for the code id, the SSP name, the strategy and
 * the raw request and response text.
 */
package selviria.ad.dsp.data

data class RewardVideoAd(
    val landing_type: String,
    val main_comments: Int,

    val main_img_1: String,

    val main_img_2: String,

    val main_install_package_url_1: String,
    val main_star_level: Int,

    val main_title_1: String,
    val main_title_2: String,

    val main_video_1: String,
    val plan_id: String,

    val report_data: String,

    val buttontext: String?,

    val w: Int,

    val h: Int,
    var codeId: String,
    var sspName: String = "",
    /**
     * 策略ID
     */
    var strategyId: Int = 0,
    var request:String?,
    var response:String?
)
