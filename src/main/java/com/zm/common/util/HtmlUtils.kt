/*
 * Parses HTML into a Spanned, using FROM_HTML_MODE_LEGACY on Android N and newer and the
 * one-argument form before that.
 */
package com.zm.common.util

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {
    fun fromHtml(html: String): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(html)
    }
}
