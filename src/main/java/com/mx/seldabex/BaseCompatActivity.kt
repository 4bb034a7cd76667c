package com.mx.seldabex

import com.zm.common.BaseActivity

/**
 * Base of the app's screens.
 */
open class BaseCompatActivity : BaseActivity()
