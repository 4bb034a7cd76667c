package com.mx.pelrivio.data;

import com.google.gson.Gson;

/**
 * The signed-in user as the user service gives it; a login answer carries only the token.
 */
public class UserInfo {

    private String id = "";
    private String token = "";

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String toJSON() {
        // Gson writes the fields under their own names, id and token.
        return new Gson().toJson(this);
    }
}
