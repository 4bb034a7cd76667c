/*
 * A plain data holder. Its text fields all start as empty strings, the optional bitmap starts as
 * null, and color starts at 0 until a caller sets them.
 */
package com.mx.seldabex.mainframe

import android.graphics.Bitmap

class Detail {
    var cn: String
    var en: String
    var level: String
    var tel: String
    var address: String
    var imageurl: String
    var bitmap: Bitmap? = null

    var color = 0

    init {
        cn = ""
        en = ""
        level = ""
        tel = ""
        address = ""
        imageurl = ""
    }
}
