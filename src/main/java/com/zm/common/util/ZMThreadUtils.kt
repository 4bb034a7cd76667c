/*
 * Runs tasks off the calling thread on a single lazily created scheduled executor. A task can run
 * once after a delay, at once, or repeatedly with delayMill between the end of one run and the
 * start of the next.
 */
package com.zm.common.util

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object ZMThreadUtils {
    private val scheduleExecutors: ScheduledExecutorService by lazy {
        createScheduleExecutors()
    }

    /**
     * 延迟任务
     *
     * @param delayMill
     * @param task
     */
    @JvmStatic
    fun runDelayInSubThread(delayMill: Long, task: (() -> Unit)) {
        scheduleExecutors.schedule(Runnable { task() }, delayMill, TimeUnit.MILLISECONDS)
    }

    /**
     * 立即执行任务
     *
     * @param task
     */
    @JvmStatic
    fun runNowInSubThread(task: () -> Unit) {
        // A zero delay in seconds is the same as zero milliseconds, so the task runs as soon as
        // the executor can take it.
        scheduleExecutors.schedule(Runnable { task() }, 0L, TimeUnit.SECONDS)
    }

    /**
     * 循环任务
     *
     * @param delayMill
     * @param task
     */
    @JvmStatic
    fun runLoopInSubThread(delayMill: Long, task: () -> Unit) {
        scheduleExecutors.schedule(Runnable {
            task()
            // The next run is scheduled only after task returns. If task throws, this line is
            // skipped and the loop stops. No handle is returned, so callers cannot cancel the
            // loop.
            runLoopInSubThread(delayMill, task)
        }, delayMill, TimeUnit.MILLISECONDS)
    }
}
