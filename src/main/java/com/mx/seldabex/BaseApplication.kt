/*
 * Sets up each app process at startup. It stores the Application in a companion property and gives
 * WebView its own data directory in secondary processes. It then installs crash interception and
 * initializes ARouter. Main-thread exceptions are caught by re-running the main looper in an
 * endless loop, and uncaught exceptions from other threads are logged on the main thread.
 */
package com.mx.seldabex

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.jalvono.frame.base.router.Weak
import com.alibaba.android.arouter.launcher.ARouter
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

@SuppressLint("StaticFieldLeak")
class BaseApplication : Application() {

    companion object {
        var app: Application by Weak<Application>()
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("JiGuangWake","BaseApplication onCreate")
        // Assigned before initSDK, because ARouter.init receives this stored value.
        app = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(android.os.Process.myPid())
            // The main process is named after the package, so only other processes get a suffix,
            // as WebView refuses to share one data directory across processes.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        initSDK()
    }

    private fun initSDK() {
        doneCrash()

        //路由
        ARouter.init(app)

    }



    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    private fun doneCrash() {
        // 拦截主线程异常
        Handler(Looper.getMainLooper()).post {
            // Runs nested inside the main looper. When a message throws, the error is logged and
            // loop() is entered again, so the main thread keeps handling messages instead of
            // terminating.
            while (true) {
                try {
                    Looper.loop()  // 主线程异常会从这里抛出
                } catch (tr: Throwable) {
                    Log.e("Crash[主线程]：", tr.message ?: "")
                }
            }
        }
        //拦截子线程抛出的异常
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            //将子线程里面的异常交给主线程记录
            Handler(Looper.getMainLooper()).post {
                try {
                    Log.e("Crash[子线程]：", e.message ?: "")
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    protected fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trims spaces and control characters, including the NUL bytes that pad cmdline.
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
            }
        }
        // Reached when the file cannot be opened or read.
        return null
    }
}
