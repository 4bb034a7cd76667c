/*
 * Keeps one DialogPool per string key behind a ReentrantLock. create returns the existing pool or
 * registers a new one without starting it. Both destroy overloads remove the pool from the map and
 * stop it.
 */
package com.zm.common.util

import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

object DialogPoolManager {

    private val poolMap = HashMap<String, DialogPool>()
    private val lock = ReentrantLock()

    fun create(key: String): DialogPool = lock.lock {
        if (poolMap[key] == null) {
            DialogPool().apply {
                poolMap[key] = this
            }
        }
        poolMap[key]!!
    }

    fun destroy(dialogPool: DialogPool) = lock.lock {
        for ((k, v) in poolMap) {
            if (v == dialogPool) {
                dialogPool.destroyPool()
                poolMap.remove(k)
                // Breaking right after the removal stops iteration over the modified HashMap,
                // which would otherwise throw ConcurrentModificationException.
                break
            }
        }
    }

    fun destroy(key: String) {
        lock.lock {
            poolMap.remove(key)?.destroyPool()
        }
    }

    private fun DialogPool.destroyPool() = destroy()

    /**
     * Runs the block while holding the lock and unlocks in finally, even if the block throws.
     */
    private inline fun <R> Lock.lock(block: () -> R): R {
        lock()
        try {
            return block()
        } finally {
            unlock()
        }
    }
}
