/*
 * Runs a card binding that first requests a QR token and, if that works, passes the token to a
 * second bind call, reporting each stage as an analytics event. continueBinding starts the async
 * apply request. Its callback, onApplyQrResult, sends return code 0 on to handleQrApplyResponse
 * and then reports the outcome. A usable response starts qRTokenBindPetalPay, whose callback
 * onPetalBindResult either goes on to NFC opening or undoes the bound card and shows a failure,
 * then reports the result. bindCardInfo, cardBiInfo, bankLimitPassed and activityRef are inherited
 * from BaseConvergenceBackupTask.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;

import java.util.List;

public class ConvergenceBackupCombineTask extends BaseConvergenceBackupTask {
    public ConvergenceBackupCombineTask(Activity activity) {
        super(activity);
    }

    @Override
    public void continueBinding() {
        logMessage("start applyQr. isNfcAvailable:" + this.bankLimitPassed);
        // The inherited bankLimitPassed flag goes with the request. The reply comes back later
        // through the lambda, so onApplyQrResult runs after this method has returned.
        ConvergenceBackupUtil.applyQrAsync(buildApplyInfoList(), "14", 2, 2, this.bankLimitPassed, null,
                response -> onApplyQrResult(response));
    }

    /**
     * Handles the second bind call's result. The bank card list is shown first for every result.
     * Result code 1 goes on to NFC opening with the same QR response. Any other code undoes the
     * first success entry and shows the server error, and only code 2 also opens the result page.
     * The result is reported last in every case.
     */
    public final void onPetalBindResult(Token1QRApplyResponse token1QRApplyResponse, QuickBindBusinessInfo quickBindBusinessInfo, int resultCode, Bundle bundle) {
        jumpToBankCardList();
        if (resultCode == 1) {
            openNfc("4", token1QRApplyResponse);
        } else {
            // Only the first success entry is undone; handleQrApplyResponse starts this flow only
            // when the success list is not empty.
            BindCardResult bindCardResult = token1QRApplyResponse.getSuccessBindList().get(0);
            if (bindCardResult != null) {
                Token2OneCardUtils.handleToken1QrBindCard(bindCardResult);
                // The card bound by the apply step is nullified in the background, so a failed
                // second step does not leave it bound.
                Token2OneCardUtils.nullifyCardInBackground(this.activityRef.get(), bindCardResult.getVirtualCardMetadata(), bindCardResult.getCardMetadata(), bindCardResult.getHwMPanId());
            }
            if (resultCode == 2) {
                // The bundle may be null, and then the ErrorInfo goes to the result page with no
                // code or message set.
                ErrorInfo errorInfo = new ErrorInfo();
                if (bundle != null) {
                    errorInfo.setErrorCode(bundle.getString("errorCode"));
                    errorInfo.setErrorMsg(bundle.getString("errorMsg"));
                }
                quickBindBusinessInfo.setAgreementShown(false);
                Token2OneCardUtils.startConvergenceNoCardNumResultActivity(BaseCommonContext.getInstance(), quickBindBusinessInfo, 2, null, errorInfo);
            }
            // Codes 2, 3 and any other code except 1 all reach this call.
            showServerError(false);
        }
        reportPetalPayResult(resultCode, bundle);
    }

    /**
     * Return code 0 is passed to handleQrApplyResponse. Any other code only shows a default
     * message built from the response's error info. The report is sent in both cases, after the UI
     * step.
     */
    public final void onApplyQrResult(Token1QRApplyResponse token1QRApplyResponse) {
        logAndReport("applyQr, resultCode = " + token1QRApplyResponse.getReturnCode());
        if (token1QRApplyResponse.getReturnCode() == 0) {
            handleQrApplyResponse(token1QRApplyResponse);
        } else {
            showMessage(ErrorInfoUtil.getDefaultErrorMessage(token1QRApplyResponse.getErrorInfo()));
        }
        reportApplyQrResult(token1QRApplyResponse);
    }

    @Override
    public void handleQrApplyResponse(@NonNull Token1QRApplyResponse token1QRApplyResponse) {
        // The callback can arrive after the activity is gone, and then nothing more is done here.
        // The later branches need a live activity to open screens. The apply report is still sent
        // by onApplyQrResult.
        if (this.activityRef.get() == null || this.activityRef.get().isFinishing() || this.activityRef.get().isDestroyed()) {
            logMessage("activity is released or finishing");
        } else if (token1QRApplyResponse.isControlFlag()) {
            logAndReport("processAfterApplyQr Apply qr failed. errorByBlock");
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode("errorByBlock");
            errorInfo.setBlockListSource(token1QRApplyResponse.getBlockListSource());
            errorInfo.setBlockCode(token1QRApplyResponse.getBlockCode());
            jumpToResultActivity(errorInfo);
            showServerError(false);
        } else if (ListUtils.isEmpty(token1QRApplyResponse.getSuccessBindList())) {
            logAndReport("processAfterApplyQr getSuccessBindList is empty");
            // The message source is picked in this order: the response's own error info when it
            // has a display message, else the first failed entry's error info when the failed list
            // is not empty, else null.
            showMessage(ErrorInfoUtil.getDefaultErrorMessage((token1QRApplyResponse.getErrorInfo() == null || TextUtils.isEmpty(token1QRApplyResponse.getErrorInfo().getDisplayMessage())) ? !ListUtils.isEmpty(token1QRApplyResponse.getFailedBindList()) ? token1QRApplyResponse.getFailedBindList().get(0).getErrorInfo() : null : token1QRApplyResponse.getErrorInfo()));
        } else {
            logMessage("start bindPetal.");
            QuickBindBusinessInfo quickBindBusinessInfo = new QuickBindBusinessInfo();
            QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
            // The bind step number is sent as decimal text, so step 2 becomes "2".
            quickBindIssuerInfo.setCardAttr(this.bindCardInfo.getBindStep() + "");
            quickBindIssuerInfo.setBankCode(this.bindCardInfo.getDbBankCardInfo().getBankCode());
            quickBindBusinessInfo.setIssuerInfo(quickBindIssuerInfo);
            quickBindBusinessInfo.setCvn(this.bindCardInfo.getVerifyCode());
            quickBindBusinessInfo.setBiInfo(this.cardBiInfo);
            // The callback captures the response and the business info, so onPetalBindResult can
            // undo or open NFC with the same data.
            Token2OneCardUtils.qRTokenBindPetalPay(this.activityRef.get(), token1QRApplyResponse.getTokenId(), quickBindBusinessInfo,
                    (resultCode, bundle) -> onPetalBindResult(token1QRApplyResponse, quickBindBusinessInfo, resultCode, bundle));
        }
    }

    /**
     * Builds one analytics event for the apply step. The summary code marks failure when the
     * return code is nonzero, the success list is empty or the control flag is set. The error code
     * starts as the response error info's code, or the return code when there is none. An empty
     * success list replaces it with the first failed entry's code when one exists. A set control
     * flag replaces it with the block code. The level is 3 for success and 1 otherwise.
     */
    public final void reportApplyQrResult(@NonNull Token1QRApplyResponse token1QRApplyResponse) {
        String summaryCode;
        String errorCode;
        String reportMessage;
        // This message is used only when the control flag is clear. An empty success list swaps it
        // for fixed text.
        String message = "quick.bind.qr.apply" + token1QRApplyResponse.getResultDesc();
        if (token1QRApplyResponse.getReturnCode() != 0 || ListUtils.isEmpty(token1QRApplyResponse.getSuccessBindList()) || token1QRApplyResponse.isControlFlag()) {
            summaryCode = "1001330301";
        } else {
            summaryCode = "1001330300";
        }
        if (token1QRApplyResponse.getErrorInfo() != null) {
            errorCode = token1QRApplyResponse.getErrorInfo().getErrorCode();
        } else {
            // For example, return code 5 with no error info gives errorCode "5".
            errorCode = token1QRApplyResponse.getReturnCode() + "";
        }
        if (token1QRApplyResponse.isControlFlag()) {
            errorCode = token1QRApplyResponse.getBlockCode();
            reportMessage = "Apply qr failed. errorByBlock";
        } else {
            if (ListUtils.isEmpty(token1QRApplyResponse.getSuccessBindList())) {
                message = "Apply qr failed. SuccessBindList is Empty.";
                List<BindCardResult> failedBindList = token1QRApplyResponse.getFailedBindList();
                if (!ListUtils.isEmpty(failedBindList) && failedBindList.get(0).getErrorInfo() != null) {
                    errorCode = failedBindList.get(0).getErrorInfo().getErrorCode();
                }
            }
            reportMessage = message;
        }
        ConvergenceBackupUtil.reportEvent("Wallet_021036", reportMessage, summaryCode, errorCode, TextUtils.equals(summaryCode, "1001330300") ? 3 : 1, this.bindCardInfo.getCardBrand(), this.bindCardInfo.getBindStep());
    }

    /**
     * Logs and reports the second bind result. The error code comes from the bundle when it is
     * present and not empty, else from the result code as text. Codes 1, 2 and 3 get their own
     * summary codes with levels 3, 1 and 2. Any other code keeps an empty summary code and level
     * 3. For example, result 4 with a null bundle reports errorCode "4".
     */
    public final void reportPetalPayResult(int resultCode, Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        sb.append("qRTokenBindPetalPay, callPetalPayBusiness, resultCode = ");
        sb.append(resultCode);
        String errorCode = "";
        if (bundle != null) {
            errorCode = bundle.getString("errorCode");
            String errorMsg = bundle.getString("errorMsg");
            sb.append(",errorCode = ");
            sb.append(errorCode);
            sb.append(",errorMsg = ");
            sb.append(errorMsg);
        }
        logAndReport(sb.toString());
        // This also covers a bundle with no errorCode entry, where getString returns null.
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "" + resultCode;
        }
        String summaryCode = "";
        int level = 3;
        if (resultCode == 1) {
            summaryCode = "1001340100";
        } else if (resultCode == 2) {
            summaryCode = "1001340101";
            level = 1;
        } else if (resultCode == 3) {
            summaryCode = "1001340102";
            level = 2;
        }
        ConvergenceBackupUtil.reportEvent("Wallet_021037", sb.toString(), summaryCode, errorCode, level, this.bindCardInfo.getCardBrand(), this.bindCardInfo.getBindStep());
    }
}
