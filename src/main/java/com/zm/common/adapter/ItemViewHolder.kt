/*
 * Base RecyclerView holder: bind stores the item in a soft reference, and click or long-press
 * listeners on the item view receive that item, possibly null once collected, plus the layout
 * position.
 */
package com.zm.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.SoftReference

abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    protected var itemRef : SoftReference<T>? = null

    open fun bind(item: T){
        itemRef = SoftReference(item)
    }


    open var onItemClickListener : OnItemClickListener<T>? = null
    set(clickListener) {
        itemView.setOnClickListener {

            clickListener?.onItemClick(itemRef?.get(), itemView, layoutPosition)
        }
        field = clickListener
    }

    var onItemLongClickListener : OnItemLongClickListener<T>? = null
    set(longClickListener) {
        itemView.setOnLongClickListener {
            // With no listener the long press still counts as consumed.
            longClickListener?.onItemLoneClick(itemRef?.get(), itemView, layoutPosition) ?: true
        }
        field = longClickListener
    }

}
