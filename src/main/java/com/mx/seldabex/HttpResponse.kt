package com.mx.seldabex

import com.mx.seldabex.okhttp.KueOkHttp
import com.mx.seldabex.okhttp.KueOkHttpConfig
import okhttp3.Response

/**
 * http请求接口，用于解析出的内容（自定义）
 */
data class HttpResponse(
    var http: KueOkHttp = KueOkHttp.default,
    var data: String = "",
    var state: Int = 200,
    var stateText: String = "",
    var headers: Unit?,

    var config: KueOkHttpConfig, // request config
    var okHttpResponse: Response?,
    var extensions: MutableMap<String, Any> = mutableMapOf() // 用于存放额外的数据
) {
    /**
     * 按原请求的方法和地址重新发起请求
     */
    fun sendRedirect() {
        // Only an exact "POST" is resent with post; any other method, including a lowercase
        // "post", is resent as GET.
        if (config.method == "POST") {
            http.post {
                this.url = this@HttpResponse.config.url
                // Only the URL and the success callback are carried over. The cast throws
                // ClassCastException unless config is a KueOkHttp.RequestWrapper.
                this.then((this@HttpResponse.config as KueOkHttp.RequestWrapper).success)
            }
        } else {
            http.get {
                this.url = this@HttpResponse.config.url
                this.then((this@HttpResponse.config as KueOkHttp.RequestWrapper).success)
            }
        }
    }
}
