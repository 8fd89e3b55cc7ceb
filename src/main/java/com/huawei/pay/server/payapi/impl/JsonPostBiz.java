package com.huawei.pay.server.payapi.impl;

import android.content.Context;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import java.io.IOException;

/**
 * Posts one JSON body to a path of the pay server (the address lookup's "TRADE", as the other pay
 * requests) and answers its reply, or null when none came (no address, no connection, an error
 * status).
 */
public class JsonPostBiz extends HttpsBaseBiz {
    private static final String LOG_TAG = "JsonPostBiz";

    private static final int TIMEOUT_MS = 35000;

    private final Context context;

    private final String path;

    private final String body;

    public JsonPostBiz(Context context, String path, String body) {
        this.context = context;
        this.path = path;
        this.body = body;
    }

    @Override
    public String excuteBiz() throws IOException {
        HttpPost post = new HttpPost(OverSeasManager.getInstance(context).getGrsUrlSync("TRADE") + path);
        post.setEntity(new StringEntity(body, "UTF-8"));
        return executeRequest(post, TIMEOUT_MS, context);
    }

    /** The reply of the server, or null when none came. */
    public String post() {
        try {
            return request();
        } catch (IOException | RuntimeException | org.json.JSONException | java.util.concurrent.TimeoutException e) {
            LogC.error(LOG_TAG, path + " failed: " + e.getClass().getSimpleName() + " " + e.getMessage(), false);
            return null;
        }
    }
}
