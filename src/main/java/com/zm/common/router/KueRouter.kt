/*
 * Turns path strings or query URIs into fragments built by ARouter and shows them in the
 * activity's content view. push hides the visible fragments, adds the new one, can record it on
 * the back stack under its path, and applies an Animations preset. replace and forward pop back to
 * a named entry. Every navigation method reads the activity held in context and returns silently
 * when it is null. Pops requested after the state is saved are queued in pendingActions and run
 * only when executeAllPending is called.
 */
package com.zm.common.router

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.transition.TransitionInflater
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseFragment
import com.zm.common.WeakRef
import java.io.Serializable
import kotlin.math.abs
import selviria.ad.R

object KueRouter {
    private const val SHARED_TRANSITION_VIEWS = "SHARED_TRANSITION_VIEWS"

    /**
     * Pops deferred because the fragment manager's state was saved; they stay queued until
     * executeAllPending runs and clears them.
     */
    private val pendingActions = ArrayList<Runnable>()

    const val TIME_INTERVAL = 500 // # milliseconds, minimum time between two pushes.
    /**
     * Time of the last accepted push. A push that comes within TIME_INTERVAL of it is dropped, so
     * a push at 1300 ms after one at 1000 ms is ignored.
     */
    var mLastClickTime: Long = 0

    /**
     * Delegated to WeakRef; each navigation method returns early when this yields null.
     */
    var context: AppCompatActivity? by WeakRef()

    /**
     * Set by a push with changeCurrentLocation and by a replace on an empty back stack; back and
     * forward never change it.
     */
    var currentLocation = ""

    /**
     * Returns the last BaseFragment in the manager's list, or null when there is no activity or no
     * fragment matches.
     */
    fun getCurrentFragment() = context?.supportFragmentManager?.fragments?.lastOrNull() { it is BaseFragment } as? BaseFragment

    /**
     * Example: "a/b?id_int=5" gives path "a/b" and params {id=5}, which are pushed with the
     * defaults. Any exception, such as a non-numeric _int value, is printed and no push happens.
     */
    fun pushUri(uri: String) {
        runCatching {
            val router = getRouterByUri(uri)
            val params = getMapByUri(uri)
            push(router, params)
        }.getOrElse {
            it.printStackTrace();
        }
    }

    fun push(
        path: String,
        params: Map<String, Any> = emptyMap(),
        animation: Animations = Animations.DEFAULT,
        needPushToBackStack: Boolean = true,
        changeCurrentLocation: Boolean = true
    ) {
       val context = this.context?:return
        // abs also throttles when the clock has moved backwards. mLastClickTime is set before
        // getFragment runs, so a failed build still blocks the next push for 500 ms.
        if (abs(System.currentTimeMillis() - mLastClickTime) < TIME_INTERVAL) {
            return
        }

        val fragmentManager = context.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        mLastClickTime = System.currentTimeMillis()

        // When building the fragment fails, the begun transaction is left uncommitted and nothing
        // changes on screen.
        val fragment = getFragment(path, params) ?: return

        val fragments = fragmentManager.fragments
        // Hiding rather than removing keeps earlier fragments alive, so they reappear when this
        // transaction is popped.
        fragments.forEach {
            if (it.isVisible) {
                transaction.hide(it)
            }
        }

        transaction.add(android.R.id.content, fragment)
        if (needPushToBackStack) {
            // The entry is named by path, so forward can find it by name later.
            transaction.addToBackStack(path)
        }

        setAnimations(animation, transaction)
        transaction.commitAllowingStateLoss()

        if (changeCurrentLocation) {
            currentLocation = path
        }
    }

