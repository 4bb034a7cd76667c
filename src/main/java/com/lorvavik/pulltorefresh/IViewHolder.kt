/*
 * Callback through which MyAdapter hands each holder and its position for binding.
 */
package com.lorvavik.pulltorefresh

fun interface IViewHolder {
    fun onHolder(myHolder: MyAdapter.MyHolder, position: Int)
}
