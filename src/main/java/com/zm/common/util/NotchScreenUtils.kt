/*
 * Finds out whether the screen has a notch, how tall it is, and how tall the navigation bar is. It
 * combines the Android P display cutout API with vendor checks for Huawei, OPPO, VIVO and Xiaomi,
 * most of them done through reflection or system properties. Every lookup reads the shared
 * BaseApplication.app. The cutout lookups also read BaseActivity.activity, so they only give
 * results while an activity window is attached. Failed lookups are caught and turned into false or
 * 0, so callers always get a plain value.
 */
package com.zm.common.util

import android.content.Context
import android.os.Build
import android.view.DisplayCutout
import android.view.View
import android.view.ViewConfiguration
import android.view.Window

import com.zm.common.BaseActivity
import com.zm.common.BaseApplication

import java.lang.reflect.InvocationTargetException

object NotchScreenUtils {
    /**
     * 是否有刘海屏幕
     */
    fun hasNotchScreen(): Boolean {
        // Short-circuits left to right, so the Huawei reflection runs first and later checks are
        // skipped once one returns true.
        return hasNotchInScreenAtHW() || hasNotchAtOPPO() || hasNotchAtVIVO() || hasNotchAtAndroidP() || hasNotchInScreenAtXiaoMi()
    }

    /**
     * 获取刘海高度
     *
     * @return 刘海高度，无刘海时为0
     */
    val notchSize: Int
        get() {
            // The cutout inset wins only when positive. With no activity, a pre-P device or an
            // inset of 0, takeIf yields null and the vendor chain runs. That chain checks Xiaomi
            // before Huawei, which differs from the order in hasNotchScreen.
            return getNotchSizeAtAndroidP().takeIf {
                it > 0
            } ?: if (hasNotchInScreenAtXiaoMi())
                getNotchSizeAtXiaoMi()
            else if (hasNotchInScreenAtHW())
                getNotchSizeAtHW()
            else if (hasNotchAtOPPO())
                getNotchSizeAtOPPO()
            else if (hasNotchAtVIVO())
                getNotchSizeAtVIVO()
            else
                0
        }

    private fun hasNotchInScreenAtXiaoMi(): Boolean {
        // Only a property value of exactly 1 counts as a notch. The default 0, used when the key
        // is missing, means no notch.
        return hasNotchInScreenAtXiaoMi(KEY_XIAO_MI, BaseApplication.app.applicationContext) == 1
    }

