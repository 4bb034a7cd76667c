/*
 * Carries a nullable list of reward video ads and a non-null request id.
 */
package selviria.ad.dsp.data

data class RewardResult(

    val ads: List<RewardVideoAd>?,

    val requestId: String,

    )
