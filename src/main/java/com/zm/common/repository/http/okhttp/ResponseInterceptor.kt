/*
 * Holds response handlers: use wraps a callback taking the HttpResponse, plus an optional
 * no-argument rejected callback, appends it and returns it.
 */
package com.zm.common.repository.http.okhttp

class ResponseInterceptor {
    /**
     * Created on first access; keeps the order of use calls.
     */
    internal val handlers: ArrayList<ResponseHandler> by lazy { arrayListOf() }

    data class ResponseHandler(
        val fulfilled: (HttpResponse) -> Unit,
        val rejected: () -> Unit = {},
    )

    fun use(fulfilled: (HttpResponse) -> Unit, rejected: () -> Unit = {}): ResponseHandler {
        val handler = ResponseHandler(fulfilled, rejected)
        handlers.add(handler)
        return handler
    }

}
