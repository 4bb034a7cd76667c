/*
 * Reports a login's outcome: the user on success, a message on failure.
 */
package com.mx.pelrivio.callback;

import com.mx.pelrivio.data.UserInfo;

public interface LoginCallBack {

    void onLoginSuccess(UserInfo user);

    void onLoginFail(String text);
}
