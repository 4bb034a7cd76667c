/*
 * Combines two configurations into the second one, which is changed in place and returned. For
 * base URL, URL, method, body and timeout, the second's non-empty value is kept. For headers, the
 * first's value wins.
 */
package com.mx.seldabex.okhttp

fun mergeConfig(config1: KueOkHttpConfig, config2: KueOkHttpConfig): KueOkHttpConfig {
    config2.baseURL = mergeConfig(config1.baseURL, config2.baseURL)
    config2.url = mergeConfig(config1.url, config2.url)
    // Falls back to GET only when both methods are empty strings.
    config2.method = mergeConfig(config1.method, config2.method).defaultString("GET")
    config2.body = mergeConfig(config1.body, config2.body)
    // A zero timeout in both configurations becomes 30000.
    config2.timeout = mergeConfig(config1.timeout, config2.timeout).defaultLong(30000L)
    config2.headers = mergeMap(config1.headers, config2.headers)
    return config2
}

private fun mergeConfig(config1: String, config2: String): String {
    return if (config2 == "") config1 else config2
}

fun mergeMap(config1: Map<String, String>, config2: Map<String, String>): Map<String, String>{
    val config3 = config2.toMutableMap()
    config1.forEach{ (key, value) -> run{
        // Config1 wins on conflicts, so {A:1} merged with {A:2,B:3} gives {A:1,B:3}.
        if(!config2.containsKey(key) || config2[key] != value){
            config3[key] = value
        }
    } }
    return config3
}

private fun String.defaultString(value: String): String{
    return if(this == "") value else this
}

private fun Long.defaultLong(value: Long): Long{
    return if(this == 0L) value else this
}

private fun mergeConfig(config1: Long, config2: Long): Long {
    return if (config2 == 0L) config1 else config2
}
