package ad.repository

/**
 * One ad as the ad module hands it out; the shell only passes it on.
 */
open class AdInfo
