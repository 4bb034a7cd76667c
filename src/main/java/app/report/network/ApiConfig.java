/*
 * Sets up the network client for upload calls: 10-second connect, read and write timeouts, and
 * three converter factories. Retrofit consults converter factories in the order they are added.
 * The Gson factory accepts any type, so it has to stay last, or the String and JSONObject
 * factories would be bypassed.
 */
package app.report.network;

import com.jalvono.frame.network.BaseNetworkApi;
import com.jalvono.frame.network.convert.ToJSONObjectConverterFactory;
import com.jalvono.frame.network.convert.ToStringConverterFactory;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiConfig extends BaseNetworkApi {

    /**
     * Shared instance through which the upload services are meant to be obtained.
     */
    public static ApiConfig instance = new ApiConfig();


    @Override
    public OkHttpClient.Builder setHttpClientBuilder(OkHttpClient.Builder builder) {
        builder.connectTimeout(10, TimeUnit.SECONDS); //设置连接时间 10s
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);

        return builder;
    }

    @Override
    public Retrofit.Builder setRetrofitBuilder(Retrofit.Builder builder) {
        //Retrofit 设置 String 格式化支持器
        builder.addConverterFactory(new ToStringConverterFactory());
        //Retrofit 设置 JSONObject 格式化支持器
        builder.addConverterFactory(new ToJSONObjectConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
        return builder;
    }


}
