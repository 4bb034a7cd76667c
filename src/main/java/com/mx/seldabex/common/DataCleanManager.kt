package com.mx.seldabex.common

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
object DataCleanManager {

    /**
     * externalCacheDir is null when external storage is unavailable; listOfNotNull then drops it.
     */
    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /** Cached bytes as text: "0K" below one kilobyte, else KB, MB or GB with two decimals. */
    fun getTotalCacheSize(context: Context): String {
        // Bytes to KB. For example, 1,572,864 bytes gives 1536 KB, which is shown as "1.50MB".
        var size = cacheDirs(context).sumOf { folderSize(it) } / 1024.0
        if (size < 1) return "0K"
        val units = listOf("KB", "MB", "GB")
        var unit = 0
        // The loop stops at GB, so anything larger is shown as a large GB figure.
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit])
    }

    fun clearAllCache(context: Context) {
        // Empties each folder but keeps the folder itself.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0 else file.length()
}
