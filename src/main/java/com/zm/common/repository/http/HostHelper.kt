/*
 * Stores a single host string in private shared preferences; saveHost and getHost share one
 * preference file and key.
 */
package com.zm.common.repository.http

import android.content.Context

internal object HostHelper {

    private const val HOST_SP = "app_host_sp"
    private const val HOST_KEY = "app_host_key"

    fun saveHost(hosts: String, context: Context) {
        val sp = context.getSharedPreferences(HOST_SP, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(HOST_KEY, hosts)
        editor.apply()
    }

    /**
     * Returns an empty string when no host has been saved.
     */
    fun getHost(context: Context): String =
        context.getSharedPreferences(HOST_SP, Context.MODE_PRIVATE).getString(HOST_KEY, "") ?: ""
}
