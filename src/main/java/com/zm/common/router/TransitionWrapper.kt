package com.zm.common.router

class TransitionWrapper {

    /**
     * Receiver lambda run against a SharedElement; defaults to doing nothing.
     */
    var sharedElements: SharedElement.() -> Unit = {}


    fun sharedElement(vararg shareds: SharedElement.() -> Unit) {

    }
}
