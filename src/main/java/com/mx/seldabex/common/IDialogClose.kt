/*
 * Single-method callback, onClose, taking no arguments and returning nothing.
 */
package com.mx.seldabex.common

interface IDialogClose {
    fun onClose()
}
