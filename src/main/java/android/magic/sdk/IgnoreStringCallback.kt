/*
 * A shared callback taking a String that ignores it and does nothing.
 */
package android.magic.sdk

internal object IgnoreStringCallback : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
