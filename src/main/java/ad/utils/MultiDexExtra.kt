package ad.utils

import android.util.Log

/**
 * Calls a class of the ad module by name through reflection, so the shell runs with or without
 * the module. Any failure, a missing module included, gives null.
 */
object MultiDexExtra {
    private const val TAG = "MultiDexExtra"

    fun invoke(className: String, name: String, types: Array<Class<*>>, args: Array<*>): Any? {
        return try {
            val cls = Class.forName(className)
            // A Kotlin object has its instance in INSTANCE; otherwise the method is static.
            val receiver = runCatching { cls.getField("INSTANCE").get(null) }.getOrNull()
            // getMethod finds public methods only, and types must match the declared parameters
            // exactly; otherwise this gives null.
            cls.getMethod(name, *types).invoke(receiver, *args)
        } catch (e: Throwable) {
            Log.d(TAG, "$className.$name not called: $e")
            null
        }
    }
}
