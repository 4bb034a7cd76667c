/*
 * Reads process and package facts from Android system services. The current process name is found
 * by matching Process.myPid against the running app processes. The app's version name and code
 * come from PackageManager for its own package. Each lookup falls back to an empty string or 0
 * when it finds nothing.
 */
package com.zm.common.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Log

object Utils {
    fun getProcessName(application: Application): String {
        val pid = Process.myPid()
        val manager =
            application.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        // If no running process matches the pid, the name stays an empty string.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid)
                processName = processInfo.processName
        }
        // Logs under an empty tag.
        Log.d("", "application start,processName:${processName}")

        return processName
    }

    fun getAppVersion(context: Context): String {
        val packageManager = context.packageManager
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        var version = ""
        if (packInfo != null) {
            // A package without a versionName yields an empty string.
            version = if (packInfo.versionName != null) packInfo.versionName else version
        }
        return version
    }

    fun getAppVersionCode(context: Context): Long {
        val packageManager = context.packageManager
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        var version: Long = 0
        // From Android P, longVersionCode combines versionCodeMajor in its upper 32 bits with
        // versionCode. With no major code, versionCode 42 gives 42.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (packInfo != null) {
                version = packInfo.longVersionCode
            }
        } else {
            if (packInfo != null) {
                version = packInfo.versionCode.toLong()
            }
        }
        return version
    }
}
