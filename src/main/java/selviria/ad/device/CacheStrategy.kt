/*
 * Stores ad cache settings and timestamps in the private SharedPreferences file "CACHE_STRATEGY",
 * one key per setter/getter pair. Each getter reopens the file and falls back to a fixed default
 * when its key was never written: 1 for the three states, 30 minutes for the preload period, 1
 * minute for LX_TIME, 24 hours for expiry, and 0 for the saved request times. shouldPreload
 * combines the saved preload request time with the preload period to decide whether enough time
 * has passed. Callers must record a new request time with setRequestLqDw, or shouldPreload keeps
 * returning true.
 */
package selviria.ad.device

import android.content.Context
import androidx.core.content.edit

/**
 * Holds no fields. Every call reads or writes the same named preferences file, so a value written
 * through one Context is seen by getters using another Context of the same app.
 */
object CacheStrategy {

    /**
     * 设置不同广告缓存策略
     */
    fun setJsState(context: Context, state: Int) {
        val stateData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // The androidx edit extension applies by default, not commits, so the new value is visible
        // in memory at once while the disk write happens in the background.
        stateData.edit { putInt("js_state", state) }
    }

    fun getJsState(context: Context): Int {
        val stateData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Returns 1 when js_state was never written; getLpState and getXpState use the same
        // default.
        val jsState = stateData.getInt("js_state", 1)
        return jsState
    }

    fun setLpState(context: Context, state: Int) {
        val stateData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        stateData.edit { putInt("lp_state", state) }
    }

    fun getLpState(context: Context): Int {
        val stateData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val lpState = stateData.getInt("lp_state", 1)
        return lpState
    }

    fun setXpState(context: Context, state: Int) {
        val stateData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        stateData.edit { putInt("xp_state", state) }
    }

    fun getXpState(context: Context): Int {
        val stateData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val xpState = stateData.getInt("xp_state", 1)
        return xpState
    }

    /**
     * 设置不同广告缓存更新周期
     * @param dw 分段预加载更新时间
     */
    fun setLqDw(context: Context, dw: Long) {
        val lqDwData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        lqDwData.edit { putLong("lq_dw", dw) }
    }

    fun getLqDw(context: Context): Long {
        val lqDwData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // 30 * 60 * 1000 = 1,800,000 ms. It is computed as an Int, which this fits, and then
        // widened to Long.
        val lqDw = lqDwData.getLong("lq_dw", 30 * 60 * 1000) // 30min
        return lqDw
    }

    /**
     * 分段预加载上次请求时间，用于计算时间间隔
     * @param time 上次请求保存时间
     */
    fun setRequestLqDw(context: Context, time: Long) {
        val requestDwData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        requestDwData.edit { putLong("request_lq_dw", time) }
    }

    fun getRequestLqDw(context: Context): Long {
        val requestDwData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Returns 0 when nothing was saved yet, so the elapsed time in shouldPreload equals the
        // current epoch time and far exceeds the period.
        val requestDw = requestDwData.getLong("request_lq_dw", 0)
        return requestDw
    }

    fun setLxTime(context: Context, time: Long) {
        val lxTimeData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        lxTimeData.edit { putLong("LX_TIME", time) }
    }

    fun getLxTime(context: Context): Long {
        val lxTimeData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // The default is 60 * 1000 = 60,000 ms.
        val lxTime = lxTimeData.getLong("LX_TIME", 60 * 1000) // 1分钟
        return lxTime
    }

    /** 设置请求时间 */
    fun setRequestTime(context: Context, time: Long) {
        val requestTimeData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        requestTimeData.edit { putLong("REQUEST_TIME", time) }
    }

    fun getRequestTime(context: Context): Long {
        val requestTimeData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Returns 0 when no request time was ever stored.
        val requestTime = requestTimeData.getLong("REQUEST_TIME", 0)
        return requestTime
    }

    fun setLastCheck(context: Context, time: Long) {
        val lastTimeData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        lastTimeData.edit { putLong("LAST_CHECK", time) }
    }

    /**
     * 如何更新缓存
     * @desc 设置不同广告缓存过期时间
     * @param expiresTime 过期时间
     */
    fun setExpiresTime(context: Context, expiresTime: Long) {
        val expiresTimeData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        expiresTimeData.edit { putLong("EXPIRES_TIME", expiresTime) }
    }

    fun getExpiresTime(context: Context): Long {
        val expiresTimeData = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an Int before widening.
        val expiresTime =
            expiresTimeData.getLong("EXPIRES_TIME", 24 * 60 * 60 * 1000) // 24小时
        return expiresTime
    }

    fun shouldPreload(context: Context): Boolean {
        // These logs read the clock and preferences separately from the comparison below, so the
        // logged difference can be off by a few milliseconds from the value actually tested.
        Logger.tag("adPreload").debug("分段预加载当前时间---${System.currentTimeMillis()}")
        Logger.tag("adPreload").debug("分段预加载请求保存时间--${getRequestLqDw(context)}")
        Logger.tag("adPreload")
            .debug("分段预加载时间差--${System.currentTimeMillis() - getRequestLqDw(context)}")
        Logger.tag("adPreload").debug("分段预加载时间间隔--${getLqDw(context)}")
        val timeSpan = System.currentTimeMillis() - getRequestLqDw(context)
        // The test is strictly greater. With a saved time of 1,000,000 and the default 1,800,000
        // ms period, it is true only once the clock passes 2,800,000.
        return timeSpan > getLqDw(context)
    }
}
