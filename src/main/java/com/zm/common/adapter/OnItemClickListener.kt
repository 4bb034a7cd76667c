/*
 * Callback for a tapped list item; the item may be null.
 */
package com.zm.common.adapter

import android.view.View

interface OnItemClickListener<T>  {
    fun onItemClick(item: T?, view: View, position: Int)
}
