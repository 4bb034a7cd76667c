/*
 * Drives fragment navigation in the activity held in context. ARouter builds a fragment from a
 * path and typed extras. push then adds that fragment over android.R.id.content and hides the
 * visible ones, while replace, back and forward pop back stack entries, which are named by their
 * path. pushUri first splits a query string into typed extras and then calls push. Until context
 * is set, navigation calls have no effect, and push ignores calls that come within TIME_INTERVAL
 * ms of the last accepted push.
 */
package com.jalvono.frame.base.router

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jalvono.frame.base.R
import com.jalvono.frame.utils.LogUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable
import java.net.URLDecoder

object KueRouter {

    private val TAG = KueRouter::class.java.simpleName

    /**
     * This is the activity whose supportFragmentManager all navigation uses; while it is null,
     * push, replace and forward return early and back does nothing.
     */
    var context: AppCompatActivity? by WeakRef()

    /**
     * This is the path last shown by push, or by replace on an empty back stack; back and forward
     * leave it unchanged.
     */
    var currentLocation: String = ""

    private const val SHARED_TRANSITION_VIEWS = "SHARED_TRANSITION_VIEWS"

    /**
     * This is the minimum gap in milliseconds between two accepted pushes.
     */
    const val TIME_INTERVAL = 500

    /**
     * This holds the time of the last accepted push; it starts at 0, so the first push always
     * passes.
     */
    var mLastClickTime: Long = 0

