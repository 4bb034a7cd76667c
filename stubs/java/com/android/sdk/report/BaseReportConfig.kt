// Stand-in for the maker's analytics SDK (com.android.sdk.report): its settings.
package com.android.sdk.report

class BaseReportConfig {
    var isDebug = false
    var host = ""
    var sign = ""
    var appId = ""
    var projectId = ""
}
