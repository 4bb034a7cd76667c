package com.zm.common.util

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** A pool for delayed and repeated background tasks, one thread a processor. */
fun createScheduleExecutors(): ScheduledExecutorService =
    Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors())
