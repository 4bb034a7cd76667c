/*
 * ViewPager whose swiping can be switched off and whose page changes through setCurrentItem never
 * animate.
 */
package com.zm.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 禁止viewPager左右滑动
 */
class NavigationViewPager : ViewPager{
    /**
     * When false, both touch overrides return false, so pages change only through code.
     */
    var isSlidingEnable = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if(isSlidingEnable)  super.onTouchEvent(ev) else false  //左右滑动的监听
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Not intercepting leaves the gesture with the child views.
        return if(isSlidingEnable)  super.onInterceptTouchEvent(ev) else false
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)  //切换时,设置不带滑动效果
    }
}
