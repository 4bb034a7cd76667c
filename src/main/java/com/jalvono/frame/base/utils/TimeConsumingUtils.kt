/*
 * Times keyed operations from a file-level map of start and end timestamps and logs the
 * difference.
 */
package com.jalvono.frame.base.utils

import android.util.Log

private val timemap = mutableMapOf<String, Long>()

private fun computeTime(key: String): String {
    // The end entry's key is built as "{$key}_next", so key load looks up "{load}_next"; if either
    // entry is absent, nothing is logged and "" is returned.
    if (timemap.containsKey(key) && timemap.containsKey("{$key}_next")) {
        val next = timemap["{$key}_next"]!!;
        val start = timemap[key]!!;
        val time = next - start
        Log.d("${key}_TimeConsumingUtils", "${key}耗时:${time}")
        // Dropping both entries lets the same key be timed again.
        timemap.remove(key)
        timemap.remove("{$key}_next")


        return "${key}耗时:${time}"
    }
    return ""
}

fun time(key: String): String {
    return ""
}
