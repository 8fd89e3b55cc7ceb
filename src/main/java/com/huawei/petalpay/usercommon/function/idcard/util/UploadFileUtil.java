/*
 * Uploads a local file with an HTTP PUT through the shared OkHttp client, sending the
 * authorization, x-amz date, request id, host, content SHA-256 and user agent headers taken from
 * UploadHeaders. The result is a single int: the HTTP status on a completed call, or one of the
 * negative codes or 400 when the call cannot be made or fails.
 */
package com.huawei.petalpay.usercommon.function.idcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.okhttp.OkHttpUtils;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadHeaders;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件类
 */
public class UploadFileUtil {
    /**
     * TAG
     */
    private static final String TAG = "UploadFileUtil";

    /**
     * 请求失败
     */
    public static final int RESPONSE_FAILED_CODE = 400;

    /**
     * 请求成功
     */
    public static final int RESPONSE_SUCCESS_CODE = 200;

    /**
     * 请求连接失败
     */
    public static final int RESPONSE_CODE_CONNECTION_FAILED = -2;

    /**
     * 请求连接超时
     */
    public static final int RESPONSE_CODE_CONNECTION_TIMEOUT = -11;

    /**
     * 上传文件
     *
     * @param context      上下文
     * @param fileFullName 文件
     * @param uploadHeaders  头部
     * @param url          上传地址
     * @return 响应码
     */
    public static int request(Context context, File fileFullName, UploadHeaders uploadHeaders,
                              String url) {
        // Missing parameters and a missing client share one exit: the message is logged as a
        // warning and RESPONSE_FAILED_CODE (400) is returned.
        String errorMsg = "";
        if (context == null || fileFullName == null || uploadHeaders == null || TextUtils.isEmpty(url)) {
            errorMsg = "request param is null.";
        } else {
            OkHttpClient okHttpClient =
                OkHttpUtils.getInstance().getOkHttpClient(context.getApplicationContext());
            if (okHttpClient != null) {
                // Stays 400 if execute returns no response, so the caller sees a failure and not a
                // success.
                int responseCode = RESPONSE_FAILED_CODE;
                // 文件
                RequestBody fileRequestBody = RequestBody
                        .create(MediaType.parse(uploadHeaders.getContentType()), fileFullName);

                // 创建上传请求
                Request request = new Request.Builder().url(url).put(fileRequestBody)
                        .addHeader("Authorization", uploadHeaders.getAuthorization())
                        .addHeader("x-amz-client-request-id", uploadHeaders.getRequestId())
                        .addHeader("x-amz-date", uploadHeaders.getAmzDate())
                        .addHeader("Content-Type", uploadHeaders.getContentType())
                        .addHeader("Host", uploadHeaders.getHost())
                        .addHeader("x-amz-content-sha256", uploadHeaders.getSha256())
                        .addHeader("user-agent", uploadHeaders.getUserAgent()).build();
                Response response = null;
                try {
                    // execute runs the request synchronously, so this method blocks the calling
                    // thread until the upload finishes or fails.
                    response = okHttpClient.newCall(request).execute();
                    if (response != null) {
                        responseCode = response.code();
                    } else {
                        LogPetalPay.error(TAG, "response is null");
                    }
                    return responseCode;
                } catch (SocketTimeoutException exception) {
                    LogPetalPay.error(TAG, "request is SocketTimeoutException");
                    return RESPONSE_CODE_CONNECTION_TIMEOUT;
                } catch (IOException exception) {
                    LogPetalPay.error(TAG, "request is IOException");
                    return RESPONSE_CODE_CONNECTION_FAILED;
                } finally {
                    // 释放响应资源
                    if (response != null) {
                        response.close();
                    }
                }
            } else {
                errorMsg = "okHttpClient is null";
            }
        }
        LogPetalPay.warn(TAG, errorMsg, false);
        return RESPONSE_FAILED_CODE;
    }

}
