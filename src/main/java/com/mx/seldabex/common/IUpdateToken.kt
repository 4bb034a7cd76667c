/*
 * Single-method callback that receives one token string.
 */
package com.mx.seldabex.common

interface IUpdateToken {
    fun onGet(token:String)
}
