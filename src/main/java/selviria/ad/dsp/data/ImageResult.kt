/*
 * Pairs a nullable list of image ads with a request id that defaults to empty.
 */
package selviria.ad.dsp.data

data class ImageResult(var ads: List<ImageAd>?, var requestId: String? = "")
