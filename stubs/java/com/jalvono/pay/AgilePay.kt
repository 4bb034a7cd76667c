// Stand-in for the maker's payment SDK (com.jalvono.pay, over Alipay and WeChat Pay): no payment
// app exists here, so every payment answers "not paid" unless a test itself sets paidForTest. A paid
// order is announced to the merchant's server at the order's notify_url, as Alipay and WeChat Pay do,
// before the app hears of it: Alipay's through the listener, WeChat's through the app's
// wxapi.WXPayEntryActivity, which WeChat starts with its pay response.
package com.jalvono.pay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.jalvono.pay.alipay.AlipayInfo
import com.jalvono.pay.listener.AgilePayState
import com.jalvono.pay.wxpay.WXpayInfo
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.net.URLDecoder
import kotlin.concurrent.thread

object AgilePay {
    /** Alipay's code for a payment the user did not complete. */
    private const val ALIPAY_CANCELLED = 6001

    /** Alipay's code for an order it could not pay. */
    private const val ALIPAY_FAILED = 4000

    /** Set only by a test's own call: the next payments succeed. */
    @JvmStatic
    var paidForTest = false

    /** WeChat Pay's code for a payment that failed. */
    private const val WX_FAILED = -1

    /**
     * WeChat Pay: error(0, ...) means the request reached WeChat; the result comes back later to the app's
     * wxapi.WXPayEntryActivity. The prepay id (key=value&..., values URL-encoded) names the order and its notify_url.
     */
    @JvmStatic
    fun pay(info: WXpayInfo, activity: Activity, state: AgilePayState) {
        state.payBefore()
        if (!paidForTest) {
            state.error(-1, "未安装微信，无法支付")
            return
        }
        state.error(0, "")
        val app = activity.applicationContext
        val main = Handler(Looper.getMainLooper())
        thread {
            val announced = announce(fields(info.prepayid))
            main.post {
                app.startActivity(Intent().setClassName(app, app.packageName + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(WXAPIFactory.ERR_CODE, if (announced) 0 else WX_FAILED)
                    .putExtra(WXAPIFactory.TYPE, PayResp().type))
            }
        }
    }

    /** Alipay: the order string's fields (key=value&..., values URL-encoded) name the order and its notify_url. */
    @JvmStatic
    fun pay(info: AlipayInfo, activity: Activity, state: AgilePayState) {
        state.payBefore()
        if (!paidForTest) {
            state.payError(ALIPAY_CANCELLED, "支付未完成")
            return
        }
        val main = Handler(Looper.getMainLooper())
        thread {
            val announced = announce(fields(info.content))
            main.post { if (announced) state.paySuccess("9000") else state.payError(ALIPAY_FAILED, "订单支付失败") }
        }
    }

    private fun fields(order: String) =
        order.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    /** Tells the order's notify_url that it was paid; false when it did not take the notice. */
    private fun announce(order: Map<String, String>): Boolean {
        val notice = JSONObject().put("out_trade_no", order["out_trade_no"]).put("trade_status", "TRADE_SUCCESS")
        return runCatching {
            val request = Request.Builder().url(order["notify_url"] ?: "")
                .post(notice.toString().toRequestBody("application/json".toMediaType())).build()
            OkHttpClient().newCall(request).execute().use { it.isSuccessful }
        }.getOrDefault(false)
    }
}
