package com.huawei.nfc.carrera.logic.tsm.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a body to a TSM url and hands the answer to a SimpleResponseHandler, on the caller's
 * thread when built synchronous, else on the pool.
 */
public class AsyncHttpClient extends WalletProcessTrace {
    private static final String TAG = "AsyncHttpClient";
    private static final int TIMEOUT_MS = 30000;
    private final boolean isSync;

    public AsyncHttpClient(Context context, boolean isSync) {
        this.isSync = isSync;
    }

    public void post(Context context, String url, HttpEntity entity, String contentType,
        SimpleResponseHandler handler) {
        Runnable request = () -> execute(url, entity, contentType, handler);
        if (this.isSync) {
            request.run();
        } else {
            ThreadPoolManager.getInstance().execute(request);
        }
    }

    private void execute(String url, HttpEntity entity, String contentType, SimpleResponseHandler handler) {
        if (TextUtils.isEmpty(url)) {
            handler.onFailure(null, new IOException("no tsm url"));
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(EntityUtils.toByteArray(entity));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n = stream.read(buffer); n > 0; n = stream.read(buffer)) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            if (code == HttpURLConnection.HTTP_OK) {
                handler.onSuccess(text);
            } else {
                handler.onFailure(text, new IOException("http " + code));
            }
        } catch (IOException | RuntimeException e) {
            LogC.e(TAG, getProcessPrefix() + "post failed", false);
            handler.onFailure(null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
