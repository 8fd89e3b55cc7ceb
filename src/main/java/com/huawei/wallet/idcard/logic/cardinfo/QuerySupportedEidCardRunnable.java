package com.huawei.wallet.idcard.logic.cardinfo;

import android.content.Context;

import com.huawei.wallet.eidcard.server.logic.QueryEidCardRunnable;

/**
 * Asks the supported-card list whether exactly one eID issuer serves this device and hands the
 * answer to the callback, on the calling thread.
 */
public class QuerySupportedEidCardRunnable implements Runnable {
    private final Context context;

    private final QuerySupportedEidCardCallback callback;

    public QuerySupportedEidCardRunnable(Context context, QuerySupportedEidCardCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        new QueryEidCardRunnable(context, (isSupport, infoMap) -> callback.onQueryResult(isSupport)).run();
    }
}
