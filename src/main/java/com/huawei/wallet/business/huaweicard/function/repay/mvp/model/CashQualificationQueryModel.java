/*
 * Fetches the cash instalment qualification for a bank and caches each successful reply. When the
 * network reply is missing or carries a nonzero return code, it falls back to that cache.
 * queryCashQualification does its work on the calling thread through the base model's sendRequest,
 * while queryCashQualificationAsync wraps a request in a task for the shared pool. The cache is a
 * Gson JSON string, stored encrypted per bankId under one key and read back by
 * loadCashQualification.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashInstallmentQualificationRequset;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashInstallmentQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.CashQualificationQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * data access from network or local
 *
 */
public class CashQualificationQueryModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = CashQualificationQueryModel.class.getSimpleName();

    /**
     * get CashQualificationQueryModel instance
     *
     * @return CashQualificationQueryModel.
     */
    public static CashQualificationQueryModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * get cash installment qualification
     *
     * @param requset requset
     * @return CashInstallmentQualificationResponse.
     */
    public CashInstallmentQualificationResponse queryCashQualification(
            CashInstallmentQualificationRequset requset) {
        // Without an app context neither the request nor the cache can be used, so an empty
        // response object is returned rather than null.
        Context applicationContext = BaseCommonContext.getAppContext();
        if (applicationContext == null) {
            LogHuaweiCard.error(TAG, "application is null...", false);
            return new CashInstallmentQualificationResponse();
        }
        CashInstallmentQualificationResponse response =
                sendRequest(applicationContext, "hcard.cashinstalment.qualification.query", requset,
                        CashInstallmentQualificationResponse.class);
        if (response == null) {
            LogHuaweiCard.error(TAG, "response is null...", false);
            // On this fallback path the caller may get cached data, or null if the stored JSON
            // fails to parse.
            return loadCashQualification(applicationContext, requset.getBankId());
        }
        // Only return code 0 counts as success. For example, a reply with code 1 is not cached,
        // and the earlier cached value for this bank is returned instead.
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "response is error... | code = " + response.getReturnCode(), false);
            return loadCashQualification(applicationContext, requset.getBankId());
        }
        // Overwrites the stored copy for this bankId, so the cache holds the most recent
        // successful reply written here.
        HuaweiCardSPUtil.getInstance(applicationContext)
                .putEncryptedStringMultiBank("loan_information", (new Gson()).toJson(response),
                        requset.getBankId());
        return response;
    }

    /**
     * load cash Qualification model from local storage
     *
     * @param context context
     * @param bankId bankId
     * @return CashInstallmentQualificationResponse
     */
    public final CashInstallmentQualificationResponse loadCashQualification(Context context, String bankId) {
        String qualificationInfo = HuaweiCardSPUtil.getInstance(context)
                .getDecryptedStringMultiBank("loan_information", "", bankId);
        CashInstallmentQualificationResponse result;
        try {
            result = (new Gson()).fromJson(qualificationInfo, CashInstallmentQualificationResponse.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
            // Corrupt or incompatible stored JSON yields null, not an empty response, so fallback
            // callers must handle null.
            return null;
        }
        return result;
    }

    /**
     * cashQualificationQuery query async
     * @param context context
     * @param request request
     * @param call ResultCall
     */
    public void queryCashQualificationAsync(Context context, CashInstallmentQualificationRequset request,
                                 ResultCall<CashInstallmentQualificationResponse> call) {
        // Returns immediately, and the callback receives the result from the task.
        CashQualificationQueryTask calllable = new CashQualificationQueryTask(context, request, call);
        ThreadPoolFactory.executeByType(10010, TAG,
                "confirmCashQualificationQuery", calllable);
    }

    /**
     * Singleton
     */
    public static class Singleton {
        /**
         * Created once, when the holder class is first initialized on the first getInstance call.
         */
        public static final CashQualificationQueryModel INSTANCE = new CashQualificationQueryModel();
    }
}
