package com.mx.seldabex

/**
 * Base of the launcher screen.
 */
open class BaseActivity : BaseCompatActivity()
