/*
 * Watches every OkHttp response and sends failures to HiAnalytics. intercept times the call,
 * buffers the whole body and reads a clone of it, which leaves the response readable for the
 * caller, and parses the text as BaseResponse JSON. A result code other than "0" is reported with
 * the server's code and message. A body with no result code, or one Gson rejects, is reported with
 * the HTTP status code and message. reportError sends the event only when the secure setting
 * user_experience_involved equals 1, and it formats both timestamps to the millisecond.
 */
package com.huawei.membership.sdk;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.membership.sdk.base.BaseResponse;
import com.huawei.membership.sdk.util.LogM;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ErrorReportInterceptor implements Interceptor {
    private Context context;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public ErrorReportInterceptor(Context context){
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final long reqTime = System.currentTimeMillis();
        Request request = chain.request();
        String url = request.url().toString();
        // The request timestamp is taken before proceed, so the reported span includes connection
        // setup and the server's response time.
        Response response = chain.proceed(chain.request());
        final long rspTime = System.currentTimeMillis();
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // The whole body is pulled into the source's buffer. Reading only a clone below leaves
        // those bytes in place for whoever consumes the response next.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = response.body().contentType();
        if (contentType != null) {
            // A charset in the Content-Type header wins. UTF-8 is used when the header or its
            // charset parameter is absent.
            charset = contentType.charset(UTF8);
        }
        String responseBodyString = buffer.clone().readString(charset);
        Gson gson = new Gson();
        try {
            BaseResponse baseResponse = gson.fromJson(responseBodyString, BaseResponse.class);
            if (baseResponse != null && baseResponse.getResultCode() != null) {
                // Result code "0" is success and is not reported. Any other value, for example
                // "1001", is reported together with the server's message.
                if (!"0".equals(baseResponse.getResultCode())) {
                    LogM.i("ErrorReportInterceptor", baseResponse.getResultCode() + ", " + baseResponse.getResultMessage());
                    reportError(url, reqTime, rspTime, baseResponse.getResultCode(), baseResponse.getResultMessage());
                }
            } else {
                // This branch is reached when the parsed object has no result code or when Gson
                // returns null, as it does for an empty body. It is reported even when the HTTP
                // status is 200.
                int code = response.code();
                String message = response.message();
                reportError(url, reqTime, rspTime, String.valueOf(code), message);
            }
        } catch (JsonSyntaxException e) {
            LogM.i("ErrorReportInterceptor", e.getMessage());
            int code = response.code();
            String message = response.message();
            reportError(url, reqTime, rspTime, String.valueOf(code), message);
        }
        return response;
    }

    private void reportError(String url, long reqTime, long rspTime, String errCode, String errMsg){
        if (isUserExperienceEnabled(context)) {
            // A LinkedHashMap keeps the five fields in the order they are put.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("url", url);
            map.put("reqtime", formatTime(reqTime));
            map.put("rsptime", formatTime(rspTime));
            map.put("errcode", errCode);
            map.put("errmsg", errMsg);
            HiAnalytics.onEvent(1, "MYCENTER_HTTP_REQUEST", map);
            HiAnalytics.ˏ();
        }
    }

    private boolean isUserExperienceEnabled(Context context) {
        int experience = -1;
        try {
            // The setting defaults to 0 when it is absent, so reporting stays off unless the
            // setting is exactly 1.
            experience = Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0);
        } catch (NumberFormatException e) {
            experience = 0;
            LogM.i("ErrorReportInterceptor", "setOpenUserExperienceInvolved(Context context) " + e.getMessage());
        }
        LogM.i("ErrorReportInterceptor", "experience = " + experience);
        return experience == 1;
    }

    private String formatTime(long time){
        Date dateTime = new Date(time);
        // A new formatter is created on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between concurrent calls. It uses the device's default time zone.
        // For example, 1500 ms in UTC formats as 1970/01/01 00:00:01.500.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        return simpleDateFormat.format(dateTime);
    }
}
