/*
 * Sends the finance-list query to the server from one shared instance and keeps a log prefix for
 * process tracing. getInstance creates that instance under this class's own LOCK, using
 * double-checked locking. queryFinanceList looks up the address for SERVICE_NAME and passes the
 * request to HttpRestClientRequest. It returns the parsed response, which FinanceListManager
 * checks for null.
 */
package com.huawei.wallet.usercenter.main.wealth.financelist;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public final class PayChangeFinanceServiceImp extends CommonCardServer implements
        PayChangeFinanceService {
    public static final String SERVICE_NAME = "coin.finance.mfund.query";

    public static final String TAG = "PayChangeFinanceServiceImp";

    public static final byte[] LOCK = new byte[0];

    public static volatile PayChangeFinanceServiceImp instance;

    public String processPrefix = "";

    public String fullProcessPrefix = "";

    public PayChangeFinanceServiceImp(Context context) {
        super(context);
    }

    public static PayChangeFinanceServiceImp getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PayChangeFinanceServiceImp(context);
                }
            }
        }
        return instance;
    }

    @Override
    public QueryFinanceListResponse queryFinanceList(
            QueryFinanceListRequest queryFinanceListRequest) {
        // The address is looked up on every call from the service name and the "PayChange" key;
        // nothing here caches it.
        String address = getServerAddress(SERVICE_NAME, "PayChange");
        LogC.debug(TAG, "queryFinanceList address=" + address);
        HttpRestClientRequest req = new HttpRestClientRequest(queryFinanceListRequest, SERVICE_NAME,
                this.mContext, address);
        return req.doRestClientRequest(QueryFinanceListResponse.class);
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.fullProcessPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String className) {
        this.processPrefix = prefix;
        this.fullProcessPrefix = this.processPrefix + TAG + "|";
    }
}
