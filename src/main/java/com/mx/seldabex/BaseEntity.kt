package com.mx.seldabex

/**
 * Base of the app's data entities.
 */
open class BaseEntity
