/*
 * Loads a bitmap from a URI on the calling thread and returns the outcome as a Result. It also
 * posts that outcome to the error or completion callback on the main thread.
 */
package android.magic.sdk

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
internal fun loadBitmapFromUriBlock(
	uri: Uri,
	onError: (Throwable) -> Unit,
	onComplete: (Bitmap) -> Unit
): Result<Bitmap> {

	// Failures are captured rather than thrown, and the callbacks are dispatched asynchronously,
	// so they may run after the Result is returned.
	return runCatching {
		return@runCatching HttpUtils.loadBitmapFormUriInternal(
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
