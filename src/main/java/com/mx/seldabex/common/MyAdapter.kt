/*
 * Binds SelectBean items into the item_select row layout of a BaseQuickAdapter list, putting each
 * item's text into the tv TextView and styling that view by its checked flag.
 */
package com.mx.seldabex.common

import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mx.seldabex.R

class MyAdapter : BaseQuickAdapter<SelectBean, BaseViewHolder>(R.layout.item_select){

    override fun convert(holder: BaseViewHolder, item: SelectBean) {
        holder.getView<TextView>(R.id.tv).text=item.s
          // Both branches set colour and size because recycled holders keep the styling from their
          // previous item.
          if(item.checked){
              holder.getView<TextView>(R.id.tv).setTextColor(Color.parseColor("#35CDB6"))
              holder.getView<TextView>(R.id.tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
          }else{
              holder.getView<TextView>(R.id.tv).setTextColor(Color.parseColor("#999999"))
              holder.getView<TextView>(R.id.tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
          }
    }
}
