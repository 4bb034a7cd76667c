/*
 * Collects screen helpers in a companion object: density buckets, screen size, dp/px/sp
 * conversion, bar heights, orientation, window dimming and brightness. Several helpers read
 * BaseApplication.app or BaseActivity.activity instead of taking a context, and fall back to 0 or
 * skip the work when that is null. spToPx and DP_ROUNDED do not fall back and need the app set.
 * Brightness uses two scales. The system setting runs 0..255 and is read and written through
 * Settings.System. The window override runs 0..1 and is set through the window's layout params.
 * The percentage helpers convert 0..100 to and from 0..255.
 */
package com.zm.common.util

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Resources
import android.graphics.Point
import android.provider.Settings
import android.util.TypedValue
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication
import selviria.ad.R

class ScreenUtils {
    /**
     * Density buckets returned by getDisply, listed from densest to least dense.
     */
    enum class EScreenDensity {
        XXHDPI,
        XHDPI,
        HDPI,
        MDPI
    }

    companion object {
        /**
         * 判断屏幕密度
         *
         * @param context 上下文
         * @return 屏幕密度
         */
        fun getDisply(context: Context): EScreenDensity {
            // The buckets use inclusive upper bounds of 160 and 240 and an exclusive bound of 400.
            // So 160 gives MDPI, 240 gives HDPI, 320 gives XHDPI, and 400 or 480 give XXHDPI.
            val densityDpi = context.applicationContext.resources.displayMetrics.densityDpi
            return when {
                densityDpi <= 160 -> {
                    EScreenDensity.MDPI
                }
                densityDpi <= 240 -> {
                    EScreenDensity.HDPI
                }
                densityDpi < 400 -> {
                    EScreenDensity.XHDPI
                }
                else -> {
                    EScreenDensity.XXHDPI
                }
            }
        }

        /**
         * 获取当前手机分辨率的宽
         */
        fun getScreenWidth(): Int {
            // Width comes from the application's display metrics, while getScreenHeight uses the
            // display's real size, so the two values can describe differently sized areas when
            // system bars take space.
            return BaseApplication.app?.resources?.displayMetrics?.widthPixels ?: 0
        }

        /**
         * 获取当前手机分辨率的高
         */
        fun getScreenHeight(): Int {
            val app = BaseApplication.app ?: return 0
            val manager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = manager.defaultDisplay
            val outPoint = Point()
            // getRealSize reports the full display size without subtracting system decorations.
            display.getRealSize(outPoint)
            return outPoint.y
        }


        /**
         * Converts dp to px
         */
        fun dpToPx(dp:Float): Float {
            // Uses the system resources' density, not the app's. At density 3.0, 10dp gives 30px.
            return dp * Resources.getSystem().displayMetrics.density
        }

        /**
         * Converts dp to int px
         */
        fun dpToPxInt(dp:Float): Int {
            // Adds 0.5 before truncating, which rounds positive values to the nearest whole
            // number. At density 2.75, 1dp is 2.75px, plus 0.5 is 3.25, which truncates to 3.
            return (dpToPx(dp) + 0.5f).toInt()
        }

        /**
         * Converts px to dp
         */
        fun pxToDp(px:Float): Float {
            return px / Resources.getSystem().displayMetrics.density
        }

        /**
         * Converts px to int dp
         */
        fun pxToDpInt(px:Float): Int {
            return (pxToDp(px) + 0.5f).toInt()
        }

        /**
         * Px to sp
         */
        fun pxToSp(pxValue:Float):Float{
            val app = BaseApplication.app?:return 0f
            // scaledDensity includes the user's font scale, so the result follows the system text
            // size. Returns 0 when the application is not set.
            val scale = app.resources.displayMetrics.scaledDensity
            return pxValue/scale
        }

        /**
         * Sp to px
         */
        fun spToPx(spValue:Float):Float{
            // Needs BaseApplication.app to be set, because the !! throws NullPointerException
            // otherwise.
            return spValue * BaseApplication.app!!.resources.displayMetrics.scaledDensity
        }

        fun getStatusBarHeight(context: Context): Int {
            val resources = context.resources
            // Looks up the framework dimension by name. A missing resource gives id 0, and the
            // method then returns 0.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }

        fun getActionBarSize(context: Context): Int {
            val tv = TypedValue()
            // Resolves the theme's actionBarSize attribute and converts its packed dimension value
            // to pixels. Returns 0 when the theme does not define the attribute.
            return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true))
                TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
            else 0
        }

        /**
         * Check if device orientation is landscape
         */
        fun isLandscape(context: Context):Boolean{
            return context.resources.configuration.orientation == ORIENTATION_LANDSCAPE
        }

        /**
         * Check if device orientation is portrait
         */
        fun isPortrait(context: Context):Boolean{
            return context.resources.configuration.orientation == ORIENTATION_PORTRAIT
        }

        /**
         * Animates the window alpha between the two values over 500 ms. Each frame writes the
         * layout params back through window.attributes, because changes to the params take effect
         * only when they are set on the window.
         */
        fun dimBackground(from: Float, to: Float, context: Activity) {
            val window = context.window
            val valueAnimator = ValueAnimator.ofFloat(from, to)
            valueAnimator.duration = 500
            valueAnimator.addUpdateListener {
                val attributes = window.attributes
                attributes.alpha = it.animatedValue as Float
                window.attributes = attributes
            }
            valueAnimator.start()
        }

