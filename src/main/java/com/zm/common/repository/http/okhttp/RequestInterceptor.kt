/*
 * Holds request handlers: use wraps a callback taking the KueOkHttpConfig, plus an optional
 * no-argument rejected callback, appends it and returns it.
 */
package com.zm.common.repository.http.okhttp

class RequestInterceptor {
    /**
     * Created on first access; keeps the order of use calls.
     */
    internal val handlers: ArrayList<RequestHandler> by lazy { arrayListOf() }

    data class RequestHandler(
        val fulfilled: (KueOkHttpConfig) -> Unit,
        val rejected: () -> Unit = {},
    )

    fun use(fulfilled: (KueOkHttpConfig) -> Unit, rejected: () -> Unit = {}): RequestHandler {
        val handler = RequestHandler(fulfilled, rejected)
        handlers.add(handler)
        return handler
    }

}
