/*
 * Data class pairing a display string with a mutable checked flag, shown by MyAdapter.
 */
package com.mx.seldabex.common

data class SelectBean(var s:String,var checked:Boolean){ }
