/*
 * Fetches the credit-card application URL from the server dictionary "ApplyCreditCard", item
 * "creditCardUrl", away from the caller's thread. getCreditCardUrl queues a runnable on the shared
 * ThreadPoolManager pool. The runnable reports the outcome to the given callback on that pool
 * thread.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.task.httptask;

import android.content.Context;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.nfc.bankcard.creditcardapply.task.callback.GetCreditCardUrlCallback;

public final class GetCreditCardUrlFromServer {
    private static final Object LOCK = new Object();
    private static final String logTag = GetCreditCardUrlFromServer.class.getName();
    private static volatile GetCreditCardUrlFromServer instance = null;
    private Context context = null;

    /**
     * Calls the callback without a null check, so callers must pass a non-null one.
     */
    class CreditCardUrlQueryRunnable implements Runnable {
        private final GetCreditCardUrlCallback callback;

        CreditCardUrlQueryRunnable(GetCreditCardUrlCallback callback) {
            this.callback = callback;
        }

        public void run() {
            QueryDicsRequset dicsRequset = new QueryDicsRequset();
            dicsRequset.setDicName("ApplyCreditCard");
            dicsRequset.setItemName("creditCardUrl");
            QueryDicsResponse dicsResponse = new WiseCloudVirtualCardServer(GetCreditCardUrlFromServer.this.context, "VirtualCard").queryDics(dicsRequset);
            // A return code of -1 maps to result -2, and a null reply or any other non-zero code
            // maps to -1. Code 0 gives result 0 with the value of the first dictionary item, or -1
            // when the item list is empty. For example, a reply with code 0 and items A and B
            // delivers A's value.
            if (dicsResponse == null || dicsResponse.returnCode != 0) {
                if (dicsResponse == null || -1 != dicsResponse.returnCode) {
                    LogC.e(GetCreditCardUrlFromServer.logTag, "getCreditCardUrl response is null or  response is fail", false);
                    callback.getCreditCardUrlResult(-1, null);
                } else {
                    callback.getCreditCardUrlResult(-2, null);
                }
            } else if (dicsResponse.dicItems.size() > 0) {
                String url = dicsResponse.dicItems.get(0).getValue();
                callback.getCreditCardUrlResult(0, url);
            } else {
                LogC.e(GetCreditCardUrlFromServer.logTag, "getCreditCardUrl response.dicItems.size = 0", false);
                callback.getCreditCardUrlResult(-1, null);
            }
        }
    }

    private GetCreditCardUrlFromServer(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance and keeps its application context; contexts passed
     * on later calls are ignored.
     */
    public static GetCreditCardUrlFromServer getInstance(Context pContext) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new GetCreditCardUrlFromServer(pContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void getCreditCardUrl(final GetCreditCardUrlCallback callback) {
        ThreadPoolManager.getInstance().execute(new CreditCardUrlQueryRunnable(callback));
    }
}
