/*
 * Wraps each OkHttp call so that a failed or unsuccessful response is sent again down the same
 * chain. The builder only sets executionCount, and intercept closes each rejected response before
 * asking again.
 */
package com.huawei.wisevideo.util.common;

import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp Retry Interceptor
 */
public class OkHttpRetryInterceptor implements Interceptor {
    /**
     * Number of Retries After Failure
     */
    public int executionCount;

    OkHttpRetryInterceptor(Builder builder) {
        this.executionCount = builder.count;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = proceedRequest(chain, request);

        int retryNum = 0;

        // Loops while retryNum is at most executionCount, so a count of n allows n + 1 retries
        // after the first try. If every try threw, response is still null when the loop ends.
        while ((response == null || !response.isSuccessful()) && retryNum <= executionCount) {
            Logger.e("OkHttpRetryInterceptor",
                    "intercept Request is not successful retryNum:" + retryNum);
            if (response != null) {
                response.close();
            }
            response = proceedRequest(chain, request);
            retryNum++;
        }
        Logger.d("OkHttpRetryInterceptor", "response:" + response);

        return response;
    }

    /**
     * Any exception from the chain is logged and turned into null, which the loop above treats
     * like an unsuccessful response.
     */
    private Response proceedRequest(Chain chain, Request request) {
        Response rsp = null;
        try {
            rsp = chain.proceed(request);
        } catch (Exception e) {
            Logger.e("OkHttpRetryInterceptor", e.getMessage());
        }
        return rsp;
    }

    /**
     * Builder
     */
    public static final class Builder {
        private int count;

        /**
         * executionCount
         *
         * @param count count
         * @return Builder
         */
        public Builder executionCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * OkHttpRetryInterceptor
         * @return OkHttpRetryInterceptor
         */
        public OkHttpRetryInterceptor build() {
            return new OkHttpRetryInterceptor(this);
        }
    }
}
