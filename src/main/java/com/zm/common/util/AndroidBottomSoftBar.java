/*
 * Pads the bottom of a watched view by the gap between the display's real height and its reported
 * height, recomputing the padding from a global-layout listener whenever the reported height
 * changes. Instances come only from assistActivity, and each stays reachable through the listener
 * it registers on the view.
 */
package com.zm.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidBottomSoftBar {
    private View mViewObserved;//被监听的视图
    /**
     * Starts at 0, so the first layout pass applies the padding unless the display height reads 0.
     */
    private int usableHeightPrevious;//上次记录的屏幕可用高度
    private ViewGroup.LayoutParams frameLayoutParams;//被监听视图的布局参数

    private AndroidBottomSoftBar(View viewObserved, final Activity activity) {
        this.mViewObserved = viewObserved;
        //给View添加全局的布局监听器
        viewObserved.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //动态修改底部布局，避免被虚拟导航栏遮挡
                resetLayoutByUsableHeight(activity);
            }
        });
        //获取被监听视图的布局属性
        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    public static void assistActivity(View viewObserved, Activity activity) {
        new AndroidBottomSoftBar(viewObserved, activity);
    }

    /**
     * 重新布局:重新设置底部布局的padding
     */
    private void resetLayoutByUsableHeight(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        //当前可见布局高度和类变量中保存的高度做比较，如果不等，则更新当前可见布局高度
        int usableHeightNow = wm.getDefaultDisplay().getHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Replaces all four paddings, zeroing any left, top or right padding the view had.
            mViewObserved.setPadding(0, 0, 0, getVirtualKeyHeight(activity));//底部布局为导航栏的高度
            mViewObserved.requestLayout();//重新布局
            //将现在最新的和已有相对高度做对比并做赋值
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 获取虚拟按键的高度：屏幕真实高度减去可用显示高度
     *
     * @param context 上下文
     * @return 虚拟按键的高度
     */
    public static int getVirtualKeyHeight(Activity context) {
        int heightOuter = 0;
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c;
        try {
            c = Class.forName("android.view.Display");
            // getRealMetrics is looked up and invoked by reflection; if that throws, heightOuter
            // stays 0.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            heightOuter = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int heightInner = context.getWindowManager().getDefaultDisplay().getHeight();
        // For example, a real height of 2340 and a reported height of 2208 give 132 pixels of
        // padding.
        return heightOuter - heightInner;
    }
}
