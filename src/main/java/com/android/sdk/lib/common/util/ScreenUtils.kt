package com.android.sdk.lib.common.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * Sizes of the screen in pixels, as the ad dialogs read them (one version as the property
 * screenWidth, another as getScreenWidth()).
 */
object ScreenUtils {
    val screenWidth: Int
        @JvmName("screenWidth") get() = getScreenWidth()

    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}
