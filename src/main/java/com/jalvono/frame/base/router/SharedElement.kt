/*
 * Pairs a view with a transition name; both are mutable and non-null.
 */
package com.jalvono.frame.base.router

import android.view.View

data class SharedElement(
    var view: View,
    var transitionName: String,
)
