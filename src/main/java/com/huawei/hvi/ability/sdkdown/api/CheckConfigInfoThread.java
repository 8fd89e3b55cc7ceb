/*
 * Fetches the remote configuration list with one form-encoded POST over the shared store OkHttp
 * client and reports the result to a CheckConfigListener. run builds the headers into a field,
 * then the form body, then executes the call synchronously on the calling thread, so it is meant
 * to be handed to a worker such as a thread pool. A successful body is parsed as a JSON array of
 * CheckConfigInfo and regrouped into a map keyed "player_desc" and "player_sdk". HTTP errors, IO
 * failures and JSON errors go to listener.failure, and the finally block closes the response once
 * the call has been attempted.
 */
package com.huawei.hvi.ability.sdkdown.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.sdkdown.bean.CheckConfigInfo;
import com.huawei.hvi.ability.sdkdown.http.OKHttpManager;
import com.huawei.hvi.ability.sdkdown.interfaces.CheckConfigListener;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.CloseUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查配置的线程。通过 Okhttp 客户端来获取配置文件
 */
public class CheckConfigInfoThread implements Runnable {
    private Map<String, String> headerParams;

    private CheckConfigListener listener;

    private Map<String, String> formParams;

    private String deviceId;

    private String url;

    /**
     * Filled by buildHeaders, which run calls before building the Request that reads this field.
     */
    private Headers headers;

    /**
     * Kept in a field so the finally block in run can close it; it stays null when execute throws.
     */
    private Response response;

    public CheckConfigInfoThread(String deviceId, String url, CheckConfigListener listener,
                                 Map<String, String> formParams, Map<String, String> headerParams) {
        this.deviceId = deviceId;
        this.url = url;
        this.listener = listener;
        this.formParams = formParams;
        this.headerParams = headerParams;
    }

    /**
     * Caller headers replace the default App-ID header entirely, while Device-ID is added in both
     * branches.
     */
    private void buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (!ArrayUtils.isEmpty(headerParams)) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            builder.add("Device-ID", deviceId);
            headers = builder.build();
        } else {
            headers = new Headers.Builder().add("Device-ID", deviceId).add("App-ID", "himovie")
                .build();
        }
    }

    @Override
    public void run() {
        OkHttpClient httpClient = OKHttpManager.getStoreHttpClient();
        buildHeaders();
        FormBody.Builder builder = new FormBody.Builder();

        if (!ArrayUtils.isEmpty(formParams)) {
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).post(formBody).headers(headers).build();
        try {
            response = httpClient.newCall(request).execute();
            int statusCode = response.code();
            Logger.i("APLG_CheckConfigInfoThread", "responseStatusCode: " + statusCode);
            if (!response.isSuccessful()) {
                Logger.e("APLG_CheckConfigInfoThread", "response is error");
                String errorMsg = response.message();
                if (listener != null) {
                    // The HTTP status is prefixed with ErrorCode.PREFIX "1", so a 404 is reported
                    // as the code "1404".
                    listener.failure(ErrorCode.PREFIX + String.valueOf(statusCode), errorMsg);
                }
                return;
            }
            // With no listener the body is never read or parsed.
            if (listener != null) {
                List<CheckConfigInfo> configInfoList =
                    JSON.parseArray(response.body().string(), CheckConfigInfo.class);
                if (!ArrayUtils.isEmpty(configInfoList)) {
                    Map<String, CheckConfigInfo> checkConfigInfoMap = new HashMap<>();
                    // Entries whose fileId is "player_desc" go under that key and every other
                    // entry under "player_sdk", so when several entries are not the desc one, only
                    // the last of them remains.
                    for (int i = 0; i < configInfoList.size(); i++) {
                        if ("player_desc".equals(configInfoList.get(i).getFileId())) {
                            checkConfigInfoMap.put("player_desc", configInfoList.get(i));
                        } else {
                            checkConfigInfoMap.put("player_sdk", configInfoList.get(i));
                        }
                    }
                    listener.success(checkConfigInfoMap);
                } else {
                    Logger.w("APLG_CheckConfigInfoThread", "config info is null");
                    // An empty list is still reported as success, with null as the payload.
                    listener.success(null);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.failure(String.valueOf(ErrorCode.UNKNOWN_ERROR), "http client IOException");
                Logger.e("APLG_CheckConfigInfoThread", "IOException " + e);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.failure(String.valueOf(ErrorCode.UNKNOWN_ERROR), "JSONException");
                Logger.e("APLG_CheckConfigInfoThread", "JSONException " + e);
            }
        } finally {
            CloseUtils.close(response);
        }
    }
}
