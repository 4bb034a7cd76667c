/*
 * Carries one route's path, name, component class and props; the first three may be null.
 */
package com.jalvono.frame.base.router

data class RouterMeta(
    var path: String?,
    var name: String?,
    var component: Class<*>?,
    var props: Map<String, *>
)
