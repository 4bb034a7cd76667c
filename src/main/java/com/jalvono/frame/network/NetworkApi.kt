package com.jalvono.frame.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services of the maker's back ends: one client, answers read with Gson.
 */
class NetworkApi {
    private val client by lazy { OkHttpClient() }

    /**
     * Builds a new Retrofit on every call; only the OkHttpClient and its connection pool are
     * shared. Retrofit rejects a baseUrl that does not end in "/".
     */
    fun <T> getApi(service: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)

    companion object {
        val INSTANCE: NetworkApi by lazy { NetworkApi() }
    }
}
