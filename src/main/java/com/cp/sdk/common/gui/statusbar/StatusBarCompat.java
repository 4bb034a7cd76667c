/*
 * Chooses a status bar colour or translucency routine by API level. Lollipop and later go to
 * StatusBarCompatLollipop, KitKat goes to StatusBarCompatKitKat, and nothing happens below KitKat.
 * Colours can first be darkened by an alpha value through calculateStatusBarColor.
 */
package com.cp.sdk.common.gui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * @description 状态栏透明图标兼容类
 */

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int statusColor, int statusbarAlpha) {
        // Here alpha darkens the colour toward black rather than making the bar see-through.
        int color = calculateStatusBarColor(statusColor, statusbarAlpha);
        setStatusBarColor(activity, color, true);
    }

    public static void setStatusBarColor(Activity activity, int statusColor, boolean isFit) {
        // 6.0以下白色状态栏按30的透明度加深
        if (Color.WHITE == statusColor && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusColor = calculateStatusBarColor(statusColor, 30);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, statusColor, isFit);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColor(activity, statusColor);
        }
    }

    public static void translucentStatusBar(Activity hostActivity, boolean statusViewFitSystem) {
        // Below Android M hideStatusBarBackground is false; on M and later it is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            translucentStatusBar(hostActivity, statusViewFitSystem, false);
        } else {
            translucentStatusBar(hostActivity, statusViewFitSystem, true);
        }
    }

    public static void translucentStatusBar(Activity hostActivity, boolean statusViewFitSystem, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(hostActivity, statusViewFitSystem, hideStatusBarBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.translucentStatusBar(hostActivity);
        }
    }

    /**
     * 计算状态栏颜色
     *
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    static int calculateStatusBarColor(int color, int alpha) {
        // Each channel is scaled by 1 - alpha/255 and rounded, so alpha 0 keeps the colour and 255
        // gives black; for white with alpha 30, a ≈ 0.882 and 255 * 0.882 + 0.5 ≈ 225.5, giving
        // 225 per channel.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The result is always fully opaque; the input colour's own alpha byte is discarded.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
