/*
 * Submits the bank step of the card application: it copies the transaction ID, face ID and face
 * authentication info from the apply info into a request and sends it through the shared
 * ApplyStepBankModel. The callback tells the view whether a bank was selected and reports BI event
 * HuaweiCard_001011 together with the request and response transaction IDs.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.ApplyStepBankModel;
import com.huawei.wallet.business.huaweicard.function.opencard.model.OpenCardApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ApplyStepBankView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.LinkedHashMap;

public class ApplyStepBankPresenter extends BasePresenter<ApplyStepBankView> {
    public static final String TAG = "ApplyStepBankPresenter";

    @Override
    public void onAttached() {
    }

    public void submitBankApply(String transactionId, OpenCardApplyInfo applyInfo, String bankId) {

        // A null applyInfo ends the call silently: no request, no view callback and no BI report.
        if (applyInfo == null) {
            return;
        }
        OpenCardApplyRequest requestData = new OpenCardApplyRequest(bankId);
        // Each optional field is set only when present (transaction ID when non-null, face ID when
        // non-empty, face auth info when non-null), so an absent value leaves the request's
        // default untouched.
        if (transactionId != null) {
            requestData.setTransactionId(transactionId);
        }
        if (!TextUtils.isEmpty(applyInfo.getFaceId())) {
            requestData.setFaceId(applyInfo.getFaceId());
        }
        if (applyInfo.getFaceAuthInfo() != null) {
            requestData.setFaceAuthInfo(applyInfo.getFaceAuthInfo());
        }
        ApplyStepBankModel.getInstance().applyStepBank(getContext(),
                response -> handleBankApplyResponse(bankId, requestData, response), requestData, bankId);
    }

    /**
     * Checks both isDetached and a null view before any callback; the BI report is skipped along
     * with the view call when either check fails.
     */
    public final void handleBankApplyResponse(String bankId, OpenCardApplyRequest requestData, OpenCardApplyResponse response) {
        if (!isDetached() && getView() != null) {
            if (response.getReturnCode() == 0) {
                LogHuaweiCard.info(TAG, "apply step3 bank success", false);
                getView().onBankSelected(bankId);
            } else {
                getView().onBankError(response.getErrorCode(), response.getErrorCodeMsg(""));
            }
            // Records both transaction IDs so that the BI entry can link the request to the
            // response; either value may be null if it was never set.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("reqTransactionId", requestData.getTransactionId());
            params.put("resTransactionId", response.getTransactionId());
            DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_001011", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2", new BiExtendData(bankId, params));
        }
    }
}
