/*
 * Treats a fragment as dead when its activity is missing, finishing or destroyed.
 */
package com.zm.common.util

import androidx.fragment.app.Fragment

object ActivityUtils {

    fun isActivityDead(fragment: Fragment) =
        fragment.activity?.run { isFinishing || isDestroyed } ?: true

}
