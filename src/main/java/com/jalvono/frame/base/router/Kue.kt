/*
 * Holds one Kue instance, created lazily on the first read of kue and shared after that.
 */
package com.jalvono.frame.base.router

class Kue {

    companion object {

        private val kueDelegate = lazy {
            Kue()
        }

        val kue: Kue
            get() = kueDelegate.value
    }

}
