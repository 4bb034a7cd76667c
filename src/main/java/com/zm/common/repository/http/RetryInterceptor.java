/*
 * OkHttp interceptor that sends a request and, while the answer is missing or unsuccessful, sleeps
 * retryInterval milliseconds and resends it, up to executionCount more times. If every attempt
 * fails, a response from CacheManager for the same request wins; otherwise the last failed
 * response is returned, or, when there is none, an IOException is thrown. Builder supplies the
 * settings, defaulting to 3 retries one second apart.
 */
package com.zm.common.repository.http;

import android.content.Context;

import com.mx.seldabex.okhttp.CacheManager;
import com.zm.common.util.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int executionCount;
    private long retryInterval;

    private Context context;

    RetryInterceptor(Builder builder, Context context) {
        this.executionCount = builder.executionCount;
        this.retryInterval = builder.retryInterval;

        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request        request  = chain.request();
        Response  response = doRequest(chain, request, 0);

        // Thrown unchanged when no retry caught an exception, for example when executionCount is
        // negative.
        IOException saveException = new IOException();
        String url = request.url().url().toString();
        // With executionCount 3 there are at most four attempts: the first, then retries i = 0, 1,
        // 2 passing attempt numbers 1, 2, 3; the loop stops at the first successful response.
        for (int i=0; isFail(response) && i<executionCount; i++) {       // 对response的结果进行判断，判断是否需要重试
            LogUtils.INSTANCE.tag("HttpCore").d("intercept Request is not successful, url : " + url + "retry : " + i);
            long interval = getRetryInterval();

            try {
                LogUtils.INSTANCE.tag("HttpCore").d("Wait for = " + interval);
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the interruption as an IOException, the
                // type intercept may throw.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
            try {
                if (response != null) {
                    // The failed response is closed before being replaced so its body and
                    // connection are released.
                    response.close();
                }else{
                    LogUtils.INSTANCE.tag("HttpCore").d("response == null , url = " + url);
                }
                response = doRequest(chain, request, i+1);
            }catch (IOException e) {
                saveException = e;
            }
        }

        if (isFail(response)) {
            //获取缓存结果
            // Without a cached one the server's own failed answer, if any, is returned.
            Response cached = getCacheResponse(request);
            if (cached != null) {
                if (response != null) {
                    response.close();
                }
                response = cached;
            }
            // Reached only when every attempt threw and the cache had nothing, so the final
            // attempt's exception is rethrown.
            if (response == null) {
                throw saveException;
            }
        }

        return response;
    }

    private Response getCacheResponse(Request request) {
        return CacheManager.getInstance(context).getCache(request);
    }

    private boolean isFail(Response response) {
        return response == null || !response.isSuccessful();
    }

    private Response doRequest(Chain chain, Request request, int attempt) throws IOException{
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Only the attempt numbered executionCount rethrows; earlier failures return null so
            // the loop tries again.
            if (attempt == executionCount) {
                throw  e;
            }
        }

        return response;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public static final class Builder {

        private int executionCount = 3;
        private long retryInterval = 1000;

        public Builder executionCount(int executionCount) {
            this.executionCount = executionCount;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public RetryInterceptor build(Context context) {
            return new RetryInterceptor(this, context);
        }
    }
}
