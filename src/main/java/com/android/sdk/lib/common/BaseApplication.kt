package com.android.sdk.lib.common

import android.app.Application
import android.os.Build
import android.os.Process
import java.io.File

/**
 * Application base of the maker's common framework.
 */
open class BaseApplication : Application() {

    /** Name of the process pid: the platform's own for this process, else /proc/<pid>/cmdline. */
    protected fun getProcessName(pid: Int): String? {
        // The platform call gives only this process's name, and only from API 28.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()?.let { return it }
        }
        // cmdline ends in NUL padding; trimming every char up to space removes it. An unreadable
        // file gives null.
        return runCatching { File("/proc/$pid/cmdline").readText().trim { it <= ' ' } }.getOrNull()
    }
}
