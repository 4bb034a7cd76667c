/*
 * Runs each submitted Runnable on the main thread through a Handler; shutDown removes every task
 * still queued on that handler.
 */
package com.zm.common.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class AndroidExecutor : Executor {

    private val handler = Handler(Looper.getMainLooper())

    override fun execute(r: Runnable) {
        handler.post(r)
    }

    fun shutDown() {
        handler.removeCallbacksAndMessages(null)
    }
}
