/*
 * Single-method callback that delivers an integer state through onGet.
 */
package com.mx.seldabex.common

interface IGetCloud {
    fun onGet(state:Int)
}
