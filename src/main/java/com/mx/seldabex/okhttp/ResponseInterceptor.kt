/*
 * Mirrors the request side for responses: use pairs a fulfilled callback taking an HttpResponse
 * with an optional rejected callback that defaults to a no-op, appends the pair, and returns it.
 */
package com.mx.seldabex.okhttp

import com.mx.seldabex.HttpResponse

class ResponseInterceptor {
    internal val handlers: ArrayList<ResponseHandler> by lazy { ArrayList<ResponseHandler>() }

    fun use(fulfilled: (HttpResponse) -> Unit
            , rejected: () -> Unit = {}): ResponseHandler {
        val handler = ResponseHandler(fulfilled, rejected)
        this.handlers.add(handler)
        return handler
    }

    data class ResponseHandler(
        val fulfilled: (HttpResponse) -> Unit,
        val rejected: () -> Unit = {},
    )
}
