/*
 * OkHttp interceptor that, outside debug mode, holds early requests until host initialisation has
 * finished before passing them on.
 */
package com.zm.common.repository.http

import com.zm.common.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

class HostInterceptor(
        val debug: Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (debug) {
            return chain.proceed(chain.request())
        }
        if (!HttpCore.requested) {
            LogUtils.tag("HttpCore").d("request = HostInterceptor")
            // Runs the shared worker on the request thread; initWorker stays null until
            // HttpCore.create assigns it.
            HttpCore.initWorker?.run()
            // Wait until any running host initialisation releases the write lock
            try {
                // The read lock is taken and released at once, so it only blocks.
                HttpCore.rwLock.readLock().lock()
            } finally {
                HttpCore.rwLock.readLock().unlock()
            }
        }
        return chain.proceed(chain.request())
    }
}
