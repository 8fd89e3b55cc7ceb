/*
 * Sends a prepared JSON body as a UTF-8 POST to the trade service's setConsumer endpoint and
 * returns the response text, using the base class's default-timeout execution.
 */
package com.huawei.wallet.server.mybill;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class SetMyBillBiz extends HttpsBaseBiz {
    public Context context = null;
    public String body = "";

    public SetMyBillBiz(Context context, String body) {
        this.context = context;
        // A null or empty body leaves the "" default, so the entity below is never built from
        // null.
        if (!TextUtils.isEmpty(body)) {
            this.body = body;
        }
    }

    @Override
    public String request() throws IOException {
        return requestSetConsumer();
    }

    public final String requestSetConsumer() throws IOException {
        // The base URL comes from the "TRADE" service entry and the fixed action path is appended
        // to it.
        HttpPost httpPost = new HttpPost(OverSeasManager.getInstance(this.context).getServiceUrl("TRADE") + "/client/auth/setConsumer.action");
        httpPost.setEntity(new StringEntity(this.body, "UTF-8"));
        return executeWithDefaultTimeout(httpPost, this.context);
    }
}
