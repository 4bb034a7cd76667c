/*
 * Hosts a DSBridge web view that shows a page from a URL or inline HTML and answers named calls
 * from page script: closing, opening more web screens, handing device and user parameters to its
 * own hosts, reporting events and starting payment. A pay call posts the order with the stored
 * user token; the server's signed reply becomes an Alipay or WeChat Pay request handed to
 * AgilePay. After a payment succeeds, the user profile is fetched again and saved, and the screen
 * closes. The chosen pay method lives in the pay_way field, which later network callbacks and
 * every payment report read. Handlers created on the calling thread carry network results back to
 * it.
 */
package com.mx.seldabex.mainframe

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.jalvono.pay.AgilePay
import com.jalvono.pay.alipay.AlipayInfo
import com.jalvono.pay.listener.AgilePayState
import com.jalvono.pay.wxpay.WXpayInfo
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.datareport.BigDataReportV2

import java.io.IOException

import selviria.device.Device

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

import wendu.dsbridge.DWebView

class WebActivity : BaseCompatActivity() {
    var webGuide: DWebView? = null
    /**
     * Error panel that takes the web view's place when a load fails; onRetry swaps the two back.
     */
    var error: View? = null
    /**
     * Read from the "p1" extra (0 when absent). The "from" call returns it to script, and it is
     * the first value of every payment report.
     */
    var p1 = 0
    /**
     * Read from the "return" extra. When false, the back icon is hidden and dispatchKeyEvent
     * swallows the Back key, so the page can only be left through script calls such as
     * gotoHomepage.
     */
    var want_return = true
    // The page shown now, set as each one starts: getParams hands the user's token only to the app's own pages.
    @Volatile var pageUrl: String? = null
    companion object {
        /**
         * Holds only the most recently created instance, and any instance's onDestroy clears it.
         * Opening a second screen via newTab, then closing it, leaves this null while the first is
         * still alive.
         */
        var obj_: WebActivity? = null
        /**
         * Hosts whose pages may receive the token from getParams. They are matched exactly, so a
         * subdomain of one of them does not match.
         */
        private val OWN_HOSTS = setOf("web.example", "h5.sample-health.example", "h5-jk.app.example")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        obj_ = this

        super.onCreate(savedInstanceState)

        // 0 means no "layout" extra and selects the default layout.
        val layout = intent.getIntExtra("layout", 0);

        setContentView(if (layout == 0) R.layout.activity_web else layout)

        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        val status_bar_layout: View = findViewById(R.id.status_bar)
        // The cast throws unless the status bar view's parent is a LinearLayout. Its height is set
        // to the system status bar height, which fills the space under the window UI set just
        // above.
        var layoutParams: LinearLayout.LayoutParams = status_bar_layout
            .getLayoutParams() as LinearLayout.LayoutParams;
        layoutParams.height = Utils.getStatusBarHeight(this)

        val retry: TextView = findViewById(R.id.retry)
        retry.setOnClickListener {
            onRetry()
        }

        error = findViewById(R.id.error)
        webGuide = findViewById(R.id.webGuide)
        webGuide?.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                pageUrl = url
            }

