// Stand-in for the maker's analytics SDK (com.android.sdk.report): posts each event as JSON to
// <host>/api/report/event; events reported before init are sent once init has run.
package com.android.sdk.report

import android.app.Application
import android.content.Context
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BaseReportSDK {
    private val client by lazy { OkHttpClient() }
    private val waiting = mutableListOf<Pair<JSONObject, Boolean>>()
    private var app: Application? = null
    private var config: BaseReportConfig? = null
    private var must: MustConfigImpl? = null
    @Volatile
    private var review = false

    @JvmStatic
    @Synchronized
    fun init(app: Application, config: BaseReportConfig, must: MustConfigImpl) {
        this.app = app
        this.config = config
        this.must = must
        waiting.forEach { (event, oncePerDay) -> send(event, oncePerDay) }
        waiting.clear()
    }

    @JvmStatic
    fun setIsReviewVersion(review: Boolean) {
        this.review = review
    }

    @JvmStatic
    fun onEvent(en: String, subEn: String, params: List<String?>) = report(en, subEn, params, false)

    /** Sent at most once a day for each en and subEn. */
    @JvmStatic
    fun onOneEvent(en: String, subEn: String, params: List<String>) = report(en, subEn, params, true)

    @Synchronized
    private fun report(en: String, subEn: String, params: List<String?>, oncePerDay: Boolean) {
        val event = JSONObject().put("en", en).put("sub_en", subEn).put("params", JSONArray(params))
            .put("time", System.currentTimeMillis())
        if (app == null) waiting.add(event to oncePerDay) else send(event, oncePerDay)
    }

    private fun send(event: JSONObject, oncePerDay: Boolean) {
        val app = app ?: return
        val config = config ?: return
        if (oncePerDay) {
            val sent = app.getSharedPreferences("base_report_sdk", Context.MODE_PRIVATE)
            val key = event.getString("en") + "/" + event.getString("sub_en")
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            if (sent.getString(key, "") == today) return
            sent.edit().putString(key, today).apply()
        }
        event.put("app_id", config.appId).put("project_id", config.projectId).put("sign", config.sign)
            .put("uid", must?.getUid() ?: "").put("launch_state", must?.getLaunchState() ?: "")
            .put("review", review)
        val request = runCatching {
            Request.Builder().url(config.host + "/api/report/event")
                .post(event.toString().toRequestBody("application/json".toMediaType())).build()
        }.getOrNull() ?: return
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
