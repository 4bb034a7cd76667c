package selviria.ad.control

/**
 * One usage limit of the ad strategies, as BaseStrategyManager keeps it per key: count uses of at
 * most maxCount until the time expired, in a window of day days (-1: no window, no cap).
 */
open class StrategyLocal {
    var key: String? = null
    /**
     * A value of -1 means no window and no cap, so maxCount does not limit count.
     */
    var day = 0
    var expired = 0L
    var count = 0
    var maxCount = 0
}
