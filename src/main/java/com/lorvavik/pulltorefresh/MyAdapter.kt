/*
 * Shows a list in a RecyclerView where every row inflates the same layout and the binding is
 * handed to an IViewHolder callback. The adapter's copied list only drives the item count; callers
 * fill each row by position inside the callback set with setViewHolder.
 */
package com.lorvavik.pulltorefresh

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MyAdapter(list: List<Any>, itemLayout: Int) : RecyclerView.Adapter<MyAdapter.MyHolder>() {
    private var itemLayout_: Int
    private val TAG = "MyAdapter"
    private val mList = ArrayList<Any>()
    private var holder_: IViewHolder? = null

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    fun update(list: List<String>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun add(list: List<Any>?) {
        if (list == null) {
            return
        }
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun removeLast() {
        // An empty list makes this throw NoSuchElementException.
        mList.removeLast()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(itemLayout_, viewGroup, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(myHolder: MyHolder, position: Int) {
        // Until a callback is set, holders stay as inflated and nothing is bound.
        holder_?.onHolder(myHolder, position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        Log.d(TAG, "getItemViewType =" + position)
        // Every position is its own view type, so a holder is recycled only into the position it
        // was created for.
        return position
    }

    fun setViewHolder(holder: IViewHolder) {
        holder_ = holder
    }

    init {
        mList.addAll(list)
        itemLayout_ = itemLayout
        notifyDataSetChanged()
    }

}