    /**
     * 根据 uri 跳转页面
     *
     * @param uri 跳转uri
     */
    fun pushUri(uri: String) {
        // For example, "/app/detail?id_int=5&name_str=a%20b" pushes "/app/detail" with id=5 and
        // name="a b". Errors, such as a non-numeric _int value, are printed and nothing is pushed.
        try {
            val router = getRouterByUri(uri)
            val params = getMapByUri(uri)
            push(router, params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转页面
     *
     * @param path              跳转路径
     * @param params            参数
     * @param animation         动画
     * @param needPushToBackStack 跳转结束之后，是否加入返回栈
     */
    fun push(
        path: String,
        params: Map<String, Any> = mapOf(),
        animation: Animations = Animations.DEFAULT,
        needPushToBackStack: Boolean = true
    ) {
        LogUtils.d(TAG, "push path = $path")
        if (context == null) {
            return
        }
        // The absolute difference is used, so a clock earlier than mLastClickTime also blocks the
        // push. For example, a last push at 1000 and a current time of 1300 give 300 < 500, so the
        // call is ignored.
        if (Math.abs(System.currentTimeMillis() - mLastClickTime) < TIME_INTERVAL) {
            return
        }
        val fragmentTransaction = context!!.supportFragmentManager.beginTransaction()
        // The time is stored before the fragment is built, so even a path that yields no fragment
        // blocks pushes for TIME_INTERVAL.
        mLastClickTime = System.currentTimeMillis()
        val pushFragment = getFragment(path, params)
        if (pushFragment != null) {
            // Fragments hidden here stay added; popping this entry reverses the hide, but a push
            // without a back stack entry leaves them hidden.
            for (fragment in context!!.supportFragmentManager.fragments) {
                if (fragment.isVisible) {
                    fragmentTransaction.hide(fragment)
                }
            }
            fragmentTransaction.add(android.R.id.content, pushFragment)
            if (needPushToBackStack) {
                // The entry is named by path, and forward and replace find entries by that name.
                fragmentTransaction.addToBackStack(path)
            }

            setAnimations(animation, fragmentTransaction)

            // commitAllowingStateLoss does not throw after the activity has saved its state, but
            // the change can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss()

            currentLocation = path
        }

    }

    /**
     * 路由替换（被替换的页面退栈）
     *
     * @param path        替换路径
     * @param params      参数
     * @param replacePath 替换时的退栈页面
     */
    fun replace(
        path: String,
        params: Map<String, Any> = mapOf(),
        replacePath: String = ""
    ) {
        LogUtils.d(TAG, "replace path = $path")
        if (context == null) {
            return
        }
        // The fragment is built before the stack is inspected, so an unknown path makes replace a
        // no-op.
        val pushFragment = getFragment(path, params)
        if (pushFragment == null) {
            return
        }

        val fragmentManager = context!!.supportFragmentManager
        // On an empty stack the content is swapped without a back stack entry; on a non-empty
        // stack with an empty replacePath, nothing happens.
        if (fragmentManager.backStackEntryCount == 0) {
            val ft = context!!.supportFragmentManager.beginTransaction()
            ft.replace(android.R.id.content, pushFragment)
            ft.commitAllowingStateLoss()
            currentLocation = path
        } else if (replacePath.isNotEmpty()) {
            // For example, with the stack [A,B,C], replace("D", replacePath = "B") pops B and C,
            // then pushes D, giving [A,D]. The push still applies the TIME_INTERVAL check, so
            // within 500 ms of an earlier push only the pop takes place.
            forward(replacePath, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            push(path, params, Animations.NONE, true)
        }
    }

    private fun setAnimations(
        animation: Animations,
        fragmentTransaction: FragmentTransaction
    ) {
        // DEFAULT slides left on entry and right when popped; NONE leaves the transaction
        // unchanged.
        when (animation) {
            Animations.CLOSE -> fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            Animations.OPEN -> fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            Animations.FADE -> fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            Animations.NONE -> {
            }
            else -> fragmentTransaction.setCustomAnimations(
                R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit
            )
        }
    }

    private fun addSharedElements(pushFragment: Fragment?, fragmentTransaction: FragmentTransaction, views: Any) {
        pushFragment?.sharedElementEnterTransition =
                TransitionInflater.from(context).inflateTransition(R.transition.change_image_trans)
        pushFragment?.enterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)

        if (views is Array<*>) {
            for (view in views) {
                view as View
                fragmentTransaction.addSharedElement(view, view.transitionName)
            }
        } else if (views is View) {
            fragmentTransaction.addSharedElement(views, views.transitionName)
        }
    }

    /**
     * This pops the top entry; it does nothing when the stack is empty or context is null.
     */
    fun back() {
        if (context?.supportFragmentManager != null) {
            context?.supportFragmentManager?.popBackStack()
        }
    }


    /**
     * 获取路由页面
     *
     * @param path   路由进行地址
     * @param params 参数
     * @return 返回对应的 fragment 对象
     */
    fun getFragment(
        path: String,
        params: Map<String, Any> = mapOf()
    ): Fragment? {
        // Any exception, or a navigation result that is not a Fragment, gives null.
        try {
            val postcard = ARouter.getInstance()
                .build(path)

            // Each pair is added as an extra by its runtime type, and the list that map returns is
            // discarded. The checks run in order, so Strings and numbers reach their typed setters
            // before the Serializable branch, and values of other types are dropped.
            params.map {
                val value = it.value

                when (value) {
                    is String -> postcard.withString(it.key, value)
                    is List<*> -> postcard.withStringArrayList(it.key, ArrayList(value as List<String>))
                    is Short -> postcard.withShort(it.key, value)
                    is Int -> postcard.withInt(it.key, value)
                    is Long -> postcard.withLong(it.key, value)
                    is Boolean -> postcard.withBoolean(it.key, value)
                    is Float -> postcard.withFloat(it.key, value)
                    is Double -> postcard.withDouble(it.key, value)
                    is Bundle -> postcard.withBundle(it.key, value)
                    is Serializable -> postcard.withSerializable(it.key, value)
                    else -> postcard
                }
            }

            val navigation = postcard.navigation()
            return navigation as? Fragment

        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * 路由前进到某一页
     *
     * @param path  路由页面地址
     * @param flags FragmentManager退栈方式
     */
    fun forward(path: String?, flags: Int = 0) {
        // The default flags 0 pop down to the named entry and keep it; POP_BACK_STACK_INCLUSIVE
        // removes that entry too. For example, with the stack [A,B,C], forward("B") leaves [A,B]
        // and forward("X") empties the stack.
        var _path = path
        var _flags = flags
        LogUtils.d(TAG, "forward path = $path")
        val ex = RuntimeException()
        ex.fillInStackTrace()
        LogUtils.e(TAG, "forward path")

        if (context == null) {
            return
        }
        var find = false
        // Searches back stack entries by name, the topmost included.
        for (i in 0 until context!!.supportFragmentManager.backStackEntryCount) {
            val backStackEntry = context!!.supportFragmentManager.getBackStackEntryAt(i)
            // The loop does not stop at a match, so a later duplicate name changes nothing here.
            if (backStackEntry.name == _path) {
                find = true
            }
        }
        if (!find) {
            // Path not found: fall back to the bottom entry, popped inclusively, so the whole stack
            // is cleared.
            if (context!!.supportFragmentManager.backStackEntryCount > 0) {
                val backStackEntry = context!!.supportFragmentManager.getBackStackEntryAt(0)
                _path = backStackEntry.name
                _flags = FragmentManager.POP_BACK_STACK_INCLUSIVE
            }
        }
        if (context?.supportFragmentManager != null) {
            // popBackStack is asynchronous: the pop runs later on the main thread, not before this
            // method returns.
            context?.supportFragmentManager?.popBackStack(_path, _flags)
        }
    }

    fun go(n: Int) {

    }

    /**
     * ARouter 初始化
     *
     * @param paths 参数
     */
    fun init(vararg paths: String?) {
        // Each path is built and navigated once and the result is discarded, which makes ARouter
        // resolve the route ahead of use.
        if (paths.isNotEmpty()) {
            for (path in paths) {
                ARouter.getInstance()
                    .build(path)
                    .navigation()
            }
        }

    }

    /**
     * 获取IP 服务
     *
     * @param path 路径
     * @param <T>  调用者需指定的实际类型
     * @return IP
     */
    fun <T : KueRouterService> service(path: String): T {
        // T is erased, so the result is checked against T only where the caller uses it.
        return ARouter.getInstance()
            .build(path)
            .navigation() as T
    }

    /**
     * For example, "/a/b?x_int=1" gives "/a/b", and a uri without "?" is returned whole.
     */
    private fun getRouterByUri(uri: String): String {
        return if (uri.contains("?")) {
            uri.substring(0, uri.indexOf("?"))
        } else {
            uri
        }
    }

    fun getMapByUri(uri: String): Map<String, Any> {
        // Without "?", indexOf returns -1 and the + 1 makes it 0, so the whole uri is parsed as
        // the query.
        val segments = uri.substring(uri.indexOf("?") + 1).split("&".toRegex()).toTypedArray()
        val map: LinkedHashMap<String, Any> = linkedMapOf()
        for (s in segments) {
            // Segments need "name_type=value"; the key ends at the first '_', which must come before
            // the '='. Other segments are dropped.
            if (s.indexOf("=") != -1 && s.indexOf("_") != -1 && s.indexOf("_") < s.indexOf("=")) {
                // The type is the text between the first "_" and the first "=". For example,
                // "/p?id_int=7&q_str=a%2Bb&f_x=1&bad" gives {id=7, q="a+b", f="1"}. Only "str"
                // values are URL-decoded, a non-numeric "int" value throws NumberFormatException,
                // and a repeated name keeps its first position but takes the last value.
                when (val type = s.substring(s.indexOf("_") + 1, s.indexOf("="))) {
                    "str" -> map[s.substring(0, s.indexOf("_"))] = URLDecoder.decode(s.substring(s.indexOf("=") + 1))
                    "int" -> map[s.substring(0, s.indexOf("_"))] = s.substring(s.indexOf("=") + 1).toInt()
                    else -> map[s.substring(0, s.indexOf("_"))] = s.substring(s.indexOf("=") + 1)
                }
            }
        }
        return map
    }
}
