package com.mx.seldabex

/**
 * Immutable pair. The units of delay and period are set by its users.
 */
data class StartAppConfig(val delay: Int, val period: Int) : BaseEntity()
