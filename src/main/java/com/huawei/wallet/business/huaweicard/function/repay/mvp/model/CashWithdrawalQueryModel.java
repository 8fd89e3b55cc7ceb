/*
 * Requests cash withdrawal information and stores each usable reply encrypted per bank.
 * queryCashWithdrawalInfo runs sendRequest on the calling thread and never returns null. It always
 * hands its result to saveCashWithdrawalInfo, which decides whether to write it.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashWithdrawalInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashWithdrawalInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;

/**
 * data access from network or local
 *
 */
public class CashWithdrawalQueryModel extends BaseHuaweiCardServiceModel {
    public static final String CASH_WITHDRAWAL_QUERY_ACTION = "hcard.cashwithdrawal.info.query";

    /**
     * get CashWithdrawalQueryModel instance
     *
     * @return CashWithdrawalQueryModel
     */
    public static CashWithdrawalQueryModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * get cash withdrawal information
     *
     * @param context the context
     * @param request the request entity
     * @return CashWithdrawalInfoQueryResponse
     */
    public CashWithdrawalInfoQueryResponse queryCashWithdrawalInfo(Context context,
        CashWithdrawalInfoQueryRequest request) {
        CashWithdrawalInfoQueryResponse response =
                sendRequest(context, CASH_WITHDRAWAL_QUERY_ACTION, request, CashWithdrawalInfoQueryResponse.class);
        // A missing reply becomes a response with return code -99, so callers always test one
        // object and the save step can recognise and skip it.
        if (response == null) {
            response = new CashWithdrawalInfoQueryResponse();
            response.setReturnCode(-99);
        }
        saveCashWithdrawalInfo(context, request.getBankId(), response);
        return response;
    }

    /**
     * save cash withdrawal information
     *
     * @param context       the context
     * @param bankId        bankId
     * @param cashWithdrawalInfo CashWithdrawalInfo
     */
    public final void saveCashWithdrawalInfo(Context context, String bankId,
            CashWithdrawalInfoQueryResponse cashWithdrawalInfo) {
        // Skips the -99 marker so a missing reply does not overwrite stored data. Any other code,
        // including a nonzero one from the server, is serialized and stored.
        if (-99 == cashWithdrawalInfo.getReturnCode()) {
            return;
        }
        HuaweiCardSPUtil.getInstance(context)
                .putEncryptedStringMultiBank("cash_withdrawal_information",
                        (new Gson()).toJson(cashWithdrawalInfo), bankId);
    }

    public static class Singleton {
        /**
         * Built once, on first initialization of this holder class.
         */
        public static final CashWithdrawalQueryModel INSTANCE = new CashWithdrawalQueryModel();
    }
}
