/*
 * Lists the main event codes used for reporting, each holding its short string in value.
 * BigDataReportV2 passes value, not the constant's name, as the first argument to the SDK.
 */
package com.mx.seldabex.datareport

/**
 * The code strings vary in form: most end in _p or _n, while yk, pk, api, on, apl and xaz have no
 * suffix. Reporting calls pass value unchanged, so editing a value changes the event name the SDK
 * receives.
 */
enum class BigDataReportKey(val value: String) {
    /**
     * 首页（主单字），如今日头条首页，抖音首页等等
     */
    HOMEPAGE_EN("wf_p"),

    /**
     * 福利单品进入页面,某个app的某个福利落地页，如拼多多，横竖切广告
     */
    FULI_PAGE_EN("fl_p"),

    /**
     * 手机选择落地页(更改android手机名称)
     */
    SELECT_PHONE_EN("csj_p"),

    /**
     * 个人中心（主单字）
     */
    MINE_EN("wd_p"),

    /**
     * 切换WiFi
     */
    SWITCH_WIFI_EN("qwf_n"),

    /**
     * 开屏预懒加载，如开屏广告，启动页面等
     */
    MAIN_CENTER_EN("sp_n"),

    /**
     * 横竖切
     */
    WF_NETWORK_EN("wl_n"),

    /**
     * Wi-Fi一键加速
     */
    WF_PHONE_ACCELERATION_EN("js_n"),

    /**
     * Wi-Fi一键安全 一键提速（应用安全检测）
     */
    WF_SAFE_CHECK_EN("aq_n"),

    /**
     * 一键提速气泡
     */
    WF_QIPAO_EN("qp_n"),

    /**
     * 新人打卡
     */
    NEW_COMER_EN("qd_n"),

    /**
     * 新人打卡领取奖励
     */
    WF_SIGN_EN("qdsb_n"),

    /**
     * 极光保活
     */
    JIGUANG_ALIVE_EN("jg_n"),

    /**
     * 桌面小组件
     */
    APP_WIDGET_EN("aw_n"),

    /**
     * 红包大雨
     */
    RED_PACKAGE_EN("hb_n"),

    /**
     * 一键加速（3D）
     */
    SHORTCUT_EN("3d_n"),

    /**
     * Qid回写（QID UA回写）
     */
    QID_WRITEBACK_EN("qud_n"),

    /**
     * 走路领红包
     */
    GAME_RED_ENVELOPE("hby_n"),

    /**
     * 地点签打卡
     */
    WF_POINT_EN("ddd_n"),

    /**
     * 邀请喝水
     */
    WF_DRINK_EN("dr_n"),

    /**
     * 王者体验
     */
    KING_EN("yk"),

    /**
     * 大转盘,拉新抽奖，如幸运大转盘，幸运刮刮乐等等
     */
    GAME_BIG_TURNTABLE("dzp_n"),

    /**
     * 新闻
     */
    NEWS_EN("zx_n"),

    /**
     * 情景完成停留时长（WifiAreaNotice）
     */
    SCENE_COMPLETE_STAY_EN("sc_n"),

    /**
     * 精品推荐
     */
    JINGPIN_EN("pk"),

    /**
     * 接口错误
     */
    API_ERROR_EN("api"),

    /**
     * 日活保活
     */
    DAY_ALIVE_EN("on"),

    /**
     * 美图壁纸APP日活量
     */
    WALL_PAPER_EN("apl"),

    /**
     * 广点通下载安装app埋点
     */
    GDT_XAZ("xaz"),

    /**
     * 每日答题
     */
    GAME_QUIZ("mrjc_n"),

    /**
     * 视频广告播放次数
     */
    AD_VIDEO("ad_n");

}
