/*
 * Wraps a reward ad reply: code, ms, message, raw request and response text, and a nullable
 * result.
 */
package selviria.ad.dsp.data

data class RewardVideoAdResponse(
    val code: Int?,

    val ms: Int,
    val msg: String?,

    var request: String?,
    var response: String?,

    val result: RewardResult?)
