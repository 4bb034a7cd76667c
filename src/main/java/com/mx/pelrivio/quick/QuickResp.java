/*
 * Wraps the JSON string returned by the one-key login SDK and reads its code, message, request
 * code and token. The constructor parses the string once, and each getter checks the parsed object
 * and key before reading, returning a default on any problem.
 */
package com.mx.pelrivio.quick;

import android.util.Log;

import org.json.JSONObject;

public class QuickResp {

    private static final String CODE = "code";
    private static final String MSG = "msg";
    private static final String REQUEST_CODE = "requestCode";

    private static final String TOKEN = "token";

    private JSONObject result;

    /**
     * Null or empty input gives an empty object, so every getter returns its default; malformed
     * JSON leaves result null, which the getters also handle.
     */
    public QuickResp(String data) {
        Log.e("QuickResp", "友盟一键登录成功返回值：" + data);
        if (data == null || data.isEmpty()) {
            result = new JSONObject();
        } else {
            try {
                result = new JSONObject(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回码
     */
    public String getCode() {
        try {
            if (result != null && result.has(CODE)) {
                return result.getString(CODE);
            }
        } catch (Exception e) {
        }
        // A missing or unreadable code gives an empty string, while message and token fall back to
        // null.
        return "";
    }

    /**
     * 返回信息
     */
    public String getMsg() {
        try {
            if (result != null && result.has(MSG)) {
                return result.getString(MSG);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 请求码
     */
    public int getRequestCode() {
        try {
            if (result != null && result.has(REQUEST_CODE)) {
                // getInt also converts numeric strings: "3" gives 3; a non-numeric value throws
                // and gives -1.
                return result.getInt(REQUEST_CODE);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * token
     */
    public String getToken() {
        try {
            if (result != null && result.has(TOKEN)) {
                return result.getString(TOKEN);
            }
        } catch (Exception e) {
        }
        return null;
    }

}
