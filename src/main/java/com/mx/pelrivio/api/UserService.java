/*
 * Retrofit endpoints for WeChat login, one-key phone login, user info, logout and account
 * deletion. Each returns a Call, and because of @SkipCallbackExecutor its callbacks run without
 * the callback executor.
 */
package com.mx.pelrivio.api;

import com.mx.pelrivio.quick.LoginResp;
import com.mx.pelrivio.quick.LogoutResp;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.SkipCallbackExecutor;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {
    @SkipCallbackExecutor
    @POST("/api/user/login_wx")
    Call<LoginResp> wxLogin(@Body JSONObject requestData);

    @SkipCallbackExecutor
    @POST("/api/user/login_phone_one_key")
    Call<LoginResp> phoneLogin(@Body JSONObject requestData);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    @SkipCallbackExecutor
    @POST("api/user/DeleteUser")
    Call<LogoutResp> cancellation();

    @SkipCallbackExecutor
    @POST("/api/user/logout")
    Call<LogoutResp> logout();

    @SkipCallbackExecutor
    @POST("/api/user/getUserInfo")
    Call<LoginResp> getUserInfo();
}
