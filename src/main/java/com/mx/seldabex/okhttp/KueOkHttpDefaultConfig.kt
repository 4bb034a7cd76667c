package com.mx.seldabex.okhttp

import java.lang.reflect.Type

/**
 * 默认设置
 */
class KueOkHttpDefaultConfig(
    override var baseURL: String = "",
    override var timeout: Long = 0,
    override var cast: Type = String::class.java,
    override var headers: Map<String, String> = mapOf(
        "Content-Type" to "application/json; charset=utf-8",
    ),
    override var url: String = "",
    override var method: String = "",
    override var synch: Boolean = false,
    override var stream: Boolean = false,
    override var data: Map<String, *> = mapOf<String, Any>(),
    override var body: String = "",
    override var hostKey: String = ""
) : KueOkHttpConfig
