/*
 * Uploads an image, passed as a string, to a caller-given URL with one synchronous HTTP PUT and
 * reduces the outcome to a single int. The headers object supplies the content type plus the
 * authorization, request id, date, host, content hash and user-agent headers, all copied onto the
 * request as given. A received response yields its HTTP status; otherwise the method returns one
 * of the class constants, and every failure path first reports a fail event with that code and a
 * message through DevOpsBiUtil.
 */
package com.huawei.petalpay.usercommon.function.idcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.okhttp.OkHttpUtils;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadHeaders;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * UploadImageUtil
 */
public class UploadImageUtil {

    /**
     * 上传成功的响应码
     */
    public static final int RESPONSE_SUCCESS_CODE = 200;

    /**
     * 上传失败的默认响应码
     */
    public static final int RESPONSE_FAILED_CODE = 400;

    /**
     * 连接失败（IOException）时返回的响应码
     */
    public static final int RESPONSE_CODE_CONNECTION_FAILED = -2;

    /**
     * 连接超时时返回的响应码
     */
    public static final int RESPONSE_CODE_CONNECTION_TIMEOUT = -11;

    private static final String TAG = "UploadImageUtil";

    /**
     * 图片上传请求
     *
     * @param context 上下文
     * @param bytes   图片
     * @param headers headers
     * @param imgUrl  url
     * @return responseCode
     */
    public static int request(Context context, String bytes, UploadHeaders headers, String imgUrl) {
        // Stays 400 for invalid input, a missing client or a null response; only a real response
        // or a caught exception replaces it.
        int responseCode = RESPONSE_FAILED_CODE;
        String failMsg;
        if (context == null || TextUtils.isEmpty(bytes) || headers == null || TextUtils.isEmpty(imgUrl)) {
            LogPetalPay.warn(TAG, "request all is null.", false);
            // Each flag is true when that input failed the check, so an empty bytes string alone
            // yields "context:false, bytes:true, headers:false, imgUrl:false".
            failMsg = "request null check fail, context:" + (context == null) + ", bytes:" + (TextUtils.isEmpty(bytes))
                    + ", headers:" + (headers == null) + ", imgUrl:" + (TextUtils.isEmpty(imgUrl));
            DevOpsBiUtil.reportFail("Wallet_PetalPay_015", "Wallet_PetalPay_015006", responseCode + "", failMsg);
            return responseCode;
        }
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient(context.getApplicationContext());
        if (okHttpClient == null) {
            LogPetalPay.warn(TAG, "okHttpClient is null", false);
            failMsg = "okHttpClient is null";
            DevOpsBiUtil.reportFail("Wallet_PetalPay_015", "Wallet_PetalPay_015006", responseCode + "", failMsg);
            return responseCode;
        }
        // The string is encoded as UTF-8 bytes for the body, and the same content type is used
        // both as the body's media type and as the explicit Content-Type header.
        RequestBody body = RequestBody.create(MediaType.parse(headers.getContentType()), bytes.getBytes(Charset.forName("UTF-8")));
        Request request = new Request.Builder()
                .url(imgUrl)
                .put(body)
                .addHeader("Authorization", headers.getAuthorization())
                .addHeader("x-amz-client-request-id", headers.getRequestId())
                .addHeader("x-amz-date", headers.getAmzDate())
                .addHeader("Content-Type", headers.getContentType())
                .addHeader("Host", headers.getHost())
                .addHeader("x-amz-content-sha256", headers.getSha256())
                .addHeader("user-agent", headers.getUserAgent())
                .build();
        Response response = null;
        try {
            // execute() blocks the calling thread until the call completes or fails.
            response = okHttpClient.newCall(request).execute();
            if (response != null) {
                responseCode = response.code();
            } else {
                failMsg = "response is null";
                DevOpsBiUtil.reportFail("Wallet_PetalPay_015", "Wallet_PetalPay_015006", responseCode + "", failMsg);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of IOException, so this handler has to stay
            // before the general one or timeouts would be reported as -2 instead of -11.
            LogPetalPay.error(TAG, "UploadImageUtil is SocketTimeoutException");
            responseCode = RESPONSE_CODE_CONNECTION_TIMEOUT;
            failMsg = "SocketTimeoutException: " + e.getMessage();
            DevOpsBiUtil.reportFail("Wallet_PetalPay_015", "Wallet_PetalPay_015006", responseCode + "", failMsg);
        } catch (IOException e) {
            LogPetalPay.error(TAG, "UploadImageUtil is IOException");
            responseCode = RESPONSE_CODE_CONNECTION_FAILED;
            failMsg = "IOException: " + e.getMessage();
            DevOpsBiUtil.reportFail("Wallet_PetalPay_015", "Wallet_PetalPay_015006", responseCode + "", failMsg);
        } finally {
            // Closing the response releases its body and connection; this runs on success and
            // failure alike, and is skipped when the call threw before any response existed.
            if (response != null) {
                response.close();
            }
        }
        return responseCode;
    }

}
