/*
 * Property delegate for a String that ignores empty assignments: it logs a warning with the
 * property name and keeps the previous value, which starts as empty.
 */
package selviria.ad.device

import kotlin.reflect.KProperty

class StringDelegate {
    private var value = ""

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        if (value.isEmpty()) {
            Logger.tag("LogDelegate").warn("${property.name} is empty in $thisRef")
        } else {
            this@StringDelegate.value = value
        }
    }
}
