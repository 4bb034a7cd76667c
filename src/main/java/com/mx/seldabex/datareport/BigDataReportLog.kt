package com.mx.seldabex.datareport

object BigDataReportLog {

    /**
     * TAG is only the default for the tag parameter of d.
     */
    const val TAG = "BigDataReportTag"

    // Logging is disabled; messages are discarded.
    fun d(msg: String, tag: String = TAG) {
    }
}
