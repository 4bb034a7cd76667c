/*
 * Fragment base that wraps a subclass's content view in a BaseStateView and switches its state
 * from integer codes posted to stateLiveData. The state view is built once in onCreate, takes the
 * content as its success view in onCreateView and is returned as the fragment root, while
 * postState feeds the observer that applies and refreshes each state.
 */
package com.zm.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData

abstract class BaseStateFragment : BaseFragment(){

    companion object {
        val LOADING = 0x01
        val LOADERROR = 0x02
        val NETERROR = 0x03
        val LOADED = 0x04
        val NODATA = 0x05
    }

    private lateinit var stateView: BaseStateView
    private lateinit var mView: View
    protected var stateLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        stateView = BaseStateView(context!!).apply {
            setLayoutParams(layoutParams)
        }
        // The observer is bound to the fragment's lifecycle, so states are applied only while it
        // is at least started.
        stateLiveData.observe(this) {
            stateView.setCurrentState(it)
            stateView.refreshView()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
         mView = onCreateContentView(inflater,container)
        stateView.setSuccessView(mView)
        return stateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setting rootView before super makes BaseFragment skip its own first-view block, so the
        // visibility callbacks run only once, here.
        rootView = stateView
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
        var view =
            (if (isReuseView) rootView else view) ?: view
        super.onViewCreated(view, savedInstanceState)
    }

    fun postState(state: Int) {
        // postValue works from any thread; several posts before the main thread runs deliver only
        // the last one.
        stateLiveData.postValue(state)
    }
}