        /**
         * DP_0 is a plain zero. DP_ROUNDED is read from the dp_1 dimension on first access, so
         * BaseApplication.app must be set by then.
         */
        val DP_0 = 0f
        val DP_ROUNDED: Float by lazy {
            BaseApplication.app!!.resources.getDimension(R.dimen.dp_1)
        }

        /**
         * 判断屏幕是否开启自动亮度调节
         * @return true: 自动亮度开启
         *         false: 自动亮度关闭
         */
        fun isAutoBrightness(activity: Activity?): Boolean {
            // Reports false when the brightness mode setting is absent.
            var automicBrightness = false
            try {
                automicBrightness = Settings.System.getInt(
                    activity?.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE
                ) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }

            return automicBrightness
        }

        /**
         * 停止自动亮度调节
         */
        fun stopAutoBrightness(activity: Activity?) {
            // Writes the system-wide brightness mode, not a per-window value. No exception from
            // putInt is caught here.
            Settings.System.putInt(
                activity?.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        }

        /**
         * 开启亮度自动调节
         */
        fun startAutoBrightness(activity: Activity?) {
            Settings.System.putInt(
                activity?.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            )
        }

        /**
         * 获取屏幕的亮度
         *
         * @return int(0~100)
         */
        fun getScreenBrightness(): Int {
            // Rescales 0..255 to a percentage, truncating. 128 gives 50.2, which is returned as
            // 50.
            return (getScreenBrightnessInt255() / 255f * 100).toInt()
        }

        /**
         * 获取屏幕的亮度
         *
         * @return int(0~255)
         */
        fun getScreenBrightnessInt255(): Int {
            val app = BaseApplication.app
            var nowBrightnessValue = 0
            try {
                nowBrightnessValue =
                    Settings.System.getInt(app?.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while reading the setting reports full brightness, 255.
                nowBrightnessValue = 255
            }
            return nowBrightnessValue
        }

        fun saveScreenBrightnessInt255(brightness: Int, context: Context) {
            var value = brightness
            // Values at or below 5 are raised to 5. There is no upper clamp, and write failures
            // are only printed.
            if (value <= 5) {
                value = 5
            }
            try {
                Settings.System.putInt(
                    context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, value
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 保存新的亮度值
         * @param brightness (0~100)
         */
        fun saveScreenBrightnessInt100(brightness: Int, context: Context) {
            // Converts a percentage to 0..255 with truncation. 50 gives 127.5, written as 127; 1
            // gives 2.55, which truncates to 2 and is then lifted to 5.
            saveScreenBrightnessInt255((brightness / 100F * 255f).toInt(), context)
        }

        /**
         * 保存新的屏幕亮度
         * @param brightness (0~100)
         */
        fun saveScreenBrightness(brightness: Float, context: Context) {
            // Same conversion for a fractional percentage. 33.3 gives about 84.9, written as 84.
            saveScreenBrightnessInt255((brightness / 100F * 255f).toInt(), context)
        }

        /**
         * 设置屏幕的亮度
         * @param brightness 亮度值
         */
        fun setScreenBrightness(brightness: Float, activity: Activity?) {
            // Sets a per-window override on the 0..1 scale without changing the system setting. A
            // null activity or window does nothing.
            activity?.window?.let {
                val layoutParams = it.attributes
                layoutParams.screenBrightness = brightness
                it.attributes = layoutParams
            }
        }

        fun setNightScreenBrightness() {
            var brightness = getScreenBrightness()
            // The brightness is a percentage: capped at 30, then scaled to 0..1. For example, 80
            // becomes 30, giving 0.3.
            if (brightness >= 30) {
                brightness = 30
            }
            // Applied to the window of BaseActivity.activity; nothing happens when it is null.
            setScreenBrightness(brightness * 1.0f / 100, BaseActivity.activity)
        }

        /**
         * 获取系统亮度
         */
        fun getSystemBrightness(): Int {
            try {
                // Reads the raw 0..255 system setting. Only a missing setting is caught, and it
                // yields 0.
                return Settings.System.getInt(
                    BaseActivity.activity?.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS
                )
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }

            return 0
        }

        /**
         * 更改app亮度
         */
        fun changeAppBrightness(brightness: Int) {
            val activity = BaseActivity.activity
            val window = activity?.window
            val lp = window?.attributes
            // -1 clears the window override, so the system brightness applies again.
            if (brightness == -1) {
                lp?.screenBrightness = BRIGHTNESS_OVERRIDE_NONE
            } else {
                var bh = brightness
                // Zero or negative input is lifted to 1 before scaling. So 0 gives 1/255, about
                // 0.004, and 255 gives 1.0.
                if (bh <= 0) {
                    bh = 1
                }
                lp?.screenBrightness = bh / 255f
            }
            // Writing lp back is what applies the change. With no current activity, both window
            // and lp are null and nothing is set.
            window?.attributes = lp
        }
    }
}
