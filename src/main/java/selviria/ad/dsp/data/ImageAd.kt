/*
 * Holds one image ad's landing, image, plan, report, title and size fields. request has no
 * default, while the other var fields default to empty or 0.
 */
package selviria.ad.dsp.data

data class ImageAd(
    val landing_page: String,
    val landing_type: String,
    val main_img: String,
    val plan_id: String,
    val report_data: String,
    val title: String,
    val w: Int,
    val h: Int,
    var codeId: String? = "",
    var sspName: String? = "",
    var strategyId: Int? = 0,
    var request: String?,
    var response: String? = ""
)
