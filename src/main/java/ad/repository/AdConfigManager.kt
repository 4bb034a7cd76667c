package ad.repository

import ad.AdViewFactory
import ad.utils.MultiDexExtra

/**
 * Shell side of the ad module's config manager: forwards once the ad module is initialised.
 */
object AdConfigManager {
    private const val TARGET = "selviria.ad.repository.AdConfigManager"

    /** force = true fetches the ad-source config again instead of using the cached one. */
    fun config(force: Boolean) {
        // Runs only after the ad module's init, so the module's config manager exists when it is
        // called.
        AdViewFactory.invokeAfterInit {
            // The primitive boolean type makes getMethod match a non-null Kotlin Boolean
            // parameter; the boxed class would not match.
            MultiDexExtra.invoke(TARGET, "config", arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), arrayOf(force))
        }
    }
}
