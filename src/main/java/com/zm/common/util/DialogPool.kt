/*
 * Shows queued dialog fragments one at a time on the main thread, lowest priority value first. A
 * worker thread created by start waits on a shared lock and, each time it is woken, posts a SHOW
 * message for the queue head to a main-looper handler. The handler shows that head once its
 * checker passes, retrying each second otherwise. It then polls every second with CHECK_DISMISS
 * until the dialog is no longer showing, removes it and wakes the worker for the next one. The
 * queue, lock and stop flag are shared by put, start, destroy, the worker and the handler, and
 * start must run before any message is acted on.
 */
package com.zm.common.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

open class DialogPool {

    /**
     * The live worker: a worker loops only while it is this one, and the handler ignores every
     * message until it is set.
     */
    private lateinit var currentThread: Thread

    companion object {
        //显示
        private const val SHOW = 0
        //消失检测
        private const val CHECK_DISMISS = 1
    }

    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message?) {
            // Messages arriving before start, after destroy, or after the worker is interrupted
            // are dropped.
            if (msg == null || !this@DialogPool::currentThread.isInitialized || currentThread.isInterrupted || stop.get()) {
                Timber.tag("DialogPool").d("no handle")
                return
            }
            Timber.tag("DialogPool").d("msg = ${msg.what}")
            when (msg.what) {
                SHOW -> (msg.obj as? PriorityDialog)?.let { dialog ->
                    synchronized(lock) {
                        // A message for a dialog that is no longer the head, for example after a
                        // lower priority value was put, is dropped and the worker is woken to post
                        // the new head.
                        if (queue.peek() == dialog) {
                            // If the checker refuses, the same dialog is retried after 1000 ms and
                            // stays in the queue, so nothing behind it shows meanwhile.
                            if (dialog.checker.check()) {
                                dialog.show()
                                val message = Message.obtain().apply {
                                    obj = dialog
                                    what = CHECK_DISMISS
                                }
                                // Starts the once-a-second dismissal poll; the dialog stays at the
                                // head until the poll sees it gone.
                                sendMessageDelayed(message, 1000)
                            } else {
                                val message = Message.obtain().apply {
                                    obj = dialog
                                    what = SHOW
                                }
                                sendMessageDelayed(message, 1000)
                            }
                        } else {
                            lock.notify()
                        }
                    }
                }
                CHECK_DISMISS -> (msg.obj as? PriorityDialog)?.let { dialog ->
                    if (!dialog.isShowing()) {
                        synchronized(lock) {
                            Timber.tag("DialogPool").d("dialog remove  = ${dialog.tag}")
                            // Only here does a shown dialog leave the queue, and notify lets the
                            // waiting worker post the next head.
                            queue.remove(dialog)
                            lock.notify()
                        }
                    } else {
                        val message = Message.obtain().apply {
                            obj = dialog
                            what = CHECK_DISMISS
                        }
                        sendMessageDelayed(message, 1000)
                    }
                }
            }
        }
    }

    /**
     * Ascending by priority: with values 0 and 5 queued, the dialog with 0 is the head and shows
     * first.
     */
    private val queue = PriorityQueue<PriorityDialog>(11, Comparator { first, second -> first.priority - second.priority })

    private val lock = java.lang.Object()
    private val stop = AtomicBoolean(false)

    /**
     * 将弹窗填入队列
     */
    fun put(dialog: PriorityDialog) {
        // After destroy, puts are ignored until start clears the stop flag.
        if (stop.get()) {
            return
        }
        synchronized(lock) {
            Timber.tag("DialogPool").d("thread = put")
            val isEmpty = queue.isEmpty()
            queue.add(dialog)
            // Only an empty queue needs a wake-up, because a non-empty one already has a head in
            // flight whose SHOW or CHECK_DISMISS handling wakes the worker later.
            if (isEmpty) {
                lock.notify()
            }
        }
    }

    /**
     * 启动线程开始逻辑
     */
    fun start() {
        synchronized(lock) {
            Timber.tag("DialogPool").d("thread = start")
            // A running pool is stopped, emptied and stripped of pending messages before a new
            // worker is created; the old worker ends as it wakes, since it is no longer the current
            // one.
            if (this::currentThread.isInitialized && !stop.get()) {
                Timber.tag("DialogPool").d("thread = reStart")
                handler.removeCallbacksAndMessages(null)
                queue.clear()
                stop.set(true)
                lock.notify()
            }
            stop.set(false)
            object : Thread() {
                override fun run() {
                    while (!stop.get() && this@DialogPool.currentThread == this) {
                        synchronized(lock) {
                            queue.peek()?.let {
                                val message = Message.obtain().apply {
                                    obj = it
                                    what = SHOW
                                }
                                handler.sendMessage(message)
                            }
                            Timber.tag("DialogPool").d("thread = $name + size = ${queue.size}")
                            // Wait releases the lock until put, the handler, start or destroy
                            // notifies. After waking, the loop re-checks stop and ownership, then
                            // posts the current head again.
                            lock.wait()
                        }
                    }
                }
            }.also { currentThread = it }.start()
        }
    }

    /**
     * 停止线程
     */
    fun destroy() {
        synchronized(lock) {
            Timber.tag("DialogPool").d("thread = destroy")
            // Does nothing if start never ran or the pool is already stopped.
            if (!this::currentThread.isInitialized || stop.get()) {
                return
            }
            // Removing pending messages and clearing the queue means no further dialog is shown,
            // and notify wakes the worker so it sees stop and exits.
            handler.removeCallbacksAndMessages(null)
            queue.clear()
            stop.set(true)
            lock.notify()
        }
    }


    /**
     * Pairs a dialog with the tag and manager used to add it and look it up; priority defaults to
     * 0, and the default checker always allows showing.
     */
    class PriorityDialog(
        val dialog: DialogFragment,
        val tag: String,
        val manager: FragmentManager,
        val priority: Int = 0,
        val checker: DialogChecker = object : DialogChecker {
            override fun check(): Boolean {
                return true
            }
        }) {

        internal fun show() {
            // commitAllowingStateLoss lets the add go through even after the manager has saved its
            // state.
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
        }

        internal fun isShowing() =
            manager.findFragmentByTag(tag).run { this != null && dialog.isAdded && !dialog.isHidden && dialog.view?.visibility == View.VISIBLE }

    }
}
