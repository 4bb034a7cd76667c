/*
 * Reads a URI's content as text in the given charset on the calling thread; a thrown error goes to
 * onError, a result to onComplete, either one launched on the main dispatcher.
 */
package android.magic.sdk

import android.net.Uri
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 异步获取URI资源
 */
internal fun loadStringFromUriAsync(
    uri: Uri,
    charset: Charset,
    onError: ((Throwable) -> Unit),
    onComplete: ((String) -> Unit)
) {
    runCatching {
        HttpUtils.loadStringFormUriInternal(uri, charset)
    }.onFailure {
        GlobalScope.launch(Dispatchers.Main) { onError(it) }
    }.onSuccess {
        GlobalScope.launch(Dispatchers.Main) { onComplete(it) }
    }
}
