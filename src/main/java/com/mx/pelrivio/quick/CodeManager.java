/*
 * Result and UI-event codes that the one-key login SDK reports as strings, to be compared with
 * equals against these constants.
 */
package com.mx.pelrivio.quick;

/**
 * Codes starting with 6 are token and page results; codes starting with 7 are clicks on the auth
 * page.
 */
public class CodeManager {

    /**
     * 授权码（取token）请求成功。
     */
    public static final String UM_GET_TOKEN_SUCC = "600000";
    /**
     * 授权页拉起成功。
     */
    public static final String UM_PAGE_OPEN_SUCC = "600001";

    /**
     * 接口超时
     */
    public static final String UM_REQ_TIMEOUT = "600015";

    //点击登录
    public static final String UM_CLICK_LOGIN = "700002";
    //点击复选框
    public static final String UM_CLICK_CHECK = "700001";
    //点击渠道
    public static final String UM_CHANEL_LOGIN = "700000";

    //点击渠道
    public static final String UM_CLICK_CHANEL_BOX = "700003";

    //点击 协议
    public static final String UM_CLICK_AGM = "700004";
}
