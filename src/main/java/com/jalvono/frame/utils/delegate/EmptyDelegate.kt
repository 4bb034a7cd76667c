package com.jalvono.frame.utils.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String property that reads "" until a value is set.
 */
class EmptyDelegate : ReadWriteProperty<Any?, String> {
    /**
     * Each property needs its own instance, because a shared instance would share one value.
     */
    private var value = ""

    override fun getValue(thisRef: Any?, property: KProperty<*>): String = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        this.value = value
    }
}
