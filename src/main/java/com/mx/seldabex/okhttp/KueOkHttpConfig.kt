package com.mx.seldabex.okhttp

import java.lang.reflect.Type

interface KueOkHttpConfig {
    /**
     * request url
     */
    var url : String

    /**
     * baseURL
     */
    var baseURL : String

    /**
     * request method
     */
    var method : String

    /**
     * request body
     */
    var body : String

    /**
     * name of the host
     */
    var hostKey : String

    /**
     * timeout in milliseconds
     */
    var timeout : Long

    /**
     * is a synch request
     */
    var synch : Boolean

    /**
     * request headers
     */
    var headers : Map<String, String>

    /**
     * request data
     */
    var data: Map<String, *>

    /**
     * keep the response as a stream instead of reading the body into a string
     */
    var stream : Boolean

    /**
     * type to cast the response to
     */
    var cast : Type
}
