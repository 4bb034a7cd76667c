// Stand-in for the payment SDK's result listener (com.jalvono.pay).
package com.jalvono.pay.listener

interface AgilePayState {
    fun error(errno: Int, error: String)

    fun payBefore()

    fun payError(errno: Int, error: String)

    fun paySuccess(result: String)
}
