/*
 * Maps the negative error constants to fixed messages; errorCode returns the caller's errorMsg
 * unchanged for zero, positive or unlisted codes.
 */
package android.magic.sdk.ad

class ErrorCodes {
    companion object {
        val ERROR_NETWORK = -1
        val ERROR_UNKNOW_RESPONSE_FORMAT = -2
        val ERROR_CONTENT_LOAD_FAIL = -3
        val ERROR_RENDER_FAIL = -4
        val ERROR_CACHE_FAIL = -5
        val ERROR_UNKNOW = -999999

        /**
         * Example: errorCode(-1, "x") returns the network message instead of "x", while
         * errorCode(-7, "x") returns "x".
         */
        fun errorCode(error: Int, errorMsg: String = ""): String{
            var errMsg = errorMsg
            if(error < 0){
                when(error){
                    ERROR_NETWORK -> errMsg = "网络错误"
                    ERROR_UNKNOW_RESPONSE_FORMAT -> errMsg = "未能识别的数据格式"
                    ERROR_CONTENT_LOAD_FAIL -> errMsg = "加载内容链接失败"
                    ERROR_RENDER_FAIL -> errMsg = "渲染失败"
                    ERROR_UNKNOW -> errMsg = "未知错误"
                    ERROR_CACHE_FAIL -> errMsg = "缓存失败"
                }
            }
            return errMsg
        }
    }
}
