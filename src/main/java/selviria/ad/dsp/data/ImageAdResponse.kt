/*
 * Holds a response's code, timing, message, raw request and response text, and result.
 */
package selviria.ad.dsp.data

data class ImageAdResponse(
    val code: Int?,
    val ms: Int?,
    val msg: String?,
    var request: String?,
    var response: String?,
    val result: ImageResult?
)
