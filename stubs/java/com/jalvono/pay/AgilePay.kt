// Stand-in for the maker's payment SDK (com.jalvono.pay, over Alipay and WeChat Pay): no payment
// app exists here, so every payment answers "not paid" unless a test itself sets paidForTest.
package com.jalvono.pay

import android.app.Activity
import com.jalvono.pay.alipay.AlipayInfo
import com.jalvono.pay.listener.AgilePayState
import com.jalvono.pay.wxpay.WXpayInfo

object AgilePay {
    /** Alipay's code for a payment the user did not complete. */
    private const val ALIPAY_CANCELLED = 6001

    /** Set only by a test's own call: the next payments succeed. */
    @JvmStatic
    var paidForTest = false

    /** WeChat Pay: error(0, ...) means the request reached WeChat; the result comes back later. */
    @JvmStatic
    fun pay(info: WXpayInfo, activity: Activity, state: AgilePayState) {
        state.payBefore()
        if (paidForTest) state.error(0, "") else state.error(-1, "未安装微信，无法支付")
    }

    @JvmStatic
    fun pay(info: AlipayInfo, activity: Activity, state: AgilePayState) {
        state.payBefore()
        if (paidForTest) state.paySuccess("9000") else state.payError(ALIPAY_CANCELLED, "支付未完成")
    }
}
