/*
 * Keeps loose settings in the private "sp_utils" preferences file: put and get pair by type, and
 * clear empties the whole file.
 */
package com.jalvono.frame.utils

import android.content.Context

/**
 * Typed values in one SharedPreferences file; the default's type decides how a value is read.
 */
object SPUtils {
    private const val FILE = "sp_utils"

    private fun sp(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun put(context: Context, key: String, value: Any) {
        val editor = sp(context).edit()
        // Types other than these five are stored as text, so 2.5 is saved as "2.5" and is later
        // read back as a String.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun clear(context: Context) {
        sp(context).edit().clear().apply()
    }

    fun get(context: Context, key: String, default: Any): Any {
        val sp = sp(context)
        // Reading a key whose stored type differs from the default's throws ClassCastException:
        // after put(ctx, "n", 5L), get(ctx, "n", 0) fails, so pass 0L.
        return when (default) {
            is String -> sp.getString(key, default) ?: default
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            else -> sp.getString(key, default.toString()) ?: default
        }
    }
}
