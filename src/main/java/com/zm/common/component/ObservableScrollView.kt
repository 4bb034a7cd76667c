/*
 * NestedScrollView that reports each scroll change to a replaceable callback, passing the new and
 * old horizontal and vertical offsets.
 */
package com.zm.common.component

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class ObservableScrollView : NestedScrollView {
    /**
     * Defaults to a no-op so the view works before a callback is assigned.
     */
    var callback: (l: Int, t: Int, oldl: Int, oldt: Int) -> Unit = { _, _, _, _ -> }

    constructor(context: Context): super(context){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        initView(context)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        callback.invoke(l, t, oldl, oldt)
    }

    fun initView(context: Context){

    }

}
