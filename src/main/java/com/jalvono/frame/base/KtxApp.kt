package com.jalvono.frame.base

import android.app.Application
import com.zm.common.BaseApplication

/**
 * The framework's application: the one that the common framework's BaseApplication holds.
 */
object Ktx {
    /**
     * Read on each access, so it always follows what BaseApplication.app holds at that moment.
     */
    val app: Application get() = BaseApplication.app
}
