/*
 * Holds process-wide HTTP setup state, including the application context, init worker, requested
 * flag, and the lock that HostInterceptor waits on.
 */
package com.zm.common.repository.http

import android.content.Context
import android.os.AsyncTask
import java.util.concurrent.locks.ReentrantReadWriteLock
import okhttp3.Interceptor

class HttpCore {

    companion object {
        lateinit var context: Context
        var initWorker: InitWorker? = null
        var requested = false
        internal val rwLock = ReentrantReadWriteLock()

        fun create(context: Context, interceptors: List<Interceptor>) {
            HttpCore.context = context.applicationContext
            val worker = InitWorker(interceptors)
            AsyncTask.THREAD_POOL_EXECUTOR.execute(worker)
            // Assigned after the worker is queued, so an interceptor may briefly see null.
            initWorker = worker
        }
    }
}
