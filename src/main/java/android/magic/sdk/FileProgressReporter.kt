/*
 * Wraps a two-argument progress callback as a one-argument byte-count function. Each call posts
 * the count and the connection's total length to the main thread.
 */
package android.magic.sdk

import java.io.OutputStream
import java.net.HttpURLConnection
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
private class FileProgressReporter
(
	private val output: OutputStream,
	private val onProgress: (Long, Long) -> Unit,
	private val urlConnection: HttpURLConnection
) : (Long) -> Unit {

	override fun invoke(input: Long) {
		GlobalScope.launch(
			Dispatchers.Main
		) {
			onProgress(
				input,
				urlConnection.contentLength.toLong()
			)
		}
	}
}
