/*
 * Converts per-SSP request timeouts from seconds to milliseconds, with a fallback.
 */
package selviria.ad.timeout

import selviria.ad.repository.AdConfigManager

object AdTimeouts {

    // 默认超时时间，单位 毫秒
    var defaultTimeout = 1000

    fun getTimeoutMillis(sspName: String, defaultValue: Int = defaultTimeout): Int {
        // 从ssp配置中获得请求超时时间（秒），换算为毫秒
        val sspConfig = AdConfigManager.getSSPConfig(sspName)
        // A request_time of 3 gives 3000. A null config or a value of 0 returns defaultValue.
        var timeoutMs = (sspConfig?.request_time ?: 0) * 1000
        return if (timeoutMs != 0) timeoutMs else defaultValue
    }
}
