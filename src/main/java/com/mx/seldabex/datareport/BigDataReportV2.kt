/*
 * Thin wrappers over BaseReportSDK. The generic report sends a main code, a sub code and a
 * parameter list to onEvent, and the helpers fill in a BigDataReportKey code. reportDayAlive goes
 * through onOneEvent instead.
 */
package com.mx.seldabex.datareport

import com.android.sdk.report.BaseReportSDK

object BigDataReportV2 {

    /**
     * @param en 主单词
     * @param subEn 分单词
     * @param params 参数值
     */
    fun report(en: String, subEn: String, params: List<String?>) {
        BaseReportSDK.onEvent(en, subEn, params)
    }

    @JvmStatic
    fun report(en: String, subEn: String) {
        // With no parameters, the list holds a single null entry rather than being empty.
        report(en, subEn, listOf(null))
    }

    fun reportDayAlive(subEn: String, params: List<String>) {
        BigDataReportLog.d("en=${BigDataReportKey.DAY_ALIVE_EN.value}, subEn=$subEn, params=$params")
        BaseReportSDK.onOneEvent(BigDataReportKey.DAY_ALIVE_EN.value, subEn, params)
    }

    fun reportJingPin(sub_en: String) {
        report(BigDataReportKey.JINGPIN_EN.value, sub_en)
    }

    fun reportNewComerEvent(sub_en: String, param: String) {
        report(BigDataReportKey.NEW_COMER_EN.value, sub_en, listOf(param))
    }

    fun reportKingEvent(sub_en: String, param: String) {
        report(BigDataReportKey.KING_EN.value, sub_en, listOf(param))
    }
}
