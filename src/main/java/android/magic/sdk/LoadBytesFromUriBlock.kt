/*
 * Reads a URI's bytes on the calling thread and returns the outcome as a Result. The same outcome
 * goes to the error or completion callback on the main thread.
 */
package android.magic.sdk

import android.net.Uri
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
internal fun loadBytesFromUriBlock(
	uri: Uri,
	onError: (Throwable) -> Unit,
	onComplete: (ByteArray) -> Unit
): Result<ByteArray> {

	// Exceptions stay inside the returned Result, and the callbacks may fire after this function
	// has returned.
	return runCatching {
		return@runCatching HttpUtils.loadBytesFormUriInternal(
			uri
		)
	}.onFailure {
		GlobalScope.launch(Dispatchers.Main) {
			onError(it)
		}
	}.onSuccess {
		GlobalScope.launch(Dispatchers.Main) {
			onComplete(it)
		}
	}
}
