package com.zm.common.util

import android.app.Application
import android.content.pm.ApplicationInfo
import timber.log.Timber

/**
 * Logging of the common framework, on Timber.
 */
object LogUtils {

    /** Plants a debug tree once, in debuggable builds only. */
    fun logAuto(app: Application) {
        // The treeCount check keeps a second call from planting another tree, which would log
        // every line twice.
        if (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 && Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    fun tag(tag: String): Timber.Tree = Timber.tag(tag)

    fun debug(tag: String, msg: String) = Timber.tag(tag).d(msg)
}
