/*
 * Shows a message as a toast centred on screen, using a custom inflated layout whose toast_text
 * view receives the text; the two methods differ only in duration.
 */
package com.jalvono.frame.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

object ToastUtils {
    fun showSmallToast(context: Context, tvStr: String?) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(tvStr)) {
            return
        }
        try {
            val toast = Toast(context)
            // Inflated with no parent, so the view belongs only to this toast.
            val view = LayoutInflater.from(context).inflate(R.layout.toast_small_publish_success, null)
            val tv = view.findViewById(R.id.toast_text) as TextView
            tv.text = tvStr
            toast.view = view
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        } catch (e: Exception) {
            // Any failure while inflating or showing is only printed, so callers never see an
            // exception.
            e.printStackTrace()
        }
    }

    fun showLongToast(context: Context, tvStr: String?) {
        if (TextUtils.isEmpty(tvStr)) {
            return
        }
        try {
            val toast = Toast(context)
            val view = LayoutInflater.from(context).inflate(R.layout.toast_small_publish_success, null)
            val tv = view.findViewById(R.id.toast_text) as TextView
            tv.text = tvStr
            toast.view = view
            toast.setGravity(Gravity.CENTER, 0, 0)
            // Same as the short toast except for this longer duration.
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
