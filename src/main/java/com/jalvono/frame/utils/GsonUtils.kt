package com.jalvono.frame.utils

import com.google.gson.Gson

/** The one Gson of the framework. */
object GsonUtils {
    /**
     * One instance is shared by every caller; a built Gson is thread-safe.
     */
    val gson: Gson = Gson()
}
