/*
 * Initialises BaseReportSDK with a fixed host, sign and project id plus the caller's app id. It
 * answers the SDK's launch-state and uid queries by calling the supplied lambdas each time they
 * are asked.
 */
package com.mx.seldabex.datareport

import android.app.Application

import com.android.sdk.report.BaseReportConfig
import com.android.sdk.report.BaseReportSDK
import com.android.sdk.report.MustConfigImpl

object BigDataReportConfig {

    fun init(context: Application, appid: String, launchStateCallback: () -> String, uidCallback: () -> String) {
        val config = BaseReportConfig()
        config.isDebug = false
        config.host = "https://report-host.example"
        config.sign = "YOUR_REPORT_SIGN"
        config.appId =  appid
        config.projectId = "YOUR_PROJECT_ID"
        BaseReportSDK.init(context, config, object : MustConfigImpl {
            override fun getLaunchState(): String {
                // The launch-state lambda runs twice per query, once for this log message and once
                // for the value returned.
                BigDataReportLog.d("getLaunchState=${launchStateCallback.invoke()}")
                return launchStateCallback.invoke()
            }

            override fun getUid(): String {
                return uidCallback.invoke()
            }
        })
    }
}
