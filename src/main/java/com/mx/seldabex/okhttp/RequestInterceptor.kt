/*
 * Collects request handler pairs in registration order: use appends each pair to the lazily
 * created list and returns it to the caller.
 */
package com.mx.seldabex.okhttp

class RequestInterceptor {
    internal val handlers: ArrayList<RequestHandler> by lazy { ArrayList<RequestHandler>() }

    fun use(fulfilled: (KueOkHttpConfig) -> Unit
            , rejected: () -> Unit = {}): RequestHandler {
        val handler = RequestHandler(fulfilled, rejected)
        this.handlers.add(handler)
        return handler
    }

    data class RequestHandler(
        val fulfilled: (KueOkHttpConfig) -> Unit,
        val rejected: () -> Unit = {},
    )
}
