package ad.utils

import android.util.Log

/**
 * Calls the ad module's own facade (selviria.ad.AdViewFactory) by reflection, so the shell runs
 * with or without the module. Any failure, a missing module included, gives null.
 */
object AdViewFactoryExtra {
    private const val TAG = "AdViewFactoryExtra"
    private const val TARGET = "selviria.ad.AdViewFactory"

    fun invokeOnly(name: String, types: Array<Class<*>>, args: Array<*>) {
        invoke(name, types, args)
    }

    fun invoke(name: String, types: Array<Class<*>>, args: Array<*>): Any? = invokeOn(TARGET, name, types, args)

    fun invokeOn(className: String, name: String, types: Array<Class<*>>, args: Array<*>): Any? {
        return try {
            val cls = Class.forName(className)
            // A Kotlin object has its instance in INSTANCE; otherwise the method is static.
            val receiver = runCatching { cls.getField("INSTANCE").get(null) }.getOrNull()
            cls.getMethod(name, *types).invoke(receiver, *args)
        } catch (e: Throwable) {
            Log.d(TAG, "$className.$name not called: $e")
            null
        }
    }
}
