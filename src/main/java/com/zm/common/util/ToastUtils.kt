/*
 * Shows centred toasts from any thread: calls made off the main looper are relaunched on
 * Dispatchers.Main. Each toast's internal handler is replaced by a wrapper that swallows
 * exceptions raised during dispatch. The reflective lookups for Toast's mTN and its mHandler run
 * once, in init. If either lookup fails, that field stays null and toasts are shown without the
 * wrapper.
 */
package com.zm.common.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.widget.Toast
import com.zm.common.BaseApplication
import java.lang.reflect.Field
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 通过该类弹出Toast<br>
 * 原理：<br>
 * 将 Toast#mTN 中的 mHandler 替换为捕获异常的包装Handler，
 *  消息仍委托给原Handler处理。
 */
object ToastUtils {

    private var sField_TN: Field?
    private var sField_TN_Handler: Field?

    init {
        // Both fields are assigned only here. A failed lookup leaves null, which later makes hook
        // fail inside its try and leave the toast unchanged.
        sField_TN = try {
            Toast::class.java.getDeclaredField("mTN")
        } catch (e: Exception) {
            null
        }
        sField_TN?.isAccessible = true
        sField_TN_Handler = try {
            sField_TN?.type?.getDeclaredField("mHandler")
        } catch (e: Exception) {
            null
        }
        sField_TN_Handler?.isAccessible = true
    }


    fun toast(message: String? = "", duration: Int = Toast.LENGTH_SHORT, context: Context? = BaseApplication.app) {
        // A null message shows nothing, but the default empty string still shows an empty toast.
        if(message == null) return
        //判断是否在主线程
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        if (isMainThread) {
            doToast(message, duration, context)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                doToast(message, duration, context)
            }
        }
    }

    private fun doToast(message: String? = "", duration: Int = Toast.LENGTH_SHORT, context: Context? = BaseApplication.app) {
        context?.let {
            val toast = Toast.makeText(it, "", duration)
            // The handler is swapped before show, so messages that follow from showing this toast
            // reach the wrapper.
            hook(toast)
            toast.setText(message)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    private fun hook(toast: Toast) {
        try {
            // 获取TN对象
            val tn = sField_TN?.get(toast)
            // 从TN对象中获取Handler对象
            val preHandler = sField_TN_Handler?.get(tn) as Handler
            // 设置Handler
            sField_TN_Handler?.set(tn, SafelyHandlerWrapper(preHandler))
        } catch (ignored: Exception) {
            // ignored
        }

    }

    /**
     * The no-argument Handler binds to the current thread's looper, which is the main looper
     * because doToast runs only there. dispatchMessage wraps the normal dispatch in a try, and
     * handleMessage forwards each message to the original handler.
     */
    private class SafelyHandlerWrapper(val impl: Handler) : Handler() {

        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Exception) {
                // catch e
            }
        }

        override fun handleMessage(msg: Message) {
            impl.handleMessage(msg)// 需要委托给原Handler执行
        }

    }


}
