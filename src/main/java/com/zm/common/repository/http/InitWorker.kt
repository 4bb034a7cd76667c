/*
 * Runnable that HttpCore.create queues on a thread pool and HostInterceptor may run again.
 */
package com.zm.common.repository.http

import okhttp3.Interceptor

class InitWorker(
        private val interceptors: List<Interceptor>? = null
) : Runnable {

    private val scheme = "https"
    private val path = "api"

    override fun run() {
    }

    private fun loadCache(): Boolean {
        return false
    }
}
