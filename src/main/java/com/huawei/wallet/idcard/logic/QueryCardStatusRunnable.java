package com.huawei.wallet.idcard.logic;

import android.content.Context;

import com.huawei.wallet.idcard.server.IdCardServer;
import com.huawei.wallet.idcard.server.request.CardStatusQueryRequest;
import com.huawei.wallet.idcard.server.response.CardStatusQueryResponse;

/**
 * Queries the account's identity cards (of cardType, all when none) on the calling thread and
 * reports to the callback.
 */
public class QueryCardStatusRunnable implements Runnable {
    private final Context context;

    private final String cardType;

    private final QueryCardStatusCallback callback;

    public QueryCardStatusRunnable(Context context, QueryCardStatusCallback callback) {
        this(context, null, callback);
    }

    public QueryCardStatusRunnable(Context context, String cardType, QueryCardStatusCallback callback) {
        this.context = context;
        this.cardType = cardType;
        this.callback = callback;
    }

    @Override
    public void run() {
        queryCardStatus();
    }

    public void start() {
        queryCardStatus();
    }

    public void queryCardStatus() {
        CardStatusQueryRequest request = new CardStatusQueryRequest();
        request.setIsNeedServiceTokenAuth(true);
        request.setCardType(cardType);
        CardStatusQueryResponse response = new IdCardServer(context).queryCardStatus(request);
        if (callback == null) {
            return;
        }
        if (response != null && response.returnCode == 0) {
            callback.onSuccess(response.getData());
        } else {
            callback.onFail(response == null ? -1 : response.returnCode, response == null ? null : response.getResultDesc());
        }
    }
}
