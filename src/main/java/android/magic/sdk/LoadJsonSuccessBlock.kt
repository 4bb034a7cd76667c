/*
 * Hands the loaded JSON value straight to the completion callback, on the caller's thread.
 */
package android.magic.sdk

private fun loadJsonSuccessBlock(
	onComplete: (JSON) -> Unit,
	json: JSON
) {

	onComplete(json)
}
