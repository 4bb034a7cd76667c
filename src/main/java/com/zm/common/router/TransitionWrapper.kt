/*
 * Holds a SharedElement configuration lambda, which defaults to an empty block.
 */
package com.zm.common.router

import com.jalvono.frame.base.router.SharedElement

class TransitionWrapper {

    var sharedElements: SharedElement.() -> Unit = {}


    fun sharedElement(vararg shareds: SharedElement.() -> Unit) {

    }
}
