/*
 * Application base that runs process-wide setup: it publishes itself through the companion app
 * property, gives WebView a per-process data directory on Android 9 and later, then in initSDK may
 * install LeakCanary, marks listed development devices for Bugly and initialises ARouter. MultiDex
 * is installed in attachBaseContext, which the platform calls before onCreate.
 */
package com.zm.common

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.bugly.Bugly
import com.zm.common.util.LogUtils
import selviria.ad.R

open class BaseApplication : com.android.sdk.lib.common.BaseApplication() {
    companion object {
        var app: Application by Weak<Application>()
        var refWatcher: RefWatcher? = null
    }
    override fun onCreate() {
        super.onCreate()
        LogUtils.logAuto(this)
        // This must be assigned before initSDK, which reads app for the content resolver and for
        // ARouter.
        app = this
        //适配Android9弹窗webview目录报错问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(android.os.Process.myPid())
            // The main process, whose name equals the package name, keeps the default WebView
            // directory; any other process gets its own so they don't share it.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        initSDK()
    }


    private fun initSDK() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }
        val sp = getSharedPreferences("GLOBAL_SP", Context.MODE_PRIVATE)
        // Leak watching is opt-in; when the flag is absent or false, refWatcher stays null and
        // BaseFragment's watch call does nothing.
        if (sp.getBoolean("open_memory_check", false)) {
            refWatcher = LeakCanary.install(this)
        }

        val deviceIds = resources.getStringArray(R.array.developDeviceId)
        val deviceId = Settings.System.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(deviceId)) {
            for (id in deviceIds) {
                if (id == deviceId) {
                    Bugly.setIsDevelopmentDevice(applicationContext, true)
                    break
                }
            }
        }
        ARouter.init(app)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }
}
