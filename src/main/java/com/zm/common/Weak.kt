package com.zm.common

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A non-null property held through a WeakReference; reading it before it is set, or after its
 * value was collected, throws.
 */
class Weak<T : Any> : ReadWriteProperty<Any?, T> {
    private var ref: WeakReference<T>? = null

    /**
     * A collected value reads as unset and throws the same exception as one never set.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        ref?.get() ?: throw IllegalStateException("${property.name} is not set")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Each set replaces the reference, so only the latest value is held.
        ref = WeakReference(value)
    }
}
