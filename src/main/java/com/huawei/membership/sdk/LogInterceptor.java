/*
 * Logs each OkHttp call at debug level: method, status code, URL, elapsed milliseconds, request
 * headers, request body and full response body. A separate finish marker follows as a second log
 * entry. The response body is read from a clone of the fully buffered source, so the response is
 * returned with its body still unread. Request bodies are copied into a fresh buffer by
 * readRequestBody.
 */
package com.huawei.membership.sdk;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long reqTime = System.nanoTime(); //请求发起的时间
        Response response = chain.proceed(request);
        long rspTime = System.nanoTime();//收到响应的时间
        // The nanosecond difference divided by 1e6 gives fractional milliseconds. For example,
        // 2,500,000 ns is logged as 2.5 ms.
        double time = (double)(rspTime - reqTime); //计算时间差
        time /= 1e6;

        String method = "";
        // Only these four verbs are named. Any other verb, such as PATCH or HEAD, is logged with
        // an empty method.
        switch (request.method()) {
            case "GET":
                method = "GET";
                break;
            case "POST":
                method = "POST";
                break;
            case "PUT":
                method = "PUT";
                break;
            case "DELETE":
                method = "DELETE";
                break;
            default:break;
        }
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        String requestStr = readRequestBody(request.body());
        // The body is always decoded as UTF-8, whatever the Content-Type header says.
        String responseStr = buffer.clone().readString(UTF8);
        // Everything up to the response body goes into this single log entry, and the finish
        // marker is logged separately afterwards.
        String sb = "LogInterceptor:" +
                System.lineSeparator() + "--------------------  begin  --------------------" + System.lineSeparator() +
                System.lineSeparator() + "method-> " + method +
                System.lineSeparator() + "network code-> " + response.code() +
                System.lineSeparator() + "url-> " + request.url() +
                System.lineSeparator() + "time-> " + time + " ms" +
                System.lineSeparator() + "request headers-> " + request.headers() +
                System.lineSeparator() + "request-> " + requestStr +
                System.lineSeparator() + "responseBody-> " + responseStr;
        Log.d("LogInterceptor:", sb);
        sb = System.lineSeparator() + "--------------------  finish  --------------------" + System.lineSeparator();
        Log.d("LogInterceptor:", sb);
        return response;
    }
    private static String readRequestBody(RequestBody requestBody){

        try {
            String result;
            Buffer buffer = new Buffer();
            // A null body, as on a GET request, leaves the buffer empty, so the logged request is
            // an empty string.
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            }
            result = buffer.readUtf8();
            return result;
        } catch (IOException e) {
            // An IOException while the body is written yields the fixed text "did not work"
            // instead of failing the call.
            return "did not work";
        }
    }
}