            // This overload is called for failing subresources as well as the main page, so one
            // failed image or script also hides the page behind the error panel.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError ) {
                this@WebActivity.onWebpageError()
            }
        })
        // Every named call from page script arrives here; the string onJavascript returns goes
        // back to the page.
        webGuide?.addObject() { name: String, arg: String ->
            onJavascript(name, arg)
        }
        val webSettings: WebSettings = webGuide?.getSettings() !!
        webSettings.setJavaScriptEnabled(true)
        // The application cache (setAppCacheEnabled/setAppCachePath) is gone from WebView since API 33.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)

        webSettings.setSupportZoom(false) // 设置是否支持缩放
        webSettings.setBuiltInZoomControls(false) // 设置是否显示缩放按钮，仅支持 setSupportZoom(true) 时生效
        webSettings.setDisplayZoomControls(false); // 移除缩放按钮

        webSettings.setBlockNetworkImage(false)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setSupportMultipleWindows(true)

        webSettings.setLoadWithOverviewMode(true)
        webSettings.setGeolocationEnabled(true)
        webSettings.setAllowFileAccess(true)
        // The "zoom" extra is a text size in percent; 100 is normal.
        webSettings.setTextZoom(intent.getIntExtra("zoom", 100))

        webGuide?.setFitsSystemWindows(true)
        webGuide?.setLayerType(View.LAYER_TYPE_HARDWARE, null) //开硬加速

        p1 = intent.getIntExtra("p1", 0)
        want_return = intent.getBooleanExtra("return", true)

        if (want_return) {
            var back: FrameLayout = findViewById(R.id.id_return)
            back?.setOnClickListener {
                finish()
            }
        } else {
            var back: ImageView = findViewById(R.id.return_icon)
            back.visibility = View.INVISIBLE
        }

        // A non-empty url wins and content is then ignored. pageUrl is set before loading so
        // getParams already knows the host before onPageStarted fires. With inline content,
        // pageUrl stays null and getParams returns "".
        var url = intent.getStringExtra("url") ?: ""
        if ("" != url) {
            pageUrl = url
            webGuide?.loadUrl(url)
        } else {
            val content = intent.getStringExtra("content")
            if (content != null) {
                webGuide?.loadData(content, "text/html", "utf-8")
            }
        }

        var txt_title: TextView = findViewById(R.id.txt_title)
        txt_title.text = intent.getStringExtra("title")

        var txt_title_center: TextView = findViewById(R.id.txt_title_center)
        txt_title_center.text = intent.getStringExtra("title")

        // Only one of the two title views is visible; the title is centred unless the extra is
        // explicitly false.
        var title_center = intent.getBooleanExtra("title_center", true)
        if (title_center) {
            txt_title.visibility = View.INVISIBLE
            txt_title_center.visibility = View.VISIBLE
        } else {
            txt_title.visibility = View.VISIBLE
            txt_title_center.visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        obj_ = null
        super.onDestroy()
    }

    /**
     * Returns "" for every call except "from" and "getParams"; unknown names do nothing. The JSON
     * calls expect arg shaped like {"data":{...}} and throw JSONException when a key is missing.
     */
    private fun onJavascript(name: String, arg: String): String {
        when (name) {
            "gotoHomepage" -> {
                finish()
            }
            "doPay" -> {
                onPay(arg)
            }
            "from" -> {
                return p1.toString();
            }
            "goTo" -> {
                // Opens a new screen with a fixed title. Passing an empty content extra means an
                // empty url here makes the new screen load empty HTML.
                var json = JSONObject(arg)
                var data = json.getJSONObject("data")
                var url = data.getString("url");
                val instance = Intent(this, WebActivity::class.java)
                instance.putExtra("title", "会员付款协议")
                instance.putExtra("url", url)
                instance.putExtra("content", "")
                instance.putExtra("return", true)
                instance.putExtra("title_center", true)
                startActivity(instance)
            }
            "newTab" -> {
                var json = JSONObject(arg)
                val data = json.getJSONObject("data");
                var title = data.getString("title")
                var url = data.getString("url");
                val instance = Intent(this, WebActivity::class.java)
                instance.putExtra("title", title)
                instance.putExtra("url", url)
                instance.putExtra("content", "")
                instance.putExtra("return", true)
                instance.putExtra("title_center", true)
                // Only this title starts the screen for a result; request code 100 makes
                // onActivityResult reload this page when the user comes back.
                if ("购买会员" == title) {
                    startActivityForResult(instance, 100);
                } else {
                    startActivity(instance)
                }
            }
            "getParams" -> {
                if (Uri.parse(pageUrl ?: "").host !in OWN_HOSTS) return ""
                val info = Utils.userInfo()
                Utils.getUserInfo(this, info)

                val qid = Device.getQID()
                // The JSON text is built by string templates, with fixed version and platform
                // values.
                val params = "{\"qid\": \"${qid}\", \"version\": \"1.5.0\", \"platform\": \"Android\", \"token\": \"${info.token}\"}"
                return params
            }
            "reportData" -> {
                val json = JSONObject(arg)
                val data = json.getJSONObject("data");
                val en = data.getString("en")
                val en_sub = data.getString("en_sub")
                val kv_value = data.getString("kv_value")

                // "a,b" becomes ["a","b"]; an empty kv_value becomes a single empty string.
                val kv_values = kv_value.split(",")
                BigDataReportV2.report(en, en_sub, kv_values)
            }
        }
        return ""
    }

    private fun onWebpageError() {
        webGuide?.visibility = View.INVISIBLE
        error?.visibility = View.VISIBLE
    }
    private fun onRetry() {
        webGuide?.visibility = View.VISIBLE
        error?.visibility = View.INVISIBLE
        // Reload after making the web view visible again; a fresh failure calls onWebpageError and
        // hides it again.
        webGuide?.reload()
    }

    /**
     * Both key-down and key-up of Back are swallowed when want_return is false; every other key
     * passes through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 拦截默认的动作
        if (want_return) {
            return super.dispatchKeyEvent(event)
        } else {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return super.dispatchKeyEvent(event)
            }
        }
    }

    private fun onPay(arg: String) {
        var info = Utils.userInfo()
        Utils.getUserInfo(this, info)

        val obj = JSONObject(arg)
        val data = obj.getJSONObject("data");
        val order_type = data.getInt("order_type")
        val order_type_id = data.getInt("order_type_id")
        // Stored in the field, not a local, because the response callback in downloadOrder and
        // every later report read it.
        pay_way = data.getInt("pay_way")
        // The token is concatenated directly after "Bearer".
        val token = "Bearer" + info.token
        var name = data.getString("name")

        // The order-start report is sent before the network request, so it is logged even if the
        // order fails.
        BigDataReportV2.report("vi_n", "os_r", listOf(p1.toString(), pay_way.toString()))
        downloadOrder(order_type, order_type_id, name, pay_way, token)
    }

    private fun downloadOrder(order_type:Int, order_type_id: Int, title_body: String, pay_way: Int, token: String) {
        val json = JSONObject()
        json.put("order_type", order_type)
        json.put("order_type_id", order_type_id)
        json.put("title_body", title_body)
        json.put("pay_way", pay_way)
        var json_str = json.toString()
        var body:RequestBody = json_str.toRequestBody("application/json".toMediaType())

        // A new client is built for each order.
        var client = OkHttpClient()
        var request = Request.Builder()
            .url("https://api.healthapp.example/api/order/undifendOrder")
            .addHeader("ver", "1.5.0")
            .addHeader("Authorization", token)
            .addHeader("qid", Device.getQID())
            .post(body)
            .build()
        var call = client.newCall(request)

        // Handler() binds to the looper of the thread calling downloadOrder. OkHttp runs callbacks
        // on its own threads, so each Toast and pay step is posted back through it.
        val handler = Handler()
        call.enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post() {
                    Toast.makeText(this@WebActivity, "支付失败，稍后请重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val resp = response.body
                    val json = JSONObject(resp!!.string())
                    val error_code = json.getInt("error_code")
                    // A non-zero error_code ends silently, with no toast.
                    if (0 != error_code) {
                        return;
                    }

                    val data = json.getJSONObject("data");
                    // 3: Alipay, 1: WeChat Pay
                    if (pay_way == 3) {
                        var info = AlipayInfo()
                        info.content = data.getString("sign")

                        handler.post() {
                            onPayOrder(info)
                        }
                    } else if (pay_way == 1) {
                        var info = WXpayInfo()
                        info.appid = data.getString("app_id")
                        info.partnerid = data.getString("partner_id")
                        info.prepayid = data.getString("prepay_id")
                        info._package = data.getString("package")
                        info.noncestr = data.getString("nonce_str")
                        info.timestamp = data.getString("timestamp")
                        info.sign = data.getString("sign")

                        handler.post() {
                            onPayOrder(info)
                        }
                    }
                } catch (e: Exception) {
                    handler.post() {
                        Toast.makeText(this@WebActivity, "支付失败，稍后请重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Of the callbacks here, only error acts: errno 0 logs p_rw_ss, and any other value logs
     * p_rw_f and toasts the message. This path does not refresh the profile here; onWxPay does
     * that when it is told of success.
     */
    private fun onPayOrder(info: WXpayInfo) {
        val context: Context = this
        BigDataReportV2.report("vi_n", "os_ss", listOf(p1.toString(), pay_way.toString()))
        BigDataReportV2.report("vi_n", "p_r", listOf(p1.toString(), pay_way.toString()))
        AgilePay.pay(info, this, object : AgilePayState {
            override fun error(errno: Int, error: String) {
                if (0 == errno) {
                    BigDataReportV2.report("vi_n", "p_rw_ss", listOf(p1.toString(), pay_way.toString()))
                } else {
                    BigDataReportV2.report("vi_n", "p_rw_f", listOf(p1.toString(), pay_way.toString()))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }

            override fun payBefore() {
            }

            override fun payError(errno: Int, error: String) {
            }

            override fun paySuccess(result: String) {
            }
        })
    }
    /**
     * errno 4000 logs p_rw_f; any other payError value logs both p_rw_ss and p_f. paySuccess logs
     * p_ss, then getPayInfo refreshes the profile and closes the screen.
     */
    private fun onPayOrder(info: AlipayInfo) {
        BigDataReportV2.report("vi_n", "os_ss", listOf(p1.toString(), pay_way.toString()))
        BigDataReportV2.report("vi_n", "p_r", listOf(p1.toString(), pay_way.toString()))
        AgilePay.pay(info, this, object : AgilePayState {
            override fun error(errno: Int, error: String) {

            }

            override fun payBefore() {
            }

            override fun payError(errno: Int, error: String) {
                if (4000 == errno) {
                    BigDataReportV2.report("vi_n", "p_rw_f", listOf(p1.toString(), pay_way.toString()))
                } else {
                    BigDataReportV2.report("vi_n", "p_rw_ss", listOf(p1.toString(), pay_way.toString()))
                    BigDataReportV2.report("vi_n", "p_f", listOf(p1.toString(), pay_way.toString()))
                }
            }

            override fun paySuccess(result: String) {
                BigDataReportV2.report("vi_n", "p_ss", listOf(p1.toString(), pay_way.toString()))
                getPayInfo()
            }
        })
    }
    /**
     * 0 until onPay runs; the reports send whatever value it holds at that moment.
     */
    var pay_way: Int = 0
    /**
     * On success, the stored profile is marked VIP and saved at once, then the server profile is
     * fetched. That fetch overwrites the VIP flag and expiry with the server's values before
     * finish.
     */
    fun onWxPay(succ_ : Boolean) {
        if (succ_) {
            BigDataReportV2.report("vi_n", "p_ss", listOf(p1.toString(), pay_way.toString()))
            var info = Utils.userInfo()
            Utils.getUserInfo(this, info)
            info.is_vip = true;
            Utils.saveUserInfo(this, info.token, info.name, info.is_vip, info.vip_expiration_time, info.uid, info.image_url)

            getPayInfo();
        } else {
            BigDataReportV2.report("vi_n", "p_f", listOf(p1.toString(), pay_way.toString()))
        }

    }

    /**
     * Posts a placeholder body with the stored token. Network failures, non-zero error codes and
     * parse errors are all ignored, so the screen then stays open.
     */
    private fun getPayInfo() {
        val json = JSONObject()
        var info = Utils.userInfo()
        Utils.getUserInfo(this, info)
        var token = "Bearer" + info.token

        json.put("xx", "xx")
        var json_str = json.toString()
        var body: RequestBody = json_str.toRequestBody(
            "application/json".toMediaType()
        )
        var client = OkHttpClient()
        var request = Request.Builder()
            .url("https://api.healthapp.example/api/user")
            .addHeader("Authorization", token)
            .addHeader("ver", "1.5.0")
            .post(body)
            .build()
        var call = client.newCall(request)

        val handler1 = Handler()
        call.enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val resp = response.body
                    val json = JSONObject(resp!!.string())
                    val error_code = json.getInt("error_code")
                    if (0 != error_code) {
                        return;
                    }

                    var data = json.getJSONObject("data");
                    // A fresh userInfo gets only id, name, expiry and VIP flag. onPayOrder takes
                    // token and image_url from storage instead.
                    var info = Utils.userInfo()
                    info.uid = data.getString("id")
                    info.name = data.getString("name")
                    info.vip_expiration_time = data.getString("vip_expiration_time")
                    info.is_vip = data.getBoolean("is_vip");

                    handler1.post() {
                        this@WebActivity.onPayOrder(info)
                    }
                } catch (e: Exception) {

                }
            }
        })
    }
    /**
     * Merges the two records: token and image_url come from storage, and everything else from the
     * server reply. Saving, then finish, happens only after a successful profile fetch.
     */
    private fun onPayOrder(info: Utils.userInfo) {
        var _info = Utils.userInfo()
        val context: Context = this
        Utils.getUserInfo(context, _info)

        Utils.saveUserInfo(context, _info.token, info.name, info.is_vip, info.vip_expiration_time,info.uid, _info.image_url)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code reloads the page, including when the user backs out of the purchase
        // screen without paying.
        if (requestCode == 100) {
            webGuide?.reload()
        }
    }
}
