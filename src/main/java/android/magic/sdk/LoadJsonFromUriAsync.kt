/*
 * Fetches a JSON value from a URI on the calling thread, then launches exactly one of onError or
 * onComplete on the main dispatcher.
 */
package android.magic.sdk

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 异步获取URI资源
 */
internal fun loadJsonFromUriAsync(uri: Uri, onError: (Throwable) -> Unit, onComplete: (JSON) -> Unit) {
    runCatching {
        HttpUtils.loadJSONFormUriInternal(uri)
    }.onFailure {
        GlobalScope.launch(Dispatchers.Main) { onError(it) }
    }.onSuccess {
        GlobalScope.launch(Dispatchers.Main) { onComplete(it) }
    }
}
