package ad

/**
 * Queued by AdViewFactory.invokeAfterInit until init has finished.
 */
interface InitCallback {
    /**
     * Runs once the ad module's init has finished.
     */
    fun afterInit()
}
