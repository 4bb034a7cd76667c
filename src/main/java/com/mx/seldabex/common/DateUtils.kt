/*
 * Compares a saved day string, stored under the given key, against today's date.
 */
package com.mx.seldabex.common

import android.content.Context

import com.mx.seldabex.Constants

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    //判断今天是否是第一次
    fun isTodayFirst(spKey: String): Boolean {
        val sp = Constants.context?.getSharedPreferences(spKey, Context.MODE_PRIVATE)
        var lastSaveTime = sp?.getString(spKey, "") ?: ""
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // True when the saved value is missing, the context is null, or it differs from today's
        // yyyy-MM-dd text.
        return lastSaveTime != today
    }
}
