/*
 * A shared callback taking two Long values that ignores both and does nothing.
 */
package android.magic.sdk

internal object IgnoreProgressCallback : (Long, Long) -> Unit {
    override fun invoke(p1: Long, p2: Long) {
    }
}
