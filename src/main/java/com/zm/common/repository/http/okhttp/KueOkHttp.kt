/*
 * Wraps one OkHttpClient so that requests can be described as Kotlin builder blocks and sent
 * synchronously or asynchronously. get and post fill a RequestWrapper, run the request
 * interceptors on it, and pass it to executeForResult. executeForResult then goes through
 * buildCall, which merges in the shared defaults, builds the client on first use and derives a
 * per-request client with its own connect timeout. Each response becomes an HttpResponse that the
 * response interceptors see before it is returned or handed to the success callback.
 */
package com.zm.common.repository.http.okhttp

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import com.mx.seldabex.okhttp.ByteFile
import com.mx.seldabex.okhttp.DefaultSettings

class KueOkHttp {

    companion object {
        /**
         * A lazily created shared instance; other instances still keep their own client, defaults
         * and interceptors.
         */
        val default: KueOkHttp by lazy { KueOkHttp() }
    }

    /**
     * Stays null until create() runs or the first request is built.
     */
    private var httpclient: OkHttpClient? = null

    /**
     * Built on first access, from configs() or from buildCall, so DefaultSettings.settings() runs
     * once just before that.
     */
    private val defaultConfigs: KueOkHttpDefaultConfig by lazy {
        DefaultSettings.settings()
        KueOkHttpDefaultConfig()
    }

    val interceptors: KueHttpInterceptors by lazy { KueHttpInterceptors() }

    /**
     * Interceptors accumulate: once a client exists, each call rebuilds it with the new ones added
     * after those already present, so passing the same list twice adds them twice.
     */
    fun create(interceptors: List<Interceptor>) {

        httpclient?.let {
            httpclient = it.newBuilder().also {
                interceptors.forEach { interceptor ->
                    it.addInterceptor(interceptor)
                }
            }.build()
        } ?: apply {
            val builder = OkHttpClient().newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(HttpLoggingInterceptor().also {
                    // Level NONE makes this network interceptor log nothing.
                    it.level = HttpLoggingInterceptor.Level.NONE
                })
            interceptors.forEach {
                builder.addInterceptor(it)
            }
            httpclient = builder.build()
        }
    }

    /**
     * Returns an HttpResponse only on the synchronous path; the asynchronous path always returns
     * null and reports through success or fail on OkHttp's callback thread.
     */
    private fun executeForResult(wrap: RequestWrapper): HttpResponse? {

        // 以调用方的配置进行请求构建
        val call = buildCall(wrap)

        // 同步
        if (wrap.synch) {
            try {
                // Errors thrown by response interceptors are also caught here and go to fail.
                return invokeCallBack(wrap, call?.execute())
            } catch (e: Exception) {
                wrap.fail.invoke(e)
            }
            return null
        }

        // 异步
        call?.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                invokeCallBack(wrap, response)?.let {
                    wrap.success.invoke(it)
                    return
                }
                wrap.fail.invoke(NullPointerException("response is null!"))
            }

