package com.zm.common.repository.http.okhttp

import java.lang.reflect.Type

/**
 * timeout is in milliseconds. In multipart posts, File, ByteFile and Array values in data become file
 * parts, and all other values are sent as text.
 */
interface KueOkHttpConfig {

    /**
     * common part of URL, such as the scheme and host.
     */
    var baseURL: String

    /**
     * the timeout of a request.
     */
    var timeout: Long

    /**
     * the returning object type.
     */
    var cast: Type

    /**
     * specified headers.
     */
    var headers: Map<String, String>

    /**
     * the tail part of URL, such as [/posts/1/comments].
     */
    var url: String

    /**
     * HTTP Method, such as [GET]/[POST]/[PUT]
     */
    var method: String

    /**
     * if true, the request will be executed synchronously, otherwise, will be enqueue.
     */
    var synch: Boolean

    var stream: Boolean

    /**
     * the data will be post to the server.
     */
    var data: Map<String, *>

    var body: String

    var hostKey: String
}
