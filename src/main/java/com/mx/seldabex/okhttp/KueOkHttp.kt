/*
 * Wraps OkHttp behind a small builder DSL: get and post fill a RequestWrapper from a fresh config,
 * run every request interceptor, and hand it to executeForResult, which builds a Call and runs it.
 * buildCall merges the shared defaults into the wrapper, builds the client if none exists, and
 * resolves the URL. invokeCallBack turns the OkHttp response into an HttpResponse and passes it to
 * every response interceptor. The client and the lazy defaults are shared by all requests, so
 * calls to create and configs affect every request made after them.
 */
package com.mx.seldabex.okhttp

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import com.mx.seldabex.HttpResponse

class KueOkHttp {
    /**
     * Null until create or the first buildCall sets it. Once built it is reused, so only the
     * timeout of the request that built it applies.
     */
    private var httpclient: OkHttpClient? = null

    companion object{
        /**
         * Built on first access and shared by all callers of default.
         */
        val default : KueOkHttp by lazy {
            KueOkHttp()
        }
    }

    /**
     * kue default config
     */
    private val defaultConfigs : KueOkHttpDefaultConfig by lazy {
        // Runs once, on the first access of defaultConfigs from either configs or buildCall,
        // before the config object is built.
        DefaultSettings.settings()
        KueOkHttpDefaultConfig()
    }

    val interceptors: KueHttpInterceptors by lazy {
        KueHttpInterceptors()
    }

