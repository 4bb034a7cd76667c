/*
 * Holds process-wide settings in a companion object: mutable flags, a cached app version, a device
 * identifier and three Long values stored in SharedPreferences. The stored properties read and
 * write through Constants.context, so they only persist once context is assigned. While context is
 * null their setters do nothing and their getters return the defaults. DYNAMIC_REVIEW_STATE can
 * only be changed by saveReviewState, which updates it together with the report SDK on the main
 * dispatcher.
 */
package com.mx.seldabex

import android.content.Context
import com.android.sdk.report.BaseReportSDK
import com.zm.common.BaseApplication
import selviria.device.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Constants {
    companion object {
        var TYPE = -1
        var context: Context? = null

        var isReport = false
        var isNormalApp = true

        /**
         * Read from the installed package info on first access, then cached for the rest of the
         * process.
         */
        val VERSION by lazy {
            BaseApplication.app.packageManager.getPackageInfo(
                BaseApplication.app.packageName,
                0
            ).versionName
        }

        // 审核版本标识，只通过 saveReviewState 修改
        @Volatile
        var DYNAMIC_REVIEW_STATE = false
            private set

        fun getUDI(): String {
            return Device.getUDI()
        }

        val UDI: String
            /**
             * The JvmName keeps this getter's JVM signature from clashing with the getUDI()
             * function above, which has the same name and no parameters.
             */
            @JvmName("udi") get() = getUDI()

        var qidList = "[{\"qid\":\"jk00004\",\"b\":\"0\",\"l\":\"0\",\"x\":\"0\"}]"

        /**
         * Each of these three properties uses its own preferences file, named the same as its key;
         * this one defaults to 0 when unset or when context is null.
         */
        var LEAST_STARTAPP_TIME: Long
            set(value) {
                val editor = context?.getSharedPreferences(
                    "LEAST_STARTAPP_TIME",
                    Context.MODE_PRIVATE
                )?.edit()
                editor?.putLong("LEAST_STARTAPP_TIME", value)
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new value for the next get.
                editor?.apply()
            }
            get() = context?.getSharedPreferences(
                "LEAST_STARTAPP_TIME",
                Context.MODE_PRIVATE
            )?.getLong("LEAST_STARTAPP_TIME", 0) ?: 0

        /**
         * Defaults to 5000 when unset or when context is null.
         */
        var STARTAPP_DELAY: Long
            set(value) {
                val editor = context?.getSharedPreferences(
                    "STARTAPP_DELAY",
                    Context.MODE_PRIVATE
                )?.edit()
                editor?.putLong("STARTAPP_DELAY", value)
                editor?.apply()
            }
            get() = context?.getSharedPreferences(
                "STARTAPP_DELAY",
                Context.MODE_PRIVATE
            )?.getLong("STARTAPP_DELAY", 5000) ?: 5000

        /**
         * The default, 20 * 60 * 1000L, is 1,200,000 ms, which is twenty minutes.
         */
        var STARTAPP_LOOPER: Long
            set(value) {
                val editor = context?.getSharedPreferences(
                    "STARTAPP_LOOPER",
                    Context.MODE_PRIVATE
                )?.edit()
                editor?.putLong("STARTAPP_LOOPER", value)
                editor?.apply()
            }
            get() = context?.getSharedPreferences(
                "STARTAPP_LOOPER",
                Context.MODE_PRIVATE
            )?.getLong("STARTAPP_LOOPER", 20 * 60 * 1000L) ?: 20 * 60 * 1000L

        /**
         * Switches to the main dispatcher so the flag and the SDK's review setting change together
         * on the main thread; it must be called from a coroutine.
         */
        suspend fun saveReviewState(open: Boolean) {
            withContext(Dispatchers.Main) {
                DYNAMIC_REVIEW_STATE = open
                BaseReportSDK.setIsReviewVersion(open)
            }
        }
    }
}
