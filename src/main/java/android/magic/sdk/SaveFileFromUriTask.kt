/*
 * Downloads a Uri into a temporary file, checks its MD5 ignoring case when one is given, then
 * renames it to the target name. Any failure goes to onError on the main dispatcher. On success,
 * the url-to-file mapping is recorded in TempFileManager before onComplete runs on the main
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

internal suspend fun saveFileFromUriTask(
    tmpFileName: String,
    uri: Uri,
    onProgress: (Long, Long) -> Unit,
    md5: String?,
    fileName: String,
    onError: (Throwable) -> Unit,
    url: String,
    onComplete: (String) -> Unit
) {
    // 下载到临时文件
    try {
        val outputStream = FileOutputStream(File(tmpFileName))
        outputStream.use { HttpUtils.loadFileFormUriInternal(uri, outputStream, onProgress) }
        outputStream.close()
        val tmp = File(tmpFileName)
        // 判断MD5
        if (!md5.isNullOrEmpty() && !tmp.toMD5().equals(md5, true)) {
            tmp.delete()
            throw Exception("下载成功，但是文件MD5校验和不正确")
        }
        val targetFile = File(fileName)
        // 改名字
        if (!tmp.exists() || !tmp.renameTo(targetFile)) {
            if (!targetFile.exists()) {
                throw Exception("下载成功，但是文件无法操作")
            }
        }
    } catch (err: Throwable) {
        GlobalScope.launch(context = Dispatchers.Main) { onError(err) }
        // Returning here keeps onComplete from also running after an error.
        return
    }
    GlobalScope.launch(context = Dispatchers.Main) {
        TempFileManager.addFile(url, fileName)
        onComplete(fileName)
    }
}
