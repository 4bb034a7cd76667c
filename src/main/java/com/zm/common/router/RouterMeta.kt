/*
 * A mutable route record holding a path, a name, a target class and properties.
 */
package com.zm.common.router

data class RouterMeta(
        var path: String?,
        var name: String?,
        var component: Class<*>?,
        var props: Map<String, *>
)
