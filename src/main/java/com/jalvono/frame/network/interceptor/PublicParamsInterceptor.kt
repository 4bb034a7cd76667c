/*
 * Adds shared headers to each request it intercepts before passing the rebuilt request down the
 * chain. The headers are the auth token when one exists, gzip content encoding, platform, app
 * version, two device identifiers, URL-encoded brand and model, user id and an empty extInfo.
 */
package com.jalvono.frame.network.interceptor

import java.io.IOException
import java.net.URLEncoder

import selviria.device.AppHelper
import selviria.device.Device
import selviria.device.TokenHelper

import okhttp3.Interceptor
import okhttp3.Response

class PublicParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp 4 always hands a chain; the null checks below are kept from the nullable form.
        val oldRequest = chain?.request()
        val newBuilder = oldRequest?.newBuilder()
        if (chain != null && newBuilder != null) {
            val token: String = TokenHelper.getToken()
            // Authorization is sent only for a non-empty token, and the raw token is used with no
            // scheme prefix.
            if (token.isNotEmpty()) {
                newBuilder.header("Authorization", token)
            }
            // OkHttp's header() replaces any existing value of that name rather than adding a
            // second one.
            newBuilder.header("Content-Encoding", "gzip")
            newBuilder.header("platform", "android")
            //APP的版本号
            newBuilder.header("ver", AppHelper.getVersionName())
            newBuilder.header("udi", Device.getUDI())
            newBuilder.header("udiNew", Device.getNewDeviceId())
            // URLEncoder with UTF-8 turns characters that are not legal in a header into escapes,
            // so a space in the brand becomes "+".
            newBuilder.header("device_brand", URLEncoder.encode(AppHelper.getBrand(), "UTF-8"))
            newBuilder.header("device_model", URLEncoder.encode(AppHelper.getModel(), "UTF-8"))

            //用户qid
            newBuilder.header("qid", Device.getQID())
            newBuilder.header("extInfo", "")

            val newRequest = newBuilder.build()
            return chain.proceed(newRequest.newBuilder().build())
        }
        return Response.Builder().build()
    }


}
