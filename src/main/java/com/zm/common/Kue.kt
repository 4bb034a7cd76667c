package com.zm.common

import com.mx.seldabex.okhttp.KueOkHttp

/** The framework's holder is the one in the router package. */
typealias Kue = com.jalvono.frame.base.router.Kue

/** The shared HTTP client of the app. */
fun Kue.getHttp(): KueOkHttp = KueOkHttp.default
