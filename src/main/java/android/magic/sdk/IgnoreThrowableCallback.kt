/*
 * A shared callback taking a Throwable that ignores it, so any error passed here is dropped.
 */
package android.magic.sdk

internal object IgnoreThrowableCallback: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }
}
