package ad.utils

/**
 * Calls the ad module's own facade (selviria.ad.AdViewFactory) through MultiDexExtra; null when
 * the call fails.
 */
object AdViewFactoryExtra {
    private const val TARGET = "selviria.ad.AdViewFactory"

    /**
     * For calls whose result is not wanted; a failure is only logged.
     */
    fun invokeOnly(name: String, types: Array<Class<*>>, args: Array<*>) {
        invoke(name, types, args)
    }

    fun invoke(name: String, types: Array<Class<*>>, args: Array<*>): Any? = MultiDexExtra.invoke(TARGET, name, types, args)
}
