package com.mx.seldabex.okhttp

/**
 * The request and response interceptors of one KueOkHttp.
 */
class KueHttpInterceptors {
    /**
     * These are made on first use, so a KueOkHttp that adds no interceptor never builds them.
     */
    val request: RequestInterceptor by lazy { RequestInterceptor() }
    val response: ResponseInterceptor by lazy { ResponseInterceptor() }
}
