package com.zm.common.util

/**
 * Tells DialogPool whether its dialog may show now; while it answers false the dialog waits.
 */
interface DialogChecker {
    /**
     * A true answer lets DialogPool show the dialog now; false leaves it queued.
     */
    fun check(): Boolean
}