            override fun onFailure(call: Call, e: IOException) {
                wrap.fail.invoke(e)
            }
        })
        return null
    }

    fun configs(init: KueOkHttpDefaultConfig.() -> Unit) = defaultConfigs.init()

    fun get(init: RequestWrapper.() -> Unit): HttpResponse? {
        // Starts from fresh defaults; buildCall fills what the request leaves unset from
        // defaultConfigs. GET is set before init, so the caller may override it.
        val wrap = RequestWrapper(KueOkHttpDefaultConfig())
        // Interceptors run after init, so unlike post they see the final method.
        wrap.method = "GET"
        wrap.init()
        invokeRequestInterceptors(wrap)
        return executeForResult(wrap)
    }

    fun post(init: RequestWrapper.() -> Unit): HttpResponse? {
        val wrap = RequestWrapper(KueOkHttpDefaultConfig())
        wrap.init()
        invokeRequestInterceptors(wrap)
        // Set after init and the interceptors, so POST replaces any method they chose, and
        // interceptors see the caller's method or the blank default.
        wrap.method = "POST"

        // Compares the whole header value, so a parameter such as a boundary prevents a match.
        // Other types, including the default JSON one, send body as that type; without a
        // Content-Type it goes untyped.
        (wrap.headers["Content-Type"] ?: "").also { contentType ->
            when (contentType.lowercase()) {
                "multipart/form-data" -> uploadRequestBody(wrap).build().also { wrap.requestBody = it }
                "application/x-www-form-urlencoded" -> FormBody.Builder().also { builder ->
                    wrap.data.keys.forEach { key -> builder.add(key, wrap.data[key].toString()) }
                }.build().also { wrap.requestBody = it }
                else -> wrap.requestBody = wrap.body.toRequestBody(contentType.toMediaTypeOrNull())
            }
        }
        return executeForResult(wrap)
    }

    /**
     * Array elements that are neither ByteFile nor File are skipped; each one that is becomes its
     * own part under the same key.
     */
    private fun uploadRequestBody(wrap: RequestWrapper): MultipartBody.Builder {

        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .also { builder ->

                wrap.data.forEach {
                    when (val value = it.value) {
                        is File -> builder.addFormDataPart(it.key, value.name, value.asRequestBody())
                        is ByteFile -> builder.addFormDataPart(
                            it.key,
                            value.name,
                            value.data.toRequestBody(),
                        )

                        is Array<*> -> value.forEach { byteFile ->
                            when (byteFile) {
                                is ByteFile -> builder.addFormDataPart(it.key, byteFile.name, byteFile.data.toRequestBody())
                                is File -> builder.addFormDataPart(it.key, byteFile.name, byteFile.asRequestBody())
                            }
                        }

                        else -> {
                            // A null value is sent as the text "null".
                            builder.addFormDataPart(it.key, it.value.toString())
                        }
                    }
                }
            }
    }

    /**
     * Handlers run in list order on the live wrapper, so changes they make reach the built
     * request.
     */
    private fun invokeRequestInterceptors(config: KueOkHttpConfig) {
        interceptors.request.handlers.forEach {
            it.fulfilled.invoke(config)
        }
    }

    private fun invokeCallBack(wrap: RequestWrapper, response: Response?): HttpResponse? {
        // With no response the result has an empty body, code 0 and an empty message. The body is
        // read in full as a string here, which consumes it.
        return HttpResponse(this, response?.body?.string() ?: "", response?.code ?: 0, response?.message ?: "", null, wrap, response)
            .also { result -> interceptors.response.handlers.forEach { it.fulfilled.invoke(result) } }
    }

    /**
     * Exceptions from building the request, such as an invalid URL, are raised before the
     * synchronous try block and reach the caller, not fail.
     */
    private fun buildCall(wrap: RequestWrapper): Call? {
        // What the request leaves unset comes from defaultConfigs (set through configs()).
        mergeConfig(defaultConfigs, wrap)

        val requestBuilder = Request.Builder()
            .also { builder ->
                wrap.headers.forEach {
                    // Header keys come from a map, so each name is added once.
                    builder.addHeader(it.key, it.value)
                }
            }
            .url("${wrap.baseURL}${wrap.url}")
            .method(wrap.method, wrap.requestBody)

        // Milliseconds, as in the merge, which gives 30000 when neither config sets one. Read and
        // write timeouts keep their 30 seconds.
        val timeout = when {
            // For example a request timeout of 5000 gives a 5-second connect timeout, and 0 falls
            // back to the shared default.
            wrap.timeout > 0 -> wrap.timeout
            else -> defaultConfigs.timeout
        }

        // A request before create() gets the client create() makes with no interceptors.
        httpclient ?: create(emptyList())
        // newBuilder keeps the base client's interceptors and connection pool and changes only the
        // connect timeout for this call.
        return httpclient?.newBuilder()?.connectTimeout(timeout, TimeUnit.MILLISECONDS)?.build()?.newCall(requestBuilder.build())
    }

    /**
     * Every config property reads and writes the given config object, so setting a value in a
     * builder block changes that instance.
     */
    class RequestWrapper(config: KueOkHttpConfig) : KueOkHttpConfig by config {

        internal var requestBody: RequestBody? = null

        internal var success: HttpResponse.() -> Unit = { }

        internal var fail: (Throwable) -> Unit = { }

        /**
         * Only the asynchronous path calls this callback.
         */
        fun then(response: HttpResponse.() -> Unit) {
            this.success = response
        }

        fun catch(onError: (Throwable) -> Unit) {
            this.fail = onError
        }
    }
}
