/*
 * Carries the body, status, config and raw OkHttp response of a call; sendRedirect replays the
 * request through the same client.
 */
package com.zm.common.repository.http.okhttp

import okhttp3.Response

data class HttpResponse(
        var http: KueOkHttp = KueOkHttp.default,
        var data: String = "",
        var state: Int = 200,
        var stateText: String = "",
        var headers: Unit?,
        var config: KueOkHttpConfig,
        var okHttpResponse: Response?,
        var extensions: MutableMap<String, Any> = mutableMapOf(),
) {
    fun sendRedirect() {
        // Only an exact "POST" uses post, and any other method is replayed as GET.
        if (config.method == "POST") {
            http.post {
                this.url = config.url
                // config must be a KueOkHttp.RequestWrapper, or this cast throws.
                this.then((config as KueOkHttp.RequestWrapper).success)
            }
        } else {
            http.get {
                this.url = config.url
                this.then((config as KueOkHttp.RequestWrapper).success)
            }
        }
    }
}
