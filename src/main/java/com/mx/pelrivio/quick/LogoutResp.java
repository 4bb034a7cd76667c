package com.mx.pelrivio.quick;

/**
 * Answer of the user service's logout and account deletion.
 */
public class LogoutResp {

    private int error_code;
    /**
     * The field names are the JSON keys that Gson fills by name.
     */
    private String error_message;

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }
}
