/*
 * Lists the transition choices that KueRouter's push maps onto fragment transactions.
 */
package com.jalvono.frame.base.router

/**
 * 路由切换动画
 */
enum class Animations {
    DEFAULT,
    CLOSE,
    OPEN,
    FADE,
    NONE
}
