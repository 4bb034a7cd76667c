/*
 * Loading dialog whose message, chosen fluently through setContent, is written into the tv_content
 * view by initViewOrData.
 */
package com.zm.common.component

import android.widget.TextView
import com.zm.common.R

class CommonLoadingDialog : BaseAlertDialog() {

    private var content = "图像处理中..."

    fun setContent(str: String) : CommonLoadingDialog {
        content = str
        return this
    }

    override fun getLayout(): Int {
        return R.layout.dialog_lodaing_progress
    }

    override fun initViewOrData() {
        view?.findViewById<TextView>(R.id.tv_content)?.text = content
    }

}
