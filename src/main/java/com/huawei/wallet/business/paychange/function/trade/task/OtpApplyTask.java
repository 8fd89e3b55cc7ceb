/*
 * Requests a verification code for a trade as a WalletRunnable and reports the outcome. run calls
 * applyOtpCode and turns a null reply into a response with return code -99. It hands that response
 * to resultCall if one is set, and only then records a BI scene through reportOtpApplyResult. The
 * otpType passed in picks the recharge scene or the other scene and appears in the report text.
 * cardId is reported as the entrance.
 */
package com.huawei.wallet.business.paychange.function.trade.task;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * otp apply
 *
 */
public class OtpApplyTask implements WalletRunnable {
    /**
     * LOG_TAG string
     */
    public static final String LOG_TAG = "OtpApplyTask";

    public GetCodeRequest getCodeRequest;

    public ResultCall resultCall;

    public String otpType;

    public String cardId;

    /**
     * OtpApplyTask
     *
     * @param getCodeRequest
     *            getCodeRequest
     * @param resultCall
     *            resultCall
     * @param otpType
     *            otpType
     * @param cardId
     *            cardId
     */
    public OtpApplyTask(GetCodeRequest getCodeRequest, String otpType, String cardId,
        ResultCall<GetCodeResponse>resultCall) {
        this.getCodeRequest = getCodeRequest;
        this.resultCall = resultCall;
        this.otpType = otpType;
        this.cardId = cardId;
    }

    /**
     * Maps the reply to report fields. A return code of -99 is logged as a null response with
     * result "-1". Return code 0 gives a success text, no error code and "0". Any other code, e.g.
     * 7 with error code "E1", gives "7", a fail text, "E1" and "-1".
     */
    public final void reportOtpApplyResult(GetCodeResponse otpApplyC, String bankId) {
        String sceneId;
        // Any otpType other than the recharge value, including null, falls into the second scene.
        if (CoinConstants.OtpType.RECHARGE.value.equals(otpType)) {
            sceneId = "Wallet_paychange_006002";
        } else {
            sceneId = "Wallet_paychange_006006";
        }
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006",
            sceneId);
        sceneInfo.setBankId(bankId);
        sceneInfo.setEntrance(cardId);
        if (-99 == otpApplyC.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo,
                String.valueOf(
                    otpApplyC.getReturnCode()), "CardServerBaseResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo,
                String.valueOf(otpApplyC.getReturnCode()),
                otpApplyC.getReturnCode() == 0 ? otpType + " get verification code success"
                    : otpType + " get verification code fail",
                otpApplyC.getReturnCode() != 0 ? otpApplyC.getErrorCode() : "",
                otpApplyC.getReturnCode() == 0 ? "0" : "-1");
        }
    }

    @Override
    public void run() {
        LogPayChange.logWarn(LOG_TAG, "Get the verification code.", false);
        CommonServiceImp service = new CommonServiceImp(
            BaseCommonContext.getAppContext().getApplicationContext());
        GetCodeResponse getCodeResponse = service.applyOtpCode(getCodeRequest);
        if (getCodeResponse == null) {
            LogPayChange.logDebug(LOG_TAG, "Get verify fail.", false);
            getCodeResponse = new GetCodeResponse();
            getCodeResponse.setReturnCode(-99);
        }

        // A null resultCall only skips the callback; the report below still runs.
        if (resultCall != null) {
            resultCall.onResult(getCodeResponse);
        }

        // Reads the bank id from getCodeRequest, so the request must not be null by the time run
        // reaches this line.
        reportOtpApplyResult(getCodeResponse, getCodeRequest.getBankId());
    }
}
