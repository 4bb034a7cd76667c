package com.zm.common.component

class CommonLoadingDialog : BaseAlertDialog() {

    private var content = "图像处理中..."

    /**
     * Returns this so the call can be chained with other setters.
     */
    fun setContent(str: String) : CommonLoadingDialog {
        content = str
        return this
    }

    override fun getLayout(): Int {
        return 0
    }

    override fun initViewOrData() {

    }

}
