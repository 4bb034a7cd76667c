/*
 * Stateless singleton error callback that silently discards every throwable passed in.
 */
package android.magic.sdk

private object NoOpBytesErrorCallback : (Throwable) -> Unit {

	override fun invoke(p1: Throwable) {}
}