    /**
     * Xiaomi
     * 获取小米刘海屏参数
     *
     * @param key      “ro.miui.notch”表示刘海屏
     * @param context  上下文
     * @return 1表示是刘海屏，0表示非刘海屏
     */
    private fun hasNotchInScreenAtXiaoMi(key: String, context: Context?): Int {
        // Stays 0 when the manufacturer is not Xiaomi or when any of the caught reflection errors
        // occurs.
        var ret = 0
        if (isXiaomi()) {
            try {
                val classLoader = context?.classLoader
                val c = classLoader?.loadClass(SYSTEM_PROPERTIES_CLASS)
                // Resolves SystemProperties.getInt(String, int) so that 0 can be passed as the
                // default for a missing key.
                val get = c?.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                ret = get?.invoke(c, key, 0) as Int
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * 当前手机制造商是否为小米
     *
     * @return 是否为小米
     */
    private fun isXiaomi(): Boolean {
        // Exact, case-sensitive comparison with the manufacturer string.
        return "Xiaomi" == Build.MANUFACTURER
    }

    /**
     * Xiaomi
     * 获取小米刘海高度，取不到时使用状态栏高度
     *
     * @return 0（默认） or result
     */
    private fun getNotchSizeAtXiaoMi(): Int {
        var result = 0
        BaseApplication.app?.let {
            // getIdentifier returns 0 when the resource does not exist, so only positive ids are
            // read. Without notch_height, the status bar height is used instead, and without both
            // the result is 0.
            val resourceId: Int = it.resources.getIdentifier(NOTCH_HEIGHT, DIMENSION, ANDROID)
            result = if (resourceId > 0) {
                it.resources.getDimensionPixelSize(resourceId)
            } else {
                val statusBarHeightId = it.resources.getIdentifier(STATUS_BAR_HEIGHT, DIMENSION, ANDROID)
                if (statusBarHeightId > 0) it.resources.getDimensionPixelSize(statusBarHeightId) else 0
            }
        }
        return result
    }

    /**
     * HUAWEI
     * 获取华为刘海屏参数
     * Huawei
     *
     * @return 是否有刘海屏，true：是 false：否
     */
    private fun hasNotchInScreenAtHW(): Boolean {
        var ret = false
        try {
            val classLoader = BaseApplication.app?.classLoader
            val hwNotchSizeUtil = classLoader?.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil?.getMethod("hasNotchInScreen")
            // Any Throwable, such as the class being absent on non-Huawei devices, leaves the
            // result false.
            ret = get?.invoke(hwNotchSizeUtil) as Boolean
        } catch (ignored: Throwable) {
        }
        return ret
    }

    /**
     * Huawei
     * 获取华为刘海高度
     * result[0]:刘海尺寸：width result[1]:刘海尺寸：height
     *
     * @return 刘海高度，取不到时为0
     */
    private fun getNotchSizeAtHW(): Int {
        var result = IntArray(0)
        try {
            val classLoader = BaseApplication.app.classLoader
            val hwNotchSizeUtil = classLoader?.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil?.getMethod("getNotchSize")
            result = get?.invoke(hwNotchSizeUtil) as IntArray
        } catch (ignored: Exception) {
        }
        // The array is expected to hold width and height, so only a two-element array gives its
        // second entry. Any other size gives 0.
        return if (result != null && result.size == 2) result[1] else 0
    }

    /**
     * OPPO
     * 是否有刘海屏幕
     * @return 是否有刘海屏：true or false
     */
    private fun hasNotchAtOPPO(): Boolean {
        // Only tests whether the package manager reports this feature flag. A null app or manager
        // gives false.
        return BaseApplication.app?.packageManager?.hasSystemFeature(FEATURE_OPPO) ?: false
    }

    /**
     * VIVO
     * 是否有刘海屏幕
     *
     * @return 是否有刘海屏：true or false
     */
    fun hasNotchAtVIVO(): Boolean {
        return try {
            val classLoader = BaseApplication.app?.classLoader
            val ftFeature = classLoader?.loadClass("android.util.FtFeature")
            val method = ftFeature?.getMethod("isFeatureSupport", Int::class.javaPrimitiveType!!)
            // The constant is passed unchanged to isFeatureSupport. A missing class or method, or
            // any other failure, gives false.
            method?.invoke(ftFeature, 0x00000020) as Boolean
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * VIVO
     * 获取VIVO刘海屏的高度
     *
     * @return 32dp 对应的像素值
     */
    private fun getNotchSizeAtVIVO(): Int {
        // Fixed height of 32dp, converted to pixels by ScreenUtils.dpToPx.
        return ScreenUtils.dpToPx(32f).toInt()
    }

    /**
     * Android P
     * 是否有刘海屏
     * @return true：是 false：否
     */
    private fun hasNotchAtAndroidP(): Boolean {
        return displayCutout != null
    }

    /**
     * Android P
     * 获取是否存在刘海参数
     *
     * @return 是否存在刘海参数
     */
    private val displayCutout: DisplayCutout?
        get() {
            return try {
                // Is null when no activity is current, or before the decor view is attached and
                // rootWindowInsets exists. Either case reads as no cutout.
                val window: Window? = BaseActivity.activity?.window
                val decorView: View? = window?.decorView
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) decorView?.rootWindowInsets?.displayCutout else null
            } catch (e: Exception) {
                null
            }
        }

    private fun getNotchSizeAtAndroidP(): Int {
        // Only the top safe inset is used, so a cutout that affects only another edge gives 0 and
        // leaves the decision to the vendor checks.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) displayCutout?.safeInsetTop ?: 0 else 0
    }

    fun getNavigationBarHeight(): Int {
        var result = 0
        BaseApplication.app?.let {
            // 判断是否有底部navbar的方式:判断物理按钮是否存在
            if (hasNavBar(it)) {
                val res = it.resources
                // Read only when hasNavBar is true. Otherwise the result stays 0, and it also
                // stays 0 when the dimension is not defined.
                val resourceId = res.getIdentifier("navigation_bar_height", DIMENSION, ANDROID)
                if (resourceId > 0) {
                    result = res.getDimensionPixelSize(resourceId)
                }
            }
        }
        return result
    }

    /**
     * 检查是否存在NavigationBar
     */
    fun hasNavBar(context: Context): Boolean {
        val res = context.resources
        // Looks up the framework boolean config_showNavigationBar. When it exists, the
        // qemu.hw.mainkeys property can override it: "1" forces no bar, "0" forces a bar, and any
        // other value keeps the config. Without the resource, a device with no permanent menu key
        // is treated as having a bar.
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        if (resourceId != 0) {
            var hasNav = res.getBoolean(resourceId)
            // check override flag
            val sNavBarOverride = getNavBarOverride()
            if ("1" == sNavBarOverride) {
                hasNav = false
            } else if ("0" == sNavBarOverride) {
                hasNav = true
            }
            return hasNav
        } else { // fallback
            // 判断物理按键是否存在
            return !ViewConfiguration.get(context).hasPermanentMenuKey()
        }
    }

    /**
     * 判断 虚拟键盘是否被禁用
     */
    private fun getNavBarOverride(): String? {
        var sNavBarOverride: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is reached by reflection and made accessible before the call.
                // Any failure gives null, which applies no override.
                val c = Class.forName(SYSTEM_PROPERTIES_CLASS)
                val m = c.getDeclaredMethod("get", String::class.java)
                m.isAccessible = true
                sNavBarOverride = m.invoke(null, "qemu.hw.mainkeys") as String
            } catch (e: Throwable) {
                sNavBarOverride = null
            }

        }
        return sNavBarOverride
    }

    /**
     * OPPO
     * 获取OPPO刘海屏的高度
     *
     * @return 固定值80（px）
     */
    private fun getNotchSizeAtOPPO(): Int {
        // Fixed pixel value that does not scale with screen density.
        return 80
    }

    /**
     * 刘海参数
     */
    private val ANDROID = "android"
    /**
     * These strings are passed to getIdentifier as name, type and package for the framework's own
     * resources.
     */
    private val NOTCH_HEIGHT = "notch_height"
    private val DIMENSION = "dimen"
    private val STATUS_BAR_HEIGHT = "status_bar_height"

    /**
     * 小米刘海参数
     */
    private val KEY_XIAO_MI = "ro.miui.notch"
    private val SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties"

    /**
     * OPPO 刘海屏全面屏参数
     */
    private val FEATURE_OPPO = "com.oppo.feature.screen.heteromorphism"

}
