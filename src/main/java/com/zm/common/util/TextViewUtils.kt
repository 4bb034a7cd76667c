/*
 * Sets a TextView's text and paints it with a vertical linear gradient between two parsed colour
 * strings. The gradient runs from the top of the view down one text-size height, is installed as
 * the paint's shader, and invalidate forces a redraw.
 */
package com.zm.common.util

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

fun TextView.setTextColorShade(
    textStr: String,
    startColor: String,
    endColor: String, type:Int? = 0/*0:CLAMP,1:REPEAT*/) {
    text = textStr
    // CLAMP's ordinal is 0, so type 0 picks CLAMP, and any other value, including null, picks
    // REPEAT.
    val shader = LinearGradient(
        0f, 0f, 0f, (this.paint.textSize), Color.parseColor(startColor),
        Color.parseColor(endColor), if(type == Shader.TileMode.CLAMP.ordinal) Shader.TileMode.CLAMP else Shader.TileMode.REPEAT
    )
    this.paint.shader = shader
    invalidate()
}
