/*
 * Holds one value for each KueOkHttpConfig property, with blank strings, zero timeout, empty data
 * and a JSON Content-Type header as defaults. get and post start each request from a fresh
 * instance, and the shared defaults are a separate instance.
 */
package com.zm.common.repository.http.okhttp

import java.lang.reflect.Type

class KueOkHttpDefaultConfig(
    override var baseURL: String = "",
    override var timeout: Long = 0L,
    override var cast: Type = String::class.java,
    override var headers: Map<String, String> = mapOf("Content-Type" to "application/json; charset=utf-8"),
    override var url: String = "",
    override var method: String = "",
    override var synch: Boolean = false,
    override var stream: Boolean = false,
    override var data: Map<String, *> = emptyMap<String, Any>(),
    override var body: String = "",
    override var hostKey: String = "",
) : KueOkHttpConfig
