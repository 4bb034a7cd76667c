/*
 * Holds one switch record: the qid it applies to, a state whose value 1 makes setHwSwitchState use
 * the record directly, and b, l and x, each enabling one flag when equal to 1.
 */
package com.mx.seldabex.hwSwich

data class HwSwitchEntity(
    /**
     * qid
     */
    var qid: String,

    val state: Int,

    /**
     * 是否初始化bhp
     */
    val b: Int,

    /**
     * 是否初始化lh
     */
    val l: Int,

    val x: Int
)
