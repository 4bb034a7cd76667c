/*
 * Shows a health report screen. On creation it posts a request for the user's report and fills the
 * BMI, BMI result and suggestion views from the reply. A tap on the report view opens a web page,
 * and this screen closes once that page returns. getReport builds the request from the device UDI
 * and the token that Utils.getUserInfo fills into info. The OkHttp callback runs off the main
 * thread, so every UI change is posted through a Handler, and request code 1 links onReportClick
 * to onActivityResult.
 */
package com.mx.seldabex.userguide

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import android.widget.Toast
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.datareport.BigDataReportV2
import com.mx.seldabex.mainframe.WebActivity
import selviria.device.Device
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class UserGuide2 : BaseCompatActivity() {
    /**
     * Created when the activity is constructed on the main thread, so runnables posted here run on
     * the main looper; onResponse uses it to deliver report values.
     */
    var handler_ = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        Utils.setWindowUI(this,true)
        setContentView(R.layout.user_guide2)

        val view = findViewById<TextView>(R.id.report)
        view.setOnClickListener {
            onReportClick()
        }

        // Fetching starts after setContentView, so the report views already exist when onGetReport
        // looks them up.
        getReport()
    }

    private fun getReport() {
        val dataObj = JSONObject()
        // The body is a fixed object; the device and user are identified only through the udi and
        // Authorization headers.
        dataObj.put("xx", "xx")
        val udi = Device.getUDI()

        // Token
        val info = Utils.userInfo()
        // Fills info in place, and its token feeds the Authorization header below.
        Utils.getUserInfo(this, info)

        val body: RequestBody =
            dataObj.toString().toRequestBody(("application/json").toMediaType())

        val client = OkHttpClient()
        val url = "https://api.sample-health.example/api/health/view_health_report"

        val request: Request = Request.Builder().url(url)
            .addHeader("udi", udi)
            .addHeader("ver", "1.5.0")
            .addHeader("Authorization", "Bearer" + info.token)
            .post(body)
            .build()
        val call = client.newCall(request)
        // Bound to the calling thread's looper, which is the main thread because getReport runs
        // from onCreate, so toasts posted from the OkHttp worker thread show on the UI thread.
        val handler = Handler()
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post {
                    Toast.makeText(this@UserGuide2,"读取报告失败",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body or malformed JSON throws into the catch, and so does a missing
                    // data, bmi, bmi_result or suggest key; any such reply shows the same failure
                    // toast as a network error.
                    val jsonObject = JSONObject(response.body?.string())
                    if (jsonObject.getInt("error_code") != 0) {
                        handler.post {
                            Toast.makeText(this@UserGuide2,"读取报告失败",Toast.LENGTH_SHORT).show()
                        }
                        return
                    }

                    val data = jsonObject.getJSONObject("data")
                    val bmi = data.getDouble("bmi")
                    val bmiResult = data.getString("bmi_result")
                    val suggest = data.getString("suggest")
                    // Values are parsed on the worker thread, and only the view update is posted
                    // to the main thread.
                    handler_.post {
                        onGetReport(bmi,bmiResult,suggest)
                    }
                } catch (e: Exception) {
                    handler.post {
                        Toast.makeText(this@UserGuide2,"读取报告失败",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Must run on the main thread because it sets TextView text; bmi is shown through
     * Double.toString, so 22.5 appears as "22.5" and 22.0 as "22.0".
     */
    fun onGetReport(bmi: Double, result: String, suggest: String) {
        val bmi_ = findViewById<TextView>(R.id.bmi)
        bmi_.text = bmi.toString()

        val desc = findViewById<TextView>(R.id.desc)
        desc.text = suggest

        val bmiResult = findViewById<TextView>(R.id.bmi_result)
        bmiResult.text = result
    }

    private fun onReportClick() {
        BigDataReportV2.report("ft_n", "yyjh_c")
        // 跳转
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "饮食均衡")
        intent.putExtra("url", "http://h5.sample-health.example/diet")
        intent.putExtra("content", "")
        intent.putExtra("return", false)
        intent.putExtra("title_center", true)
        // onActivityResult checks request code 1 and closes this screen after the web page
        // returns, whatever result code that page sets.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            finish()
        }
    }
}
