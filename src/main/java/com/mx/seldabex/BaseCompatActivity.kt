package com.mx.seldabex

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens.
 */
open class BaseCompatActivity : AppCompatActivity()
