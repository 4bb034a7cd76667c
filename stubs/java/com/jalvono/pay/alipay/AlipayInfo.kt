// Stand-in for the payment SDK's Alipay order (com.jalvono.pay): the signed order string.
package com.jalvono.pay.alipay

class AlipayInfo {
    var content = ""
}
