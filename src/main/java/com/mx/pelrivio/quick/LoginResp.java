package com.mx.pelrivio.quick;

import com.mx.pelrivio.data.UserInfo;

/**
 * Answer of the user service's user query: error_code 0 and the user.
 */
public class LoginResp {

    /**
     * Named as in the JSON, because Gson fills the fields by name.
     */
    private int error_code;
    private UserInfo data;

    public int getError_code() {
        return error_code;
    }

    public UserInfo getData() {
        return data;
    }
}
