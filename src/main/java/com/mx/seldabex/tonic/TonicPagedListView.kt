/*
 * A ListView that asks a MoreDataListener for the next page when scrolling stops with the last row
 * visible, and shows a loading footer while it waits. onScroll records the last visible position
 * and the total count, and onScrollStateChanged compares them when scrolling goes idle. mIsLoading
 * blocks repeat requests from scrolling until setLoadComplete(true) clears it and hides the
 * footer. preLoad starts a load without any scrolling.
 */
package com.mx.seldabex.tonic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE
import android.widget.ListView
import com.mx.seldabex.R

class TonicPagedListView : ListView, AbsListView.OnScrollListener {
    private lateinit var mFooter: View
    private var mIsLoading = false
    private var mLastVisibleItem = 0
    private var mTotalItemCount = 0

    private var mListener: MoreDataListener? = null

    interface MoreDataListener {
        fun onLoadMoreData(lv: TonicPagedListView)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr : Int, defStyleRes:Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        mFooter = inflater.inflate(R.layout.layout_paged_lv_footer, null)
        mFooter.findViewById<View>(R.id.load_layout).visibility = GONE
        // The footer counts as an item in totalItemCount, so the bottom test passes only once the
        // footer row itself is in view.
        addFooterView(mFooter)
        // Registering through super makes this view the listener for its own scroll events.
        super.setOnScrollListener(this)
    }

    fun setOnMoreDataListener(listener: MoreDataListener?) {
        mListener = listener
    }

    //需要立即加载下一页数据的时候调用此方法
    fun preLoad() {
        // Unlike the scroll path, this sets mIsLoading and calls the listener without checking
        // whether a load is already pending.
        mIsLoading = true
        mFooter.findViewById<View>(R.id.load_layout).visibility = VISIBLE
        if (mListener != null) {
            mListener!!.onLoadMoreData(this)
        }
    }

    //数据加载完成时调用此方法
    //successed表示当前加载是否成功，为true时表示加载成功。为false时表示加载失败。
    //当前demo只是让进度条不断转圈，相当于循环不断的加载下一条数据。
    fun setLoadComplete(successed: Boolean) {
        if (successed) {
            mIsLoading = false
            mFooter.findViewById<View>(R.id.load_layout).visibility = GONE
        } else {
            if (mListener != null) {
                mListener!!.onLoadMoreData(this)
            }
        }
    }

    //滚动状态改变时调用此方法
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        // For example, with firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, the sum
        // 15 equals the total and a load starts. With a total of 20 nothing happens.
        if (mTotalItemCount == mLastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            if (!mIsLoading) {
                mIsLoading = true
                mFooter.findViewById<View>(R.id.load_layout).visibility = VISIBLE
                if (mListener != null) {
                    mListener!!.onLoadMoreData(this)
                }
            }
        }
    }

    //滚动时调用此方法
    override fun onScroll(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        mLastVisibleItem = firstVisibleItem + visibleItemCount
        mTotalItemCount = totalItemCount
    }
}
