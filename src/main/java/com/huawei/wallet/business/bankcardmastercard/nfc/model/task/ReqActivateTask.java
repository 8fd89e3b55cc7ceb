/*
 * Sends a MasterCard token activation (validate) request to the server and reports the outcome
 * through the callback given at construction. reqActivate first checks its arguments and, if they
 * are invalid, reports an error without contacting the server. Otherwise it builds a request with
 * the CPLC, aid, token reference and the one supplied validation value, calls the server API
 * synchronously on the caller's thread, and picks onSuccess or onError from the return code.
 * reqActivate logs under the sub-process prefix, which stays null until setProcessPrefix has been
 * called.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.inter.MasterCardBankCardServerApi;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McValidateRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McValidateResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.base.MasterCardBaseTask;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.model.callback.CommonServerCallback;
import com.huawei.wallet.util.CommonUtil;

public class ReqActivateTask extends MasterCardBaseTask {
    private static final String TAG = ReqActivateTask.class.getSimpleName();

    private String processPrefix;

    private String subProcessPrefix;

    private CommonServerCallback<McValidateResponse> callback;

    public ReqActivateTask(Context context, MasterCardBankCardServerApi mCardServerApi,
            CommonServerCallback<McValidateResponse> callback) {
        super(context, mCardServerApi);
        this.callback = callback;
    }

    public void reqActivate(String aid, String tokenId, String validationCode, String validationData) {
        LogMasterCard.info(getSubProcessPrefix(), "reqActivate.", false);

        McValidateResponse mcValidateResponse = new McValidateResponse();

        // Rejects the call when aid or tokenId is empty, or when validationCode and validationData
        // are both empty or both set. For example, code "123456" with empty data passes, but code
        // "123456" with data "abc" fails.
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(tokenId) || (TextUtils.isEmpty(validationCode) && TextUtils
                .isEmpty(validationData)) || (!TextUtils.isEmpty(validationCode) && !TextUtils.isEmpty(
                validationData))) {
            LogMasterCard.error(getSubProcessPrefix(), "requestActivateMethods params illegal", false);
            // Return code 1 is set only on this local response object. The callback receives just
            // the ErrorInfo carrying the empty-parameter suggestion.
            mcValidateResponse.setReturnCode(1);

            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setSuggestion(mContext.getResources().getString(R.string.visa_retrun_empty_param));
            mcValidateResponse.setErrorInfo(errorInfo);
            callback.onError(errorInfo);
            return;
        }

        McValidateRequest request = new McValidateRequest();
        // Only Huawei Pay phones send the CPLC read from stored preferences. Other phones send an
        // empty string.
        if (CommonUtil.isHuaweiPayPhone()) {
            String cplc = ESEApiFactory.createESEInfoManagerApi(mContext).queryCplcFromSp();
            request.setCplc(cplc);
        } else {
            request.setCplc("");
        }
        request.setMcAid(aid);
        request.setMcTokenUniqueReference(tokenId);
        // Exactly one of the two values is non-empty at this point, so the other field is sent as
        // "" rather than null.
        request.setMcAuthenticationCode(TextUtils.isEmpty(validationCode) ? "" : validationCode);
        request.setMcAuthenticationValue(TextUtils.isEmpty(validationData) ? "" : validationData);
        McValidateResponse mcValidateRsponse = mCardServerApi.mcValidate(request);
        LogMasterCard.info(getSubProcessPrefix(), "mcActivate returnCode = " + mcValidateRsponse.getReturnCode(),
                false);

        // 0 is the only success code. Any other code passes the server's ErrorInfo to onError.
        if (mcValidateRsponse.getReturnCode() == 0) {
            callback.onSuccess(mcValidateRsponse);
        } else {
            callback.onError(mcValidateRsponse.getErrorInfo());
        }
    }

    public void setProcessPrefix(String parentProcess) {
        processPrefix = parentProcess;
        // The sub-prefix is the parent prefix followed by the class's simple name, so "Bind" gives
        // "BindReqActivateTask".
        subProcessPrefix = processPrefix + TAG;
    }

    public String getSubProcessPrefix() {
        return subProcessPrefix;
    }

    public void resetProcessPrefix() {
        // Resets both prefixes to empty strings, not null, so later logs use an empty tag.
        processPrefix = "";
        subProcessPrefix = "";
    }
}
