package com.android.sdk.lib.common.util

/**
 * The ad code's name for com.zm.common.util.ScreenUtils (the com.android.sdk.lib.common package is
 * the zm common library under its other name); it also reads the width as the property screenWidth.
 */
object ScreenUtils {
    val screenWidth: Int
        /**
         * JvmName keeps this getter as screenWidth(); getScreenWidth() would clash with the
         * function below.
         */
        @JvmName("screenWidth") get() = getScreenWidth()

    fun getScreenWidth(): Int = com.zm.common.util.ScreenUtils.getScreenWidth()

    fun dpToPx(dp: Float): Float = com.zm.common.util.ScreenUtils.dpToPx(dp)
}
