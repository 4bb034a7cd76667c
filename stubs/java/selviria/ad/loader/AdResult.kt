// Stand-in for the image ad that the ad module's loader delivers (selviria.ad.loader.AdResult), an ad
// service that is not rebuilt: the image and its size ("W*H") that AdDialog shows.
package selviria.ad.loader

class AdResult(val imageUrl: String?, val imageSize: String?)
