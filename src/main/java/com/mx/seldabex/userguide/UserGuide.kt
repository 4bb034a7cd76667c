/*
 * Collects sex, birth date, height and weight through picker rows and posts them as JSON for the
 * health report. Each picker's selected index maps into the years, heights or weights list, or
 * straight to a 1-based month or day, so an options list and its value list must stay the same
 * length and order. Changing a birth-date, height or weight picker calls showValues to refresh the
 * labels, while the sex picker is only read when saving. The report button runs onSave, which
 * builds the JSON, and upload posts it on OkHttp's thread. The outcome is handed back through a
 * main-looper Handler to onUploaded or onUploadFailed.
 */
package com.mx.seldabex.userguide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import com.jalvono.frame.utils.ToastUtils
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.UserGuideBinding
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import selviria.device.Device
import java.io.IOException
import java.util.Calendar

/**
 * First-run health questionnaire: sex, date of birth, height and weight. Saving sends them for the
 * health report; once the server has them, they are stored in "userinfo" (sex there marks the
 * questionnaire as done) and the report opens.
 */
class UserGuide : BaseCompatActivity() {
    private lateinit var binding: UserGuideBinding
    /**
     * If thisYear is Y, years runs Y-100..Y inclusive (101 entries), so picker index i means year
     * Y-100+i and index 0 is the earliest year.
     */
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    private val years = (thisYear - 100..thisYear).toList()
    /**
     * 121 heights, so index 70 is 170 cm; weights hold 121 values from 30 kg, so index 30 is 60
     * kg.
     */
    private val heights = (100..220).toList()
    private val weights = (30..150).toList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        (binding.statusBar.layoutParams as LinearLayout.LayoutParams).height = Utils.getStatusBarHeight(this)

        // Sex is sent and stored as the selected index, 0 or 1, not as the label text.
        binding.rvSex.setOptions(listOf("男", "女"), 0)
        // Each default index comes from indexOf on the same list that later decodes the selection.
        binding.rvAge1.setOptions(years.map { "${it}年" }, years.indexOf(1990))
        binding.rvAge2.setOptions((1..12).map { "${it}月" }, 0)
        binding.rvAge3.setOptions((1..31).map { "${it}日" }, 0)
        binding.rvHeight.setOptions(heights.map { "${it}cm" }, heights.indexOf(170))
        binding.rvWeight.setOptions(weights.map { "${it}kg" }, weights.indexOf(60))
        listOf(binding.rvAge1, binding.rvAge2, binding.rvAge3, binding.rvHeight, binding.rvWeight)
            .forEach { it.onSelect = { showValues() } }
        showValues()
        binding.report.setOnClickListener { onSave() }
    }

    /**
     * The age in whole years from the picked birth date to today.
     */
    private fun age(): Int {
        val now = Calendar.getInstance()
        val month = binding.rvAge2.selected + 1
        val day = binding.rvAge3.selected + 1
        // Counts calendar years first, then takes one off if this year's birthday is still to
        // come.
        var age = now.get(Calendar.YEAR) - years[binding.rvAge1.selected]
        // Calendar.MONTH is 0-based, hence the +1. For a birthday in month 6, day 15, a date in
        // month 3 (or in month 6 before the 15th) is before the birthday and lowers the age by
        // one.
        val beforeBirthday = now.get(Calendar.MONTH) + 1 < month ||
            (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)
        if (beforeBirthday) age--
        return maxOf(age, 0)
    }

    private fun showValues() {
        binding.age.text = "年龄：${age()}岁"
        binding.height.text = "身高：${heights[binding.rvHeight.selected]}cm"
        binding.weight.text = "体重：${weights[binding.rvWeight.selected]}kg"
    }

    private fun onSave() {
        val sex = binding.rvSex.selected
        // Indexes are 0-based, so month index 5 and day index 14 in year 1990 give "1990-06-15".
        val birthday = "%04d-%02d-%02d".format(years[binding.rvAge1.selected], binding.rvAge2.selected + 1, binding.rvAge3.selected + 1)
        val height = heights[binding.rvHeight.selected]
        val weight = weights[binding.rvWeight.selected]
        // The age is computed once at save time and sent together with the birthday it came from.
        upload(JSONObject().put("sex", sex).put("birthday", birthday).put("age", age())
            .put("height", height).put("weight", weight))
    }

    /** Stores the answers once the server has them, and opens the report. */
    private fun onUploaded(answers: JSONObject) {
        // Runs on the main thread. The answers are written to preferences only after the server
        // confirmed them, so a failed upload leaves no local record.
        getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
            .putInt("sex", answers.getInt("sex"))
            .putString("birthday", answers.getString("birthday"))
            .putInt("age", answers.getInt("age"))
            .putInt("height", answers.getInt("height"))
            .putInt("weight", answers.getInt("weight"))
            .apply()
        setResult(Activity.RESULT_OK)
        startActivity(Intent(this, UserGuide2::class.java))
        finish()
    }

    /** The questionnaire stays open, so that the report can be asked for again. */
    private fun onUploadFailed() {
        ToastUtils.showSmallToast(this, "保存失败，请稍后重试")
    }

    /** The health report is made by the server from these answers, keyed by the device's udi. */
    private fun upload(answers: JSONObject) {
        // OkHttp calls back on its own thread, so the result is posted to the main looper before
        // any UI or activity work.
        val handler = Handler(Looper.getMainLooper())
        val info = Utils.userInfo()
        Utils.getUserInfo(this, info)
        val request = Request.Builder().url("https://api.sample-health.example/api/health/save_health_info")
            .addHeader("udi", Device.getUDI())
            .addHeader("ver", "1.5.0")
            .addHeader("Authorization", "Bearer" + info.token)
            .post(answers.toString().toRequestBody("application/json".toMediaType()))
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { onUploadFailed() }
            }

            override fun onResponse(call: Call, response: Response) {
                // Counts as saved only if the body parses as JSON with error_code 0. A missing
                // body, non-JSON text or a missing key all fall to false through runCatching, and
                // the HTTP status is not checked separately.
                val saved = runCatching { JSONObject(response.body!!.string()).getInt("error_code") == 0 }.getOrDefault(false)
                // Closed after the body is read, whichever way the parse went.
                response.close()
                handler.post { if (saved) onUploaded(answers) else onUploadFailed() }
            }
        })
    }
}
