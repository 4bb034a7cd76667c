/*
 * Forwards the given throwable unchanged to the supplied error callback, on the caller's thread.
 */
package android.magic.sdk

private fun loadJsonFailureBlock(
	onError: (Throwable) -> Unit,
	throwable: Throwable
) {

	onError(throwable)
}
