/*
 * Requests an activation code from the server for the card token behind cardRefId and hands the
 * outcome to a HandleVerifyCodeResultTask. run builds and sends the request, reports the result
 * against the card's issuer, and then calls notifyRequestResult exactly once: with -99 and a
 * locally built error when there is no response, otherwise with the server return code, its error
 * info and the allowed OTP retry count.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.active;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.verifycode.HandleVerifyCodeResultTask;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAActivationCodeRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAActivationCodeResponse;
import com.huawei.wallet.utils.EMUIBuildUtil;

import java.util.List;

public class VISAGetActivationCode implements Runnable {
    private static final String TAG = VISAGetActivationCode.class.getSimpleName();
    private final BankCardServerApi bankCardServerApi;
    private String cardRefId;
    private final Context context;
    private String stepUpRequestId;
    private HandleVerifyCodeResultTask resultTask;

    /**
     * requestId is stored as the step-up request id and sent unchanged with the request.
     */
    public VISAGetActivationCode(Context context, BankCardServerApi bankCardServerApi, String refId, String requestId, HandleVerifyCodeResultTask task) {
        this.context = context;
        this.bankCardServerApi = bankCardServerApi;
        this.cardRefId = refId;
        this.stepUpRequestId = requestId;
        this.resultTask = task;
    }

    @Override
    public void run() {
        VISAActivationCodeRequest request = new VISAActivationCodeRequest();
        request.setCplc(ESEApiFactory.createESEInfoManagerApi(this.context).queryCplcFromSp());
        request.setProvisionedTokenID(VISACardCommonUtil.getTokenId(this.context, this.cardRefId));
        request.setStepUpRequestID(this.stepUpRequestId);
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.context)));
        request.setTerminal(Build.MODEL);
        request.setRomVersion(CodeStandardUtil.getStandarRom(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION));
        // applyVISAVerification returns the response directly, so run waits for the server at this
        // line.
        VISAActivationCodeResponse response = this.bankCardServerApi.applyVISAVerification(request);
        if (response != null) {
            // Copies the request's transaction id onto the response before it is reported.
            response.setTransactionId(request.getSrcTransactionID());
        }
        // The stored card is read only to supply the issuer id for the report; an unknown refId
        // reports with an empty issuer id.
        DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.cardRefId);
        String cardIssuerId = dbBankCardInfo != null ? dbBankCardInfo.getIssuerId() : "";
        OpenVisaCardReportUtil.reportVisaGetActivationCode(response, this.cardRefId, cardIssuerId);
        if (response == null) {
            LogC.e(TAG, "request visa verify code, response is illegal.", false);
            // Builds the error from the list for "nfc.get.verification" and -4: element 0 becomes
            // the original code and element 1 is used as a string resource id for the suggestion,
            // so the list must hold at least two entries or get throws.
            List<Integer> codes = ErrorUMPSCode.getErrorIntegers("nfc.get.verification", -4);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setOriginalCode(String.valueOf(codes.get(0)));
            errorInfo.setSuggestion(this.context.getString(codes.get(1).intValue()));
            // A missing response is reported as -99 with zero retries.
            this.resultTask.notifyRequestResult(-99, null, errorInfo, 0);
            return;
        }
        LogC.i(TAG, new StringBuilder().append("return code : ").append(response.returnCode).toString(), false);
        // Only return code 0 records the verify time; every code, including failures, is still
        // forwarded below.
        switch (response.returnCode) {
            case 0:
                NfcHianalyticsUtil.recordOpenBankCardVerifyTime();
                break;
            default:
                LogC.i(TAG, "return code default", false);
                break;
        }
        // The retry count stays 0 when the field is empty or not an integer; for example "3" gives
        // 3, "three" gives 0, and "-1" passes through as -1.
        int retryTime = 0;
        if (!TextUtils.isEmpty(response.getMaxOTPVerificationAllowed())) {
            try {
                retryTime = Integer.parseInt(response.getMaxOTPVerificationAllowed());
            } catch (NumberFormatException e) {
                LogC.i(TAG, "maxOTPVerifyAllowed: NumberFormatException", false);
            }
        }
        // The server return code is forwarded unchanged here, unlike the null case, which is
        // mapped to -99.
        this.resultTask.notifyRequestResult(response.returnCode, null, response.getErrorInfo(), retryTime);
    }
}
