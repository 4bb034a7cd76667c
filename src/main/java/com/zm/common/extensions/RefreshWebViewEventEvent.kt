package com.zm.common.extensions

//刷新某一个H5页面
data class RefreshWebViewEventEvent(val target: String?)
