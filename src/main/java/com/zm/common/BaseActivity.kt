package com.zm.common

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the framework's screens: it keeps the screen in front, for the utilities that act on
 * the current window.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        activity = this
    }

    override fun onDestroy() {
        // Another screen may have resumed since; its reference must stay, so this one clears only
        // itself.
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }

    companion object {
        /** The screen last resumed, until it is destroyed. */
        var activity: Activity? = null
    }
}
