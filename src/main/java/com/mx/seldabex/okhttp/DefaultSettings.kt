package com.mx.seldabex.okhttp

/**
 * App-wide settings applied before the first KueOkHttp defaults are made. This app adds none: each
 * request carries its own base URL and headers.
 */
object DefaultSettings {
    /**
     * This is left empty because KueOkHttp's defaults need nothing set app-wide here.
     */
    fun settings() {
    }
}
