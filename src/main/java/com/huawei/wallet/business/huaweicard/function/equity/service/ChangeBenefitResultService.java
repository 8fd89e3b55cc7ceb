/*
 * Queries the outcome of a benefit change for a bank card and always returns a response object,
 * never null. The bank is screened first. A missing id yields an error response, one named bank
 * skips the request and gets success with an empty status, and a bank without function "1029" gets
 * an error. Only then is a request built and sent through RewardReplaceServiceImpl; a null result
 * from it is also turned into an error response.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

public class ChangeBenefitResultService extends BaseHuaweiCardServiceModel {
    public static final String TAG = "ChangeBenefitResultService";

    /**
     * Shared failure result: the return code and error code are both -99, with a message taken
     * from a string resource. The reason goes only to the log, not into the response.
     */
    public static ChangeBenefitResultQueryResponse errorResponse(@NonNull final String failedReason) {
        LogHuaweiCard.error(TAG, "Query check failed: " + failedReason, false);
        ChangeBenefitResultQueryResponse response = new ChangeBenefitResultQueryResponse();
        response.setReturnCode(-99);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode(-99);
        errorInfo.setErrorMessage(BaseCommonContext.a().getString(R.string.huaweicard_benefit_replace_eligibility_exception));
        response.setErrorInfo(errorInfo);
        return response;
    }

    @WorkerThread
    public ChangeBenefitResultQueryResponse queryChangeBenefitResult(@Nullable final String bankId,
            @Nullable final String cardId) {
        if (StringUtil.isEmpty(bankId)) {
            return errorResponse("No bank ID");
        }

        // Checked before the function lookup, so this bank succeeds with return code 0 and no
        // error info even without function 1029.
        if ("CGB".equals(bankId)) {
            // 该银行不发起查询，直接返回成功
            ChangeBenefitResultQueryResponse noRequestResponse = new ChangeBenefitResultQueryResponse();
            noRequestResponse.setReturnCode(0);
            noRequestResponse.setStatus("");
            LogHuaweiCard.info(TAG, "No request for " + bankId, false);
            return noRequestResponse;
        }

        BankFunctionsetUtil bankFunctionsetUtil = BankFunctionsetUtil.getInstance(BaseCommonContext.a());
        if (!bankFunctionsetUtil.hasBankFunction("1029", bankId)) {
            return errorResponse(bankId + " does not support change benefit, so no query");
        }
        LogHuaweiCard.info(TAG, "Start query change benefit result", false);

        // cardId may still be null here; it is passed on unchecked.
        HuaweiCardBaseRequest request = new HuaweiCardBaseRequest(bankId, cardId);
        RewardReplaceServiceImpl rewardReplaceService = new RewardReplaceServiceImpl(BaseCommonContext.a());
        ChangeBenefitResultQueryResponse changeBenefitResultQueryResponse = rewardReplaceService.queryChangeBenefitResult(
                request);
        LogHuaweiCard.info(TAG, "End query change benefit result", false);
        // A null service result becomes an error response, which keeps the return value non-null.
        if (null != changeBenefitResultQueryResponse) {
            return changeBenefitResultQueryResponse;
        }
        return errorResponse("Null response");
    }
}
