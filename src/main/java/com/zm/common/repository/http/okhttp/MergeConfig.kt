/*
 * Combines two KueOkHttpConfig objects by filling the second from the first. Each scalar keeps
 * config2's value unless it is empty or zero, when config1's is used; method and timeout then fall
 * back to GET and 30000.
 */
package com.zm.common.repository.http.okhttp

fun mergeConfig(config1: KueOkHttpConfig, config2: KueOkHttpConfig): KueOkHttpConfig {
    // config2 is changed in place and returned, so any other holder of it sees the merged values.
    config2.apply {
        baseURL = mergeConfig(config1.baseURL, config2.baseURL)

        url = mergeConfig(config1.url, config2.url)

        method = mergeConfig(config1.method, config2.method).orDefault("GET")

        body = mergeConfig(config1.body, config2.body)

        // E.g. config1 5000 and config2 0 gives 5000, while both 0 gives 30000.
        timeout = mergeConfig(config1.timeout, config2.timeout).orDefault(30_000)

        headers = mergeMap(config1.headers, config2.headers)
    }

    return config2
}

private fun String.orDefault(target: String): String = if (this == "") target else this

private fun Long.orDefault(target: Long): Long = if (this == 0L) target else this

private fun mergeConfig(
    config1: String,
    config2: String
): String {
    return if (config2 == "") config1 else config2
}

private fun mergeConfig(
    config1: Long,
    config2: Long
): Long {
    return if (config2 == 0L) config1 else config2
}

/**
 * 将Map合并 冲突时配置1覆盖配置2
 */
fun mergeMap(config1: Map<String, String>, config2: Map<String, String>): Map<String, String> {
    val result: MutableMap<String, String> = config2.toMutableMap()

    config1.forEach { entry ->
        entry.apply {
            val hit = with(config2) {
                // Only pairs already equal in config2 are skipped, so any differing config1 value
                // replaces config2's.
                containsKey(key) && get(key) == value
            }
            if (!hit) {
                result[key] = value
            }
        }
    }

    return result
}