    fun replace(
        path: String,
        params: Map<String, Any> = emptyMap(),
        replacePath: String = "",
    ) {
        val context = this.context?:return
        val fragment = getFragment(path, params) ?: return

        // On an empty back stack the fragment takes over the content view. Otherwise it acts only
        // when replacePath is set: it pops through that entry inclusively, then pushes. With no
        // replacePath and a non-empty stack, nothing happens.
        if (context.supportFragmentManager.backStackEntryCount == 0) {
            val transaction = context.supportFragmentManager.beginTransaction()
            transaction.replace(android.R.id.content, fragment)
            transaction.commitAllowingStateLoss()
            currentLocation = path
        } else {
            if (replacePath.isNotEmpty()) {
                forward(replacePath, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // This push is still subject to the TIME_INTERVAL throttle and can be dropped.
                push(path, params, Animations.NONE)
            }
        }
    }

    /**
     * 回退到path，若回退栈中不存在则重定向到入口
     */
    fun forward(path: String, flags: Int = 0) {

        val context = this.context?:return
        var exist = false
        // Any entry named path counts, wherever it sits in the stack.
        for (i in 0 until context.supportFragmentManager.backStackEntryCount) {
            val backStack = context.supportFragmentManager.getBackStackEntryAt(i)
            if (backStack.name == path) {
                exist = true
            }
        }

        var mPath: String? = path
        var mFlags = flags

        // Fallback: with no match, the bottom entry is popped inclusively, which empties the whole
        // stack. On an empty stack the original path and flags are kept.
        if (!exist && context.supportFragmentManager.backStackEntryCount > 0) {
            mPath = context.supportFragmentManager.getBackStackEntryAt(0).name
            mFlags = FragmentManager.POP_BACK_STACK_INCLUSIVE
        }

        if (context.supportFragmentManager.isStateSaved) {
            //如果状态已经保存，那么就创建一个pending Runnable
            val r = Runnable {
                // Captures this activity's fragment manager, not the one current when the queue is
                // drained.
                context.supportFragmentManager.popBackStack(mPath, mFlags)
            }
            pendingActions.add(r)
        } else {
            //如果没有则行使正常的操作
            context.supportFragmentManager.popBackStack(mPath, mFlags)
        }
    }

    fun go(n: Int) {

    }

    fun back() {

        val context = this.context ?: return

        //如果Activity状态已经被保存，那么我们就做一个保护
        if (context.supportFragmentManager.isStateSaved) {
            //如果状态已经保存，那么就创建一个pending Runnable
            val r = Runnable {
                // Reads context again when it runs, so the pop goes to whatever activity is set at
                // that moment.
                KueRouter.context?.supportFragmentManager?.popBackStack()
            }
            pendingActions.add(r)
        } else {
            //如果没有则行使正常的操作
            context.supportFragmentManager.popBackStack()
        }
    }

    /**
     * Each param becomes a Postcard setter chosen by its runtime type. Values of unsupported types
     * leave the postcard unchanged, and a List is cast to List<String> without a check. Any
     * failure, including a navigation result that is not a Fragment, yields null.
     */
    fun getFragment(path: String, params: Map<String, Any> = emptyMap()) = runCatching {
        val requestParams = params
            .entries
            .map {
                @Suppress("UNCHECKED_CAST")
                when (val value = it.value) {
                    is Int -> {
                        { p: Postcard -> p.withInt(it.key, value) }
                    }
                    is Short -> {
                        { p: Postcard -> p.withShort(it.key, value) }
                    }
                    is Long -> {
                        { p: Postcard -> p.withLong(it.key, value) }
                    }
                    is Boolean -> {
                        { p: Postcard -> p.withBoolean(it.key, value) }
                    }
                    is Double -> {
                        { p: Postcard -> p.withDouble(it.key, value) }
                    }
                    is Float -> {
                        { p: Postcard -> p.withFloat(it.key, value) }
                    }
                    is String -> {
                        { p: Postcard -> p.withString(it.key, value) }
                    }
                    is Bundle -> {
                        { p: Postcard -> p.withBundle(it.key, value) }
                    }
                    is List<*> -> {
                        { p: Postcard -> p.withStringArrayList(it.key, ArrayList(value as List<String>)) }
                    }
                    else -> {
                        // Serializable is checked first, so a value that is both Serializable and
                        // Parcelable goes through withSerializable.
                        when (value) {
                            is Serializable -> {
                                { p: Postcard -> p.withSerializable(it.key, value) }
                            }
                            is Parcelable -> {
                                { p: Postcard -> p.withParcelable(it.key, value) }
                            }
                            else -> {
                                { p: Postcard -> p }
                            }
                        }
                    }
                }
            }
            .fold({ p: Postcard -> p }) { composed, next ->
                {
                    // The fold composes the setters in map order: with params a then b, a's setter
                    // runs first and b's runs on its result.
                    next(composed(it))
                }
            }

        ARouter.getInstance()
            .build(path)
            .apply {
                requestParams(this)
            }
            .navigation() as Fragment
    }.getOrNull()


    /**
     * 依次对各路径执行navigation
     */
    fun init(vararg paths: String) {
        paths.forEach {
            // Each path is built and navigated in turn, and the results are discarded.
            ARouter.getInstance().build(it).navigation()
        }
    }

    /**
     * 调用服务
     */
    fun <T : KueRouterService> service(path: String) =
        ARouter.getInstance().build(path).navigation() as T

    /**
     * 将uri中的参数转换为Map
     */
    fun getMapByUri(uri: String) = uri
        .substring(uri.indexOf("?") + 1)
        .split("&")
        .filter {
            // Keeps only pairs that have "=" and "_" with the first "_" before the first "=".
            // Example: "name_str=bob" is kept and "page=2" is dropped. Without a "?", indexOf
            // gives -1, so the whole URI is parsed.
            !(it.indexOf("=") == -1 || it.indexOf("_") == -1 || it.indexOf("_") > it.indexOf("="))
        }
        .map {
            // The type tag lies between the first "_" and the first "=", and the key is the text
            // before "_". "id_int=7" gives "id" to 7, an unknown tag keeps the string value, and
            // for duplicate keys the last one wins.
            when (it.substring(it.indexOf("_") + 1, it.indexOf("="))) {
                "str" -> it.substring(0, it.indexOf("_")).to(it.substring(it.indexOf("=") + 1) as Any)
                "int" -> it.substring(0, it.indexOf("_")).to(it.substring(it.indexOf("=") + 1).toInt() as Any)
                else -> it.substring(0, it.indexOf("_")).to(it.substring(it.indexOf("=") + 1) as Any)
            }
        }.toMap()

    /**
     * Returns the part before the first "?", or the whole URI when there is none.
     */
    private fun getRouterByUri(uri: String): String {
        var result = uri
        if (uri.contains("?")) {
            result = uri.substring(0, uri.indexOf("?"))
        }
        return result
    }

    private fun addSharedElements(pushFragment: Fragment?, transaction: FragmentTransaction, views: Any?) {
        // Inflated with the current context, which may be null.
        pushFragment?.sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.change_image_trans)
        pushFragment?.enterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)

        // Takes an Array of Views or a single View, each registered under its transitionName.
        // Other values are ignored, and a non-View array element throws ClassCastException.
        when (views) {
            is Array<*> -> {
                views.forEach {
                    val view = it as View
                    transaction.addSharedElement(view, view.transitionName)
                }
            }
            is View -> {
                transaction.addSharedElement(views, views.transitionName)
            }
        }
    }

    private fun setAnimations(animation: Animations, transaction: FragmentTransaction) {
        when (animation) {
            Animations.DEFAULT -> {
                // Slide animations for entering and exiting, plus the pop-enter and pop-exit pair
                // used when going back.
                transaction.setCustomAnimations(
                    R.animator.fragment_slide_left_enter,
                    R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter,
                    R.animator.fragment_slide_right_exit
                )
            }
            Animations.FADE -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }
            Animations.OPEN -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            }
            Animations.CLOSE -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            }
            // NONE sets no animation on the transaction.
            Animations.NONE -> {
            }
        }
    }

    /**
     * Runs the queued pops in order, then clears the queue. Calling it while the state is still
     * saved runs them against the same saved state they were deferred for.
     */
    fun executeAllPending() {
        pendingActions.forEach {
            it.run()
        }
        pendingActions.clear()
    }

}
