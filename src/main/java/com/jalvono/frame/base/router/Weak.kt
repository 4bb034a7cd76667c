package com.jalvono.frame.base.router

/** The framework's weak property delegate is the common framework's. */
typealias Weak<T> = com.zm.common.Weak<T>
