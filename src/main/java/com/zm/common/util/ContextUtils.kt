/*
 * Context extensions for checking overlay permission, reading boolean preferences, casting system
 * services and starting services by Kotlin class.
 */
package com.zm.common.util

import android.annotation.TargetApi
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import kotlin.reflect.KClass

/**
 * 是否已经授权悬浮窗权限
 * 如果低于Android 6.0 无需授权直接返回TRUE
 */
@TargetApi(Build.VERSION_CODES.M)
fun Context.hasOverlayPermission(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)

/**
 * 获取 Key 的 boolean 配置
 */
fun Context.getBool(key: String): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, false)

/**
 * The cast to T is unchecked, so the caller must choose the type that matches the service name.
 */
fun <T> Context.getSystemManager(name: String): T =
    getSystemService(name) as T

fun Context.startService(service: KClass<out Service>) {
    startService(Intent(this, service.java))
}

/**
 * Uses startForegroundService on Android O and newer.
 */
fun Context.startForegroundService(cls: KClass<out Service>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(Intent(this, cls.java))
    } else {
        // Below Android O this falls back to the plain startService extension above.
        startService(cls)
    }
}
