/*
 * Makes the credit card management calls (list query, add, delete, repayment reminder) against the
 * "BankCard" server. Each call looks up the address for its interface name, wraps the request in
 * an HttpRestClientRequest and returns the parsed response typed by the given class. Each call
 * logs a start and an end line. Those lines carry logPrefix, which stays empty until
 * setProcessPrefix is called and goes back to empty after resetProcessPrefix, so one instance can
 * be tagged for one process trace at a time.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.request.CreditCardAddRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.respone.CreditCardAddResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.request.CreditCardQueryRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.respone.CreditCardQueryResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.request.CreditCardDeleteRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.respone.CreditCardDeleteResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder.request.CreditCardRemindRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder.respone.CreditCardRemindResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class PaymentCardManagerServiceImp extends CommonCardServer implements WalletProcessTraceBase {
    private static final String TAG = PaymentCardManagerServiceImp.class.getSimpleName();
    /**
     * Prepended to every log line in this class; it is empty by default, so logs then show only
     * the bare message.
     */
    private String logPrefix;
    private String processName;

    /**
     * Both constructors start with empty processName and logPrefix, whichever superclass
     * constructor they use.
     */
    public PaymentCardManagerServiceImp(Context context) {
        super(context);
        this.processName = "";
        this.logPrefix = "";
    }

    public PaymentCardManagerServiceImp(Context context, String str) {
        super(context, str);
        this.processName = "";
        this.logPrefix = "";
    }

    /**
     * The same interface name is used both to resolve the server address and to label the REST
     * request, so the two must stay in step.
     */
    public CreditCardQueryResponse cardListQuery(CreditCardQueryRequest creditCardQueryRequest) {
        LogC.i(TAG, this.logPrefix + "query CardQuery start.", false);
        String urlAddress = getServerAddress("user.creditcard.query", "BankCard");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(creditCardQueryRequest, "user.creditcard.query", this.mContext, urlAddress);
        // The call runs on the calling thread, and this method returns only once
        // doRestClientRequest has returned.
        CreditCardQueryResponse response = restClientRequest.doRestClientRequest(CreditCardQueryResponse.class);
        LogC.i(TAG, this.logPrefix + "query CardQuery end.", false);
        return response;
    }

    public CreditCardAddResponse cardAdd(CreditCardAddRequest creditCardAddRequest) {
        LogC.i(TAG, this.logPrefix + "CardAdd start.", false);
        String urlAddress = getServerAddress("user.creditcard.add", "BankCard");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(creditCardAddRequest, "user.creditcard.add", this.mContext, urlAddress);
        CreditCardAddResponse response = restClientRequest.doRestClientRequest(CreditCardAddResponse.class);
        LogC.i(TAG, this.logPrefix + "CardAdd end.", false);
        return response;
    }

    public CreditCardDeleteResponse cardDelete(CreditCardDeleteRequest creditCardDeleteRequest) {
        LogC.i(TAG, this.logPrefix + "CardDelete start.", false);
        String urlAddress = getServerAddress("user.creditcard.delete", "BankCard");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(creditCardDeleteRequest, "user.creditcard.delete", this.mContext, urlAddress);
        CreditCardDeleteResponse response = restClientRequest.doRestClientRequest(CreditCardDeleteResponse.class);
        LogC.i(TAG, this.logPrefix + "CardDelete end.", false);
        return response;
    }

    /**
     * Used by RemindTask; the response is returned as doRestClientRequest produced it, with no
     * check here.
     */
    public CreditCardRemindResponse cardRemind(CreditCardRemindRequest creditCardRemindRequest) {
        LogC.i(TAG, this.logPrefix + "cardRemind start.", false);
        String urlAddress = getServerAddress("user.creditcard.repayment.remind", "BankCard");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(creditCardRemindRequest, "user.creditcard.repayment.remind", this.mContext, urlAddress);
        CreditCardRemindResponse response = restClientRequest.doRestClientRequest(CreditCardRemindResponse.class);
        LogC.i(TAG, this.logPrefix + "cardRemind end.", false);
        return response;
    }

    /**
     * Only the first argument is used. For example, "Repay" gives the prefix
     * "RepayPaymentCardManagerServiceImp:", which is prepended to each later log message.
     */
    public void setProcessPrefix(String str, String str2) {
        this.processName = str;
        this.logPrefix = this.processName + TAG + ":";
    }

    /**
     * Restores the default state, in which log lines carry no prefix.
     */
    public void resetProcessPrefix() {
        this.processName = "";
        this.logPrefix = "";
    }
}
