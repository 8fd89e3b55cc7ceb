package com.huawei.wallet.idcard.server;

import android.content.Context;

import com.huawei.wallet.idcard.server.request.CardStatusQueryRequest;
import com.huawei.wallet.idcard.server.response.CardStatusQueryResponse;
import com.huawei.wallet.idcard.server.task.CardStatusQueryTask;
import com.huawei.wallet.idcard.util.ServerAddressUtil;

/**
 * Client of the identity card server for one card module (eID by default).
 */
public class IdCardServer {
    public final Context context;

    public String cardType = "EIDCARD";

    public IdCardServer(Context context) {
        this.context = context;
    }

    public CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest request) {
        String url = ServerAddressUtil.getInstance().buildUrl("querycardstatus", cardType, null, context);
        return new CardStatusQueryTask(context, url).processTask(request);
    }
}
