/*
 * Offers a transition entry point taking a TransitionWrapper-receiver block, which test calls
 * empty.
 */
package com.jalvono.frame.base.router

fun test() {
    transition {
    }
}


fun transition(init: TransitionWrapper.() -> Unit) {
}
