/*
 * Adds non-null accessors on JSON that fall back to false, zero, an empty string or an empty
 * collection when the typed getter returns null, and a helper that reads a whole stream into
 * memory.
 */
package android.magic.sdk

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

val JSON.booleanValue: Boolean
    get() = this.getBoolean() ?: false

val JSON.intValue: Int
    get() = this.getInt() ?: 0

val JSON.longValue: Long
    get() = this.getLong() ?: 0L

val JSON.doubleValue: Double
    get() = this.getDouble() ?: 0.0

val JSON.stringValue: String
    get() = this.getString() ?: ""

val JSON.listValue: List<JSON>
    get() = this.getList() ?: emptyList()

val JSON.mapValue: Map<String, JSON>
    get() = this.getMap() ?: emptyMap()

@Suppress("SameParameterValue")
internal fun inputStreamToByteArray(inputStream: InputStream, closeWhenDone: Boolean = false): ByteArray? {
    try {
        val buffer = ByteArray(4096)
        val byteArrayOS = ByteArrayOutputStream()
        var b: Int = 0
        // Reads 4096-byte chunks until read returns -1, so a 10,000-byte stream takes reads of
        // 4096, 4096 and 1808.
        while (inputStream.read(buffer).also { b = it } >= 0) {
            byteArrayOS.write(buffer, 0, b)
        }
        return byteArrayOS.toByteArray()
    } catch (iOException: IOException) {
        // A read error discards the partial data, but the finally block still closes the stream
        // when asked.
        return null
    } finally {
        if (closeWhenDone) {
            try {
                inputStream.close()
            } catch (ex: IOException) {
                // a failed close does not change the result
            }
        }
    }
}
