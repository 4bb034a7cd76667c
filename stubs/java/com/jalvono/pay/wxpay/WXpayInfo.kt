// Stand-in for the payment SDK's WeChat Pay order (com.jalvono.pay).
package com.jalvono.pay.wxpay

class WXpayInfo {
    var appid = ""
    var partnerid = ""
    var prepayid = ""
    var _package = ""
    var noncestr = ""
    var timestamp = ""
    var sign = ""
}
