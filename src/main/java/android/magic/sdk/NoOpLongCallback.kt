/*
 * A shared callback taking a Long that ignores it, used as the default progress callback of
 * copyToWithProgress.
 */
package android.magic.sdk

internal object NoOpLongCallback: (Long) -> Unit {
    override fun invoke(p1: Long) {
    }
}
