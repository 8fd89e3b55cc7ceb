/*
 * Carries out the cashback operations by wrapping each request in an HCardRestClientRequest keyed
 * by a command name, then returning the typed response from doRestClientRequest. Within each
 * method the same command string both names the request and looks up the server address for the
 * HuaweiCard service, so the two cannot diverge. Only queryTotalCashBack checks the account login
 * first. A per-instance log prefix, set through setProcessPrefix and cleared through
 * resetProcessPrefix, is added to the start and end log lines. The tasks build a fresh instance
 * for every run and never set a prefix, so their logs carry none.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackPeiodQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackStatQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackTotalQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackWithdrawRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackPeiodQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackStatQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.logic.account.AccountManager;

public class CashBackServiceImpl extends CommonCardServer implements CashBackService {
    public static final String TAG = "CashBackService";
    /**
     * Holds the prefix handed in by the caller; logging reads logPrefix rather than this field
     * directly.
     */
    public String processPrefix = "";
    /**
     * Put in front of the start and end log messages; stays empty until setProcessPrefix runs.
     */
    public String logPrefix = "";

    public CashBackServiceImpl(Context context) {
        super(context);
    }

    @Override
    public CashBackPeiodQueryResponse queryCashBackPeriod(CashBackPeiodQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "peiodQueryCashBack start.", false);
        // The end line is logged only if doRestClientRequest returns; if it throws, the end log is
        // skipped and the exception propagates to the caller.
        CashBackPeiodQueryResponse response = new HCardRestClientRequest(request, "hcard.cashback.period.query", this.mContext, getServerAddress("hcard.cashback.period.query", "HuaweiCard")).doRestClientRequest(CashBackPeiodQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "peiodQueryCashBack end.", false);
        return response;
    }

    @Override
    public CashBackStatQueryResponse queryCashBackStat(CashBackStatQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryCashBackStat start.", false);
        CashBackStatQueryResponse response = new HCardRestClientRequest(request, "hcard.cashback.stat.query", this.mContext, getServerAddress("hcard.cashback.stat.query", "HuaweiCard")).doRestClientRequest(CashBackStatQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryCashBackStat end.", false);
        return response;
    }

    @Override
    public CashBackBillQueryResponse queryCashBackBill(CashBackBillQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryCashBackBill start.", false);
        CashBackBillQueryResponse response = new HCardRestClientRequest(request, "hcard.cashback.bill.query", this.mContext, getServerAddress("hcard.cashback.bill.query", "HuaweiCard")).doRestClientRequest(CashBackBillQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryCashBackBill end.", false);
        return response;
    }

    @Override
    public CashBackTotalQueryResponse queryTotalCashBack(CashBackTotalQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryTotalCashBack start.", false);
        // Only this operation is gated on login: a logged-out user gets a locally built response,
        // and no request is sent.
        if (AccountManager.getInstance().isAccountLogin(this.mContext)) {
            CashBackTotalQueryResponse response = new HCardRestClientRequest(request, "hcard.cashback.total.query", this.mContext, getServerAddress("hcard.cashback.total.query", "HuaweiCard")).doRestClientRequest(CashBackTotalQueryResponse.class);
            LogHuaweiCard.info(TAG, this.logPrefix + "queryTotalCashBack end.", false);
            return response;
        }
        // Callers detect the logged-out case through returnCode -123321 on an otherwise default
        // response; the error log below does not carry logPrefix.
        CashBackTotalQueryResponse totalQueryRes = new CashBackTotalQueryResponse();
        totalQueryRes.returnCode = -123321;
        LogHuaweiCard.error(TAG, "queryTotalCashBack failed because user does not login", false);
        return totalQueryRes;
    }

    @Override
    public CashBackWithdrawRespose withdrawCashBack(CashBackWithdrawRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "WithdrawCashBack start.", false);
        CashBackWithdrawRespose response = new HCardRestClientRequest(request, "hcard.cashback.withdraw", this.mContext, getServerAddress("hcard.cashback.withdraw", "HuaweiCard")).doRestClientRequest(CashBackWithdrawRespose.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "WithdrawCashBack end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both fields means later log lines from this instance go back to having no
        // prefix.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String logStyle) {
        this.processPrefix = processPrefix;
        // For example, processPrefix "Bind|" gives logPrefix "Bind|CashBackService:", so a later
        // stat query logs "Bind|CashBackService:queryCashBackStat start."
        this.logPrefix = this.processPrefix + "CashBackService:";
    }
}
