/*
 * Two String extensions, toHtml and fromHtml, that both delegate to HtmlUtils.fromHtml.
 */
@file:JvmName("HtmlUtilsKt")

package com.zm.common.util

fun String.toHtml() = HtmlUtils.fromHtml(this)

fun String.fromHtml() = HtmlUtils.fromHtml(this)
