/*
 * Downloads a URI into a file, optionally verifies its MD5, and reports one outcome on the main
 * dispatcher.
 */
package android.magic.sdk

import android.magic.sdk.algorithm.toMD5
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 异步获取URI资源, 并保存成文件
 */
internal fun saveFileFromUriAsync(
    fileName: String,
    uri: Uri,
    onProgress: (Long, Long) -> Unit,
    md5: String?,
    onError: ((Throwable) -> Unit),
    onComplete: (() -> Unit)
) {
    runCatching {
        // Opening the stream truncates any existing file at this path.
        val fileOutputStream = FileOutputStream(File(fileName))
        // use closes the stream before hashing, so the digest covers all written bytes.
        fileOutputStream.use { HttpUtils.loadFileFormUriInternal(uri, it, onProgress) }
        val file = File(fileName)

        md5?.let {
            // A null md5 skips the check; hex case is ignored.
            if (!toMD5(file).equals(it, ignoreCase = true)) {
                // The bad file is removed, then the throw reaches onError through runCatching.
                file.delete()
                throw Exception("下载成功，但是文件MD5校验和不正确")
            }
        }
    }.onFailure {
        GlobalScope.launch(Dispatchers.Main) { onError(it) }
    }.onSuccess {
        GlobalScope.launch(Dispatchers.Main) { onComplete() }
    }
}
