/*
 * Holds a SharedElement-receiver block defaulting to empty, plus a vararg sharedElement entry
 * point.
 */
package com.jalvono.frame.base.router

class TransitionWrapper {

    var sharedElements: SharedElement.() -> Unit = {}

    fun sharedElement(vararg shareds: SharedElement.() -> Unit) {

    }
}
