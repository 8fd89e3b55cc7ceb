package com.huawei.wallet.jssdk.service.http;

import android.content.Context;
import android.util.Log;

import com.huawei.wallet.jssdk.service.http.bean.RequestBean;
import com.huawei.wallet.jssdk.service.http.bean.ResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends one RequestBean over HTTP(S). Request headers are read as name, value pairs; the response
 * headers the bean names are handed to parseResponse with the body. A failed connection leaves
 * the response code at -1.
 */
public class BaseRequest {
    private static final int TIMEOUT = 30000;

    public <T extends ResponseBean> T doRequest(RequestBean<T> requestBean, Context context) {
        T response = requestBean.genResponseBean();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestBean.genUrl()).openConnection();
            if (connection instanceof HttpsURLConnection) {
                HttpsSetting.initSSLSocket((HttpsURLConnection) connection, context);
            }
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(requestBean.getMethod());
            connection.setRequestProperty("Content-Type", requestBean.genContentType());
            String[] headers = requestBean.getHeaders();
            for (int i = 0; i + 1 < headers.length; i += 2) {
                connection.setRequestProperty(headers[i], headers[i + 1]);
            }
            String body = requestBean.genBody();
            if (body != null && !"GET".equalsIgnoreCase(requestBean.getMethod())) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            response.setResponseCode(code);
            Map<String, String> headerMap = new HashMap<>();
            for (String name : response.getHeaders()) {
                headerMap.put(name, connection.getHeaderField(name));
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.parseResponse(in == null ? "" : read(in), headerMap);
        } catch (IOException | IllegalArgumentException e) {
            Log.e("BaseRequest", "request failed: " + e.getClass().getSimpleName());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
