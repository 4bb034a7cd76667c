/*
 * Long-press callback whose default implementation consumes the event by returning true.
 */
package com.zm.common.adapter

import android.view.View

interface OnItemLongClickListener <T> {
    fun onItemLoneClick(item: T?, view: View, position: Int): Boolean = true  //为true ,表示消费此事件，false返回事件
}
