package com.jalvono.frame.base

import android.app.Application

/**
 * app上下文，首次访问时从 Ktx.app 获取
 */
val appContext: Application by lazy { Ktx.app }
