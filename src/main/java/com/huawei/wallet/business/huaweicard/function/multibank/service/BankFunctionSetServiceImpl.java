/*
 * Performs the function-set query through the card server's REST client after two local checks:
 * the account must be a China account, and the user must be logged in. Failing either check
 * returns a locally built response without any network call. The log prefix set through the trace
 * methods is prepended to the start, end and non-China log lines.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.request.BankFunctionSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.logic.account.AccountManager;

public class BankFunctionSetServiceImpl extends CommonCardServer implements BankFunctionSetService{

    public static final String TAG = "OpenCardServiceImpl";

    public String processPrefix = "";

    public String logPrefix = "";

    public BankFunctionSetServiceImpl(Context context) {
        super(context);
    }

    @Override
    public BankFunctionSetQueryResponse queryBankFunctionSet(BankFunctionSetQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bankFunctionSetQuery start.", false);
        // A non-China account gets a fresh response with no return code set here.
        if (!HuaweiCardSupportImpl.isChinaAccount(this.mContext)) {
            LogHuaweiCard.debug(TAG, logPrefix + "account is not cn", false);
            return new BankFunctionSetQueryResponse();
        }

        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            BankFunctionSetQueryResponse response = new BankFunctionSetQueryResponse();
            // This distinct return code lets callers tell a logged-out user apart from a null
            // response.
            response.returnCode = -123321;
            LogHuaweiCard.debug(TAG, "bankFunctionSetQuery failed because user does not login", false);
            return response;
        }
        String  serverAddress = this.getServerAddress("hcard.bank.functionset.query" , "HuaweiCard");
        // The server address is looked up by the same method name that is sent with the request.
        // The client's result is returned as is, so callers still guard against null.
        BankFunctionSetQueryResponse response = new HCardRestClientRequest(request, "hcard.bank.functionset.query", this.mContext, serverAddress).doRestClientRequest(BankFunctionSetQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bankFunctionSetQuery end.", false);
        return response;
    }


    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        logPrefix = "";
    }

    /**
     * For board "B1" the log prefix becomes "B1OpenCardServiceImpl:". resetProcessPrefix clears
     * both fields again.
     */
    @Override
    public void setProcessPrefix(String boardNumber, String processId) {
        this.processPrefix = boardNumber;
        logPrefix = this.processPrefix + TAG + ":";
    }
}
