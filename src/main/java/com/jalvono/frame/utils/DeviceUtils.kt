package com.jalvono.frame.utils

import com.jalvono.frame.utils.delegate.EmptyDelegate

object DeviceUtils {
    // Only positive values are accepted; anything else keeps the previous value
    var UID : Int = 0
        set(value) {
            // Until a positive value is assigned, reads return the initial 0.
            if (value > 0) {
                field = value
            }
        }
    var QID : String by EmptyDelegate()
    var UDI : String by EmptyDelegate()

}
