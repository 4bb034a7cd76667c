/*
 * Fetches content over HTTP and hands it back through callbacks as raw bytes, decoded text, a
 * Bitmap, a JSON value or a file on disk. Each public loader parses the URL into a Uri, launches a
 * coroutine in GlobalScope on the IO dispatcher, and calls a private helper that opens an
 * HttpURLConnection, reads the body and disconnects. Any thrown error is routed to the caller's
 * onError. The file savers stream the body into a ".tmp" file, check its MD5 when one is given,
 * then rename it to the final name.
 */
package android.magic.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.magic.sdk.algorithm.toMD5
import android.net.Uri
import android.os.Build
import android.os.Environment

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

object HttpUtils {

    /**
     * Streams the response body into output and reports progress as (total, bytes copied so far).
     * A redirect recurses into the same output, so the caller's stream receives only the final
     * response body.
     */
    private fun loadFileFormUriInternal(uri: Uri, output: OutputStream, onProgress: ((total: Long, current: Long) -> Unit) = { _, _ -> }) {
        val url = URI.create(uri.toString()).toURL()
        val conn = url.openConnection() as HttpURLConnection
        // With automatic redirects off, the 301/302 branch below sees the redirect status instead
        // of the connection following it silently.
        conn.instanceFollowRedirects = false
        conn.connect()

        val responseCode = conn.responseCode

        // Any other status writes nothing and fails the download.
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                conn.inputStream.use { it.copyToWithProgress(output, currentByte = { bytesCopied ->
                    onProgress(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        conn.contentLengthLong
                    } else {
                        conn.contentLength.toLong()
                    }, bytesCopied)
                }) }
            }
            // Redirects are followed manually, writing into the same stream
            HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP -> {
                val location = conn.getHeaderField("Location")
                // The connection is released before recursing, so it is not held open for the rest
                // of the redirect chain.
                conn.disconnect()
                // A relative Location is resolved against the address that answered it.
                val redirectUri = Uri.parse(URL(url, location).toString())
                loadFileFormUriInternal(redirectUri, output, onProgress)
            }
            else -> {
                throw IOException("HTTP $responseCode")
            }
        }
        conn.disconnect()
    }

    /**
     * Reads the whole body into memory. No status check is made here, and redirects follow
     * HttpURLConnection's default handling, so success depends only on whether inputStream can be
     * read.
     */
    private fun loadBytesFormUriInternal(uri: Uri): ByteArray {
        val url = URI.create(uri.toString()).toURL()
        val conn = url.openConnection() as HttpURLConnection
        conn.connect()

        val bytes = conn.inputStream.use { it.readBytes() }
        conn.disconnect()

        return bytes
    }

    /**
     * Reads the body like the byte loader, then decodes it with charset; malformed sequences are
     * replaced rather than thrown.
     */
    private fun loadStringFormUriInternal(uri: Uri, charset: Charset): String {
        val url = URI.create(uri.toString()).toURL()
        val conn = url.openConnection() as HttpURLConnection
        conn.connect()

        val bytes = conn.inputStream.use { it.readBytes() }
        conn.disconnect()

        return String(bytes, charset)
    }

    private fun loadBitmapFormUriInternal(uri: Uri): Bitmap? {
        val url = URI.create(uri.toString()).toURL()
        val conn = url.openConnection() as HttpURLConnection
        conn.connect()

        val bytes = conn.inputStream.use { it.readBytes() }
        conn.disconnect()

        // decodeByteArray returns null for bytes that are not a decodable image, so a successful
        // download can still deliver null to onComplete.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun loadJSONFormUriInternal(uri: Uri): JSON {
        val url = URI.create(uri.toString()).toURL()
        val conn = url.openConnection() as HttpURLConnection
        conn.connect()

        val bytes = conn.inputStream.use { it.readBytes() }
        conn.disconnect()

        return JSON(bytes)
    }

    fun loadBytesFromUri(url: String, onComplete: (ByteArray?) -> Unit = {}, onError: (Throwable?) -> Unit = {}) {
        val uri = Uri.parse(url)
        // The Deferred returned by async is discarded, so callers have no handle to it. onComplete
        // and onError run on an IO thread, not the main thread.
        GlobalScope.async(Dispatchers.IO) {
            try {
                val bytes = loadBytesFormUriInternal(uri)
                onComplete(bytes)
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    fun loadStringFromUri(url: String, charset: Charset = StandardCharsets.UTF_8, onComplete: (String?) -> Unit = {}, onError: (Throwable?) -> Unit = {}) {
        val uri = Uri.parse(url)
        GlobalScope.async(Dispatchers.IO) {
            try {
                val text = loadStringFormUriInternal(uri, charset)
                onComplete(text)
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    fun loadBitmapFromUri(url: String, onComplete: (Bitmap?) -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        val uri = Uri.parse(url)
        GlobalScope.async(Dispatchers.IO) {
            // runCatching captures any Throwable from the download or the decode, and exactly one
            // of the two branches then runs its callback on the main thread.
            runCatching {
                loadBitmapFormUriInternal(uri)
            }.onSuccess {
                withContext(Dispatchers.Main) { onComplete(it) }
            }.onFailure {
                withContext(Dispatchers.Main) { onError(it) }
            }
        }
    }

    fun loadJsonFromUri(url: String, onComplete: (JSON?) -> Unit = {}, onError: (Throwable?) -> Unit = {}) {
        val uri = Uri.parse(url)
        GlobalScope.async(Dispatchers.IO) {
            try {
                val json = loadJSONFormUriInternal(uri)
                onComplete(json)
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    /**
     * Writes to the exact path fileName by way of fileName plus ".tmp", renaming only after the
     * optional checksum passes; a failed download leaves at most the .tmp file.
     */
    fun saveFileFromUri(url: String, fileName: String, md5: String?, onProgress: (total: Long, current: Long) -> Unit = { _, _ -> }, onComplete: () -> Unit = {}, onError: (Throwable?) -> Unit = {}) {
        val uri = Uri.parse(url)
        GlobalScope.async(Dispatchers.IO) {
            try {
                fileName.let { targetName ->
                    val cacheFile = targetName.plus(".tmp")
                    val cacheFileObj = File(cacheFile)

                    cacheFileObj.outputStream().use { fileOutputStream ->
                        loadFileFormUriInternal(uri, fileOutputStream, onProgress)
                        // Closing here, before use ends, means the file is complete when its MD5
                        // is computed below.
                        fileOutputStream.close()
                    }

                    // A null or empty md5 skips verification. The comparison ignores case, so
                    // upper- and lower-case hex digests match.
                    if (!md5.isNullOrEmpty() && !cacheFileObj.toMD5().equals(md5, true)) {
                        cacheFileObj.delete()
                        throw IOException("File incomplete.")
                    }

                    cacheFileObj.renameTo(File(targetName))
                }

                onComplete()
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    /**
     * Chooses the destination itself from the URL and passes that path to onComplete. The cache
     * lookup runs synchronously on the calling thread, so a hit calls onComplete there before any
     * coroutine starts.
     */
    fun saveFileFromUri(url: String, md5: String?, onProgress: (total: Long, current: Long) -> Unit = { _, _ -> }, onComplete: (String) -> Unit = {}, onError: (Throwable?) -> Unit = { throwable -> }) {
        val uri = Uri.parse(url)

        // A cached copy is reused only when its checksum matches
        val tempFilePath = TempFileManager.queryFile(url, false)
        if (!tempFilePath.isNullOrEmpty() && File(tempFilePath).exists() && File(tempFilePath).toMD5().equals(md5 ?: "", true)) {
            onComplete(tempFilePath)
            return
        }

        // realName is the temp directory, then the URL's hashed name, then its extension; for
        // ".../img.png?x=1" it ends in ".png".
        val realName = getTmpFileName(url, true)

        val fileName = realName.plus(".tmp")
        GlobalScope.async(Dispatchers.IO) {
            try {
                File(fileName).clear()

                fileName.let { tmpName ->
                    val tmpFile = File(tmpName)
                    tmpFile.outputStream().use { stream ->
                        loadFileFormUriInternal(uri, stream, onProgress)
                        stream.close()
                    }

                    // Both a null md5, through let, and an empty one, through isNullOrEmpty, skip
                    // verification.
                    md5?.let {
                        if (!it.isNullOrEmpty() && !tmpFile.toMD5().equals(md5, true)) {
                            tmpFile.delete()
                            throw IOException("File incomplete.")
                        }
                    }

                    tmpFile.renameTo(File(realName))
                }

                onComplete(realName)
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    private fun getFileRealNameFromUrl(url: String): String {
        var name = url
        var lastIndexOf = name.indexOf("?")

        if (lastIndexOf == -1) {
            lastIndexOf = name.length
        } else {
            name = name.substring(0, lastIndexOf)
        }

        val start = name.lastIndexOf("/") + 1
        return name.substring(start, lastIndexOf)
    }

    /**
     * Returns the extension with its dot, taken from the last "." in the file name: "b.tar.gz"
     * gives ".gz", and a name without a dot gives "".
     */
    private fun getExtFileRealNameFromUrl(url: String): String {
        val name = getFileRealNameFromUrl(url)

        var ext = ""
        val pos = name.lastIndexOf(".")

        if (pos >= 0) {
            ext = name.substring(pos, name.length)
        }

        return ext
    }

    /**
     * Returns the path only while external storage is mounted, otherwise an empty string. makeDir
     * is passed straight through to TempFileManager.getTmpFileDir.
     */
    private fun getTmpFileName(url: String, makeDir: Boolean): String {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) "${TempFileManager.getTmpFileDir(makeDir)}/${TempFileManager.getHashFileNameFromUrl(url)}${getExtFileRealNameFromUrl(url)}" else ""
    }
}