    /**
     * With an existing client, newBuilder keeps its settings and appends the given interceptors,
     * so calling this twice with the same list adds them twice. Without one, it builds a client
     * with 30 second timeouts.
     */
    fun create(interceptors : List<Interceptor>) {
        this.httpclient?.run {
            var builder = this.newBuilder()

            interceptors.forEach {
                builder.addInterceptor(it)
            }

            this@KueOkHttp.httpclient = builder.build()
        } ?: run {
            var builder = OkHttpClient()
                    .newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)

            // Level NONE makes this interceptor log nothing.
            builder.addNetworkInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            })

            interceptors.forEach {
                builder.addInterceptor(it)
            }

            this@KueOkHttp.httpclient = builder.build()
        }


    }

    /**
     * In sync mode the HttpResponse is returned and only failures reach the catch callback. Async
     * mode always returns null and reports through the then and catch callbacks.
     */
    private fun executeForResult(wrap: RequestWrapper): HttpResponse?{
        buildCall(wrap).apply {

            if (wrap.synch){
                try {
                    // If buildCall gave no Call, result is null and so is the returned value. In
                    // async mode nothing is enqueued and no callback runs.
                    val result = this?.execute()
                    return invokeCallBack(wrap, result)
                }catch (e: Exception){
                    wrap.fail(e)
                }

            }else {
                this?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        wrap.fail(e)
                    }

                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        val result = invokeCallBack(wrap, response)
                        if (result == null) wrap.fail(NullPointerException("response is null!"))
                        else wrap.success(result)
                    }

                })
            }
        }

        return null
    }

    /**
     * build okhttp3.call
     */
    private fun buildCall(wrap: RequestWrapper) : Call?{
        // Runs before the client is built, so the timeout used below is the one after the merge.
        mergeConfig(defaultConfigs, wrap)

        this.httpclient ?: run {
            var builder = OkHttpClient()
                    .newBuilder()
                    .connectTimeout(wrap.timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(wrap.timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(wrap.timeout, TimeUnit.MILLISECONDS)

            builder.addNetworkInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            })

            this@KueOkHttp.httpclient = builder.build()
        }

        val url = (if (wrap.url.lowercase().startsWith("http")) wrap.url else (wrap.baseURL + wrap.url))
        val builder = Request.Builder()
                .url(url)
                .method(wrap.method, wrap.requestBody)

        builder.headers(wrap.headers.toHeaders())

        val request = builder.build()

        return httpclient?.newCall(request)

    }


    /**
     * wrap the response and run the response interceptors on it
     */
    private fun invokeCallBack(wrap: RequestWrapper, response : Response?):HttpResponse?{
        if (response == null) return null
        // In stream mode the body text is empty and the body is left unread for the caller.
        // Otherwise peekBody copies the whole body into a string without consuming the original.
        val result = if (wrap.stream) HttpResponse(this,"", response.code,"" , null,wrap, response) else {
            val result = response.peekBody(Long.MAX_VALUE).string()
            HttpResponse(this, result ?: "", response.code,"" , null,wrap, response)
        }

        // Each response handler sees the result before it is returned or passed to success.
        interceptors.response.handlers.forEach {
            it.fulfilled(result)
        }

        return result
    }

    /**
     * Mutates the shared defaults that every later buildCall merges in.
     */
    fun configs(init: KueOkHttpDefaultConfig.() -> Unit){
        defaultConfigs.init()
    }

    fun get(init: RequestWrapper.() -> Unit):HttpResponse?{
        // The method is set before init, so init may override it.
        val config = RequestWrapper(KueOkHttpDefaultConfig())
        config.method = "GET"
        config.init()
        invokeRequestInterceptors(config)
        return executeForResult(config)
    }

    fun post(init: RequestWrapper.() -> Unit):HttpResponse?{
        val config =  RequestWrapper(KueOkHttpDefaultConfig())

        config.init()

        invokeRequestInterceptors(config)

        // Set after init and the interceptors, so a post always sends POST whatever they set.
        config.method = "POST"

        // The value is compared exactly after lowercasing, so a type with parameters falls to the
        // generic body. Without a Content-Type header the default one (which the merge adds to the
        // headers) types the body, or none does.
        (config.headers["Content-Type"] ?: defaultConfigs.headers["Content-Type"] ?: "").let {
            when (it.lowercase()) {
                "multipart/form-data" -> {
                    val requestBodyBuilder = uploadRequestBody(config)
                    config.requestBody = requestBodyBuilder.build()
                }
                "application/x-www-form-urlencoded" -> {
                    val builder = FormBody.Builder()
                    config.data.keys.forEach {
                        // Values go through toString, so a null value is sent as the text "null".
                        builder.add(it, config.data[it].toString())
                    }
                    config.requestBody = builder.build()
                }
                else -> {
                    // An empty or unparseable type gives a null media type. The body text comes
                    // from body, not from data.
                    config.requestBody = RequestBody.create(it.toMediaTypeOrNull(), config.body)
                }
            }
        }

        return executeForResult(config)
    }

    /**
     * File and ByteFile values become file parts named by their name. An array adds one part per
     * File or ByteFile element under the same key and skips other elements. Any other value
     * becomes a text part.
     */
    private fun uploadRequestBody(wrap: RequestWrapper): MultipartBody.Builder {
        val type = "multipart/form-data;".toMediaTypeOrNull()
        return MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            wrap.data.forEach {
                when (it.value) {
                    is File ->
                        addFormDataPart(it.key, (it.value as File).name, RequestBody.create(type, it.value as File))
                    is ByteFile ->
                        addFormDataPart(it.key, (it.value as ByteFile).name, RequestBody.create(type, (it.value as ByteFile).data))
                    is Array<*> -> {
                        (it.value as Array<*>).forEach { item ->
                            when (item) {
                                is ByteFile ->
                                    addFormDataPart(it.key, item.name, RequestBody.create(type, item.data))
                                is File ->
                                    addFormDataPart(it.key, item.name, RequestBody.create(type, item))
                            }
                        }
                    }
                    else ->
                        addFormDataPart(it.key, it.value.toString())
                }
            }
        }
    }

    /**
     * Handlers run in list order and may change the config before it executes.
     */
    private fun invokeRequestInterceptors(config: KueOkHttpConfig){
        interceptors.request.handlers.forEach {
            it.fulfilled(config)
        }
    }

    /**
     * Every config property is read from and written to the passed config.
     */
    class RequestWrapper(config: KueOkHttpConfig) : KueOkHttpConfig by config{
        internal var requestBody : RequestBody? = null
        /**
         * Both callbacks do nothing by default, so a request without then or catch drops its
         * result or error.
         */
        internal var success : (HttpResponse) -> Unit = {}
        internal var fail: (Throwable) -> Unit = {}

        fun then(response : (HttpResponse) -> Unit){
            success = response
        }

        fun catch(onError : (Throwable) -> Unit){
            fail = onError
        }
    }

}
