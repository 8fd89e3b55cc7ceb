/*
 * Sends bill delete and bill query calls to the PayChange server. Each call logs a start line and
 * builds an HttpRestClientRequest from the request object, a method name, the Android context and
 * the address that getServerAddress returns for that name under PayChange. It then returns
 * whatever doRestClientRequest produces for the wanted response class and logs an end line.
 * logPrefix is shared by every log line; it is empty until setProcessPrefix runs and is emptied
 * again by resetProcessPrefix, so the prefix must be set before a call for that call's lines to
 * carry it.
 */
package com.huawei.wallet.business.paychange.function.account.bill.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.bill.request.DeletePayChangeBillRequest;
import com.huawei.wallet.business.paychange.function.account.bill.request.QueryPayChangeBillRequest;
import com.huawei.wallet.business.paychange.function.account.bill.response.QueryPayChangeBillResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class PayChangeBillServiceImp extends CommonCardServer implements PayChangeBillService {
    public static final String TAG = "PayChangeBillServiceImp";
    /**
     * These prefixes are public and mutable and belong to the instance, so callers sharing one
     * instance share whatever prefix was set last.
     */
    public String processPrefix = "";
    public String logPrefix = "";

    public PayChangeBillServiceImp(Context context) {
        super(context);
    }

    public PayChangeBillServiceImp(Context context, String str) {
        super(context, str);
    }

    @Override
    public PayChangeResponse deleteBill(DeletePayChangeBillRequest deletePayChangeBillRequest) {
        LogPayChange.logWarn(TAG, new StringBuilder(this.logPrefix).append("delete PayChangeBill start.").toString(), false);
        // The same method name goes to the request and to the address lookup, so the call and its
        // endpoint are keyed alike.
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(deletePayChangeBillRequest, "coin.trade.bill.delete", this.mContext, getServerAddress("coin.trade.bill.delete", "PayChange"));
        PayChangeResponse payChangeResponse = httpRestClientRequest.doRestClientRequest(PayChangeResponse.class);
        // The end line is logged only after the call returns; if doRestClientRequest throws,
        // neither this line nor the return is reached.
        LogPayChange.logWarn(TAG, new StringBuilder(this.logPrefix).append("delete PayChangeBill end.").toString(), false);
        return payChangeResponse;
    }

    @Override
    public String getModule() {
        // Only delegates to CommonCardServer, so the module reported is the parent's.
        return super.getModule();
    }

    @Override
    public QueryPayChangeBillResponse queryBill(QueryPayChangeBillRequest queryPayChangeBillRequest) {
        LogPayChange.logWarn(TAG, new StringBuilder(this.logPrefix).append("query PayChange trade bill start.").toString(), false);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(queryPayChangeBillRequest, "coin.trade.bill.query", this.mContext, getServerAddress("coin.trade.bill.query", "PayChange"));
        QueryPayChangeBillResponse queryPayChangeBillResponse = httpRestClientRequest.doRestClientRequest(QueryPayChangeBillResponse.class);
        LogPayChange.logWarn(TAG, new StringBuilder(this.logPrefix).append("query PayChange trade bill end.").toString(), false);
        return queryPayChangeBillResponse;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String str, String str2) {
        this.processPrefix = str;
        // Example: setProcessPrefix("P1|", x) sets logPrefix to "P1|PayChangeBillServiceImp:", so
        // queryBill then logs "P1|PayChangeBillServiceImp:query PayChange trade bill start.".
        this.logPrefix = new StringBuilder(this.processPrefix).append("PayChangeBillServiceImp:").toString();
    }
}
