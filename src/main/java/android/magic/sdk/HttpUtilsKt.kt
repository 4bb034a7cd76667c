/*
 * Copies an input stream to an output stream in chunks, passing the running byte total to a
 * callback that does nothing by default.
 */
package android.magic.sdk

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Throws(IOException::class)
internal fun InputStream.copyToWithProgress(out: OutputStream,
                                            bufferSize: Int = DEFAULT_BUFFER_SIZE,
                                            currentByte: (Long) -> Unit = NoOpLongCallback
): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
        // The total is reported after the next read, so an empty stream never invokes the
        // callback.
        currentByte(bytesCopied)
    }
    return bytesCopied
}
