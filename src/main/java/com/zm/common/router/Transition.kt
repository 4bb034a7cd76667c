package com.zm.common.router

/**
 * transition takes a TransitionWrapper receiver block but never runs it; test calls it with an
 * empty block.
 */
fun test() {
    transition {

    }
}

fun transition(init: TransitionWrapper.() -> Unit) {

}
