/*
 * Base fragment with lazy-load visibility callbacks, notch padding for an app_bar view, soft-input
 * closing, and toast, snackbar and loading-dialog helpers. The flags isFirstVisible and
 * isFragmentVisible and the field rootView are shared by onViewCreated and setUserVisibleHint.
 * Whichever of the two runs last, once the view exists and the hint is true, fires
 * onFragmentFirstVisible and then onFragmentVisibleChange(true). onDestroyView resets the flags
 * through initVariable, so a recreated view counts as first visible again.
 */
package com.zm.common

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.snackbar.Snackbar
import com.zm.common.component.CommonLoadingDialog
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils
import com.zm.common.util.NotchScreenUtils

abstract class BaseFragment : Fragment() {
    /**
     * 第一次onCreateView中的view
     * */
    protected var rootView: View? = null

    private var dialogLoading: CommonLoadingDialog? = null

    //懒加载过程控制
    protected var isFirstVisible: Boolean = false
    protected var isFragmentVisible: Boolean = false
    protected var isReuseView: Boolean = false

    protected lateinit var router: KueRouter

    open fun onLoad(): Int {
        return 0
    }

    open protected fun closeSoftInput() {
        ContextCompat.getSystemService(
            BaseApplication.app,
            InputMethodManager::class.java
        )?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseActivity, otherwise this cast throws.
        router = (context as BaseActivity).mRouter
        ARouter.getInstance().inject(this)
        initVariable()
        BaseApplication.refWatcher?.watch(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the first view after a reset is recorded, so these callbacks fire once per view
        // lifecycle.
        if (rootView == null) {
            rootView = view
            //如果setUserVisibleHint()在rootView创建前调用时，那么
            //就等到rootView创建完后才回调onFragmentVisibleChange(true)
            //保证onFragmentVisibleChange()的回调发生在rootView创建完成之后，以便支持ui操作
            if (userVisibleHint) {
                if (isFirstVisible) {
                    onFragmentFirstVisible()
                    isFirstVisible = false
                }

                onFragmentVisibleChange(true)
                isFragmentVisible = true
            }
        }
        // With reuse on and rootView set, super receives the stored rootView instead of the fresh
        // view.
        var view =
            (if (isReuseView) rootView else view) ?: view
        super.onViewCreated(view, savedInstanceState)
    }


    protected fun reuseView(isReuse: Boolean) {
        this.isReuseView = isReuse
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (supportNotchScreen()) { //开启适配异形屏
            //获取界面标题view
            val viewId = resources.getIdentifier("app_bar", "id", context?.packageName)
            var toolbar = view?.findViewById<View>(viewId)
            if (toolbar != null) {
                val notchHeight = NotchScreenUtils.getNotchSize()
                if (notchHeight > 0) {
                    // Top padding is replaced, not added: a 30 px notch makes the top padding 30
                    // whatever it was before.
                    toolbar.setPadding(
                        toolbar.paddingLeft,
                        notchHeight,
                        toolbar.paddingRight,
                        toolbar.paddingBottom
                    )
                }
            }
        }
    }

    open fun supportNotchScreen(): Boolean {
        return true
    }

    open fun setSuccessView(successView: View) {

    }


    /**
     * 首次可见时回调（rootView 创建之后）
     */
    open fun onFragmentFirstVisible() {
    }


    /**
     * 可见状态变化回调
     * */
    open fun onFragmentVisibleChange(isVisible: Boolean) {
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d("============isVisibleToUser==$isVisibleToUser")
        // Before the view exists the hint is only recorded; onViewCreated reads userVisibleHint
        // later and fires the callbacks.
        if (rootView == null) return

        if (isFirstVisible && isVisibleToUser) {
            //当Fragment显示时，初始化数据
            onFragmentFirstVisible()
            isFirstVisible = false
        }

        if (isVisibleToUser) {
            onFragmentVisibleChange(true)
            isFragmentVisible = true
            return
        }

        // Hiding fires onFragmentVisibleChange(false) only after a visible state, so repeated
        // false hints call it at most once.
        if (isFragmentVisible) {
            isFragmentVisible = false
            onFragmentVisibleChange(false)
        }
    }

    open fun onVisible(){}



    /**
     * 实现类似onPause效果
     * */
    protected open fun onHidden() {
        closeSoftInput()
    }

    /**
     * 初始化控制参数
     * */
    private fun initVariable() {
        isFirstVisible = true
        isFragmentVisible = false
        rootView = null
        isReuseView = true
    }

    override fun onDestroyView() {
        // Soft input is closed before super so the view's window token is still available.
        closeSoftInput()
        super.onDestroyView()
        // The reset comes after destroy so the next onViewCreated treats the new view as the
        // first.
        initVariable()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            //相当于Fragment的onPause
            onHidden()
        } else {
            //相当于Fragment的onResume
            onVisible()
            onFragmentBackVisible()
        }
    }

    open fun onBackPressed(): Boolean = false

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    open fun onBackStackChanged() {

    }

    /*
     * 操作后退栈,再次切换当前界面自动回调
     * */
    open fun onFragmentBackVisible() {

    }

    fun toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Null messages are dropped, and nothing shows unless the activity is a BaseActivity.
        message ?: return
        (activity as? BaseActivity)?.toast(message, duration)
    }

    fun toast(message: Int) {
        toast(resources.getString(message))
    }

    fun snackbar(view: View?, text: String? = "", duration: Int = Snackbar.LENGTH_SHORT) {
        view ?: return
        Snackbar.make(view, text?:"", duration)
                .setAction("Action", null).show()
    }

    fun showLoading(content:String = "图像处理中..."){
        dialogLoading = null
        // Each call creates a new dialog and keeps only the latest reference, which is the one
        // hideLoading dismisses.
        dialogLoading = CommonLoadingDialog().setContent(content)
        dialogLoading?.show(this.childFragmentManager, "loadingDialog")
    }

    fun hideLoading(){
        // Dismissing with state loss allowed lets this run after the host state is saved; it does
        // nothing if showLoading never ran.
        dialogLoading?.dismissAllowingStateLoss()
    }

}
