/*
 * Lazily creates one request and one response interceptor per instance.
 */
package com.zm.common.repository.http.okhttp

class KueHttpInterceptors {

    val request: RequestInterceptor by lazy {
        RequestInterceptor()
    }

    val response: ResponseInterceptor by lazy {
        ResponseInterceptor()
    }
}
