/*
 * Stateless singleton completion callback that discards whatever byte array it receives.
 */
package android.magic.sdk

private object NoOpByteArrayCallback : (ByteArray) -> Unit {

	override fun invoke(p1: ByteArray) {}
}
