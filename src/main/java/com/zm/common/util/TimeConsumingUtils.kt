/*
 * Holds timestamps per key in a file-private map. computeTime logs the end entry minus the start
 * entry once both exist, then removes both. The end key contains literal braces, so key "load"
 * pairs with "{load}_next". time has an empty body.
 */
package com.zm.common.util

import android.util.Log

private val timemap = mutableMapOf<String, Long>()

private fun computeTime(key: String) {
    if (timemap.containsKey(key) && timemap.containsKey("{$key}_next")) {
        val next = timemap["{$key}_next"]!!
        val start = timemap[key]!!
        val result: Long = next - start
        Log.d("${key}_TimeConsumingUtils", "${key}耗时:${result}")
        timemap.remove(key)
        timemap.remove("{$key}_next")
    }
}

fun time(key: String) {
}
