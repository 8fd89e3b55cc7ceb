/*
 * Handles manual card-number entry for a Mastercard: it installs the card applet for an issuer,
 * then asks the server whether the card can be added. downLoadAndInstallApp records the issuer id
 * and runs MasterCardAppletTask on ThreadPoolManager; only its success callback calls
 * checkEligibility with the applet's aid, while failure shows the error suggestion.
 * checkEligibility blocks on the server call and hands either a bundle to the view's
 * checkCardSuccess or an error message to showErrorInfo. The card number comes from the
 * constructor and the issuer id only from downLoadAndInstallApp, so calling checkEligibility first
 * puts a null issuerId in the bundle.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl.MasterCardBankCardServer;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.CheckEligibilityRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.CheckEligibilityResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McDownLoadResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.MasterCardAppletTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter.IMcInputCardNumPresenter;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.base.inter.IInputCardNumView;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorInfoUtil;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.model.callback.CommonServerCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.nio.charset.Charset;
import java.util.List;

public class McInputCardNumPresenter implements IMcInputCardNumPresenter {

    private Context context;

    private String issuerId;

    private IInputCardNumView view;

    private String cardNumber;

    public McInputCardNumPresenter(IInputCardNumView view, String cardNumber) {
        this.view = view;
        this.context = this.view.getContext();
        this.cardNumber = cardNumber;
    }

    @Override
    public void downLoadAndInstallApp(String issuerId) {
        LogMasterCard.info("McInputCardNumPresenter", "downLoadAndInstallApp start", false);
        this.issuerId = issuerId;
        MasterCardAppletTask appTask = new MasterCardAppletTask(this.context, this.issuerId);
        appTask.setCallback(new CommonServerCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                handleAppletDownloaded((McDownLoadResponse) response);
            }

            /**
             * handle applet downloaded
             *
             * @param response
             */
            public void handleAppletDownloaded(McDownLoadResponse response) {
                LogMasterCard.info("McInputCardNumPresenter", "downLoadAndInstallApp success", false);
                String aid = response.getAid();
                // Uses the card number given to the constructor, not a parameter, together with
                // the aid of the installed applet.
                checkEligibility(cardNumber, aid);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                LogMasterCard.info("McInputCardNumPresenter", "downLoadAndInstallApp fail", false);
                showErrorInfo(errorInfo);
            }
        });
        ThreadPoolManager.getInstance().execute(appTask);
    }

    @Override
    public void checkEligibility(String cardNumber, String aid) {
        LogMasterCard.info("McInputCardNumPresenter", "checkEligibility start", false);
        // Duplicate check: if a stored card's FPAN digest equals the SHA-256 of the entered
        // number, the check stops with error -110 under "wc.check.eligibility" before any server
        // call.
        List<DBBankCardInfo> bankCardInfoList =
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardList();
        if (!Util.isListNullOrEmpty(bankCardInfoList)) {
            for (int i = 0; i < bankCardInfoList.size(); i++) {
                DBBankCardInfo dbBankCardInfo = bankCardInfoList.get(i);
                // Null entries in the stored list are skipped, and the digest of the entered
                // number is recomputed for each entry.
                if (dbBankCardInfo != null && TextUtils.equals(dbBankCardInfo.getFpanDigest(),
                        SHA_256.encrypt(cardNumber, null))) {
                    LogMasterCard.warn("McInputCardNumPresenter", " checkEligibility error .Card exist", false);
                    ErrorInfo errorInfo = ErrorInfoUtil.getErrorInfo("wc.check.eligibility", -110);
                    showErrorInfo(errorInfo);
                    return;
                }
            }
        }
        // The request carries the CPLC from queryCplcFromSp, the applet aid, the raw card number,
        // the Bluetooth adapter name as device name, and fixed source and OS strings.
        CheckEligibilityRequest eligibilityRequest = new CheckEligibilityRequest();
        eligibilityRequest.setCplc(ESEApiFactory.createESEInfoManagerApi(this.context).
                queryCplcFromSp());
        eligibilityRequest.setAid(aid);
        eligibilityRequest.setCardNumber(cardNumber);
        eligibilityRequest.setDeviceName(BluetoothAdapter.getDefaultAdapter().getName());
        eligibilityRequest.setSource("ACCOUNT_ADDED_MANUALLY");
        eligibilityRequest.setOsVersion("ANDROID");
        // Blocking call on the calling thread; a return code of 0 means the card is eligible.
        CheckEligibilityResponse response = new MasterCardBankCardServer().checkEligibility(eligibilityRequest);
        int responseCode = response.getReturnCode();
        LogMasterCard.info("McInputCardNumPresenter", "checkEligibility end ,result is " + responseCode, false);
        if (responseCode == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("cardNum", cardNumber);
            bundle.putString("issuerId", this.issuerId);
            bundle.putString("aid", aid);
            bundle.putBoolean("isShowCvv2", response.isSecurityCodeApplicable());
            bundle.putString("validForMinutes", response.getValidForMinutes());
            try {
                // The terms text is Base64-decoded without line wraps and read as UTF-8; if
                // decoding throws IllegalArgumentException it is only logged, so neither
                // checkCardSuccess nor an error message reaches the view.
                bundle.putString("termsAndConditions",
                        new String(Base64.decode(response.getTermsAndConditions(), Base64.NO_WRAP),
                                Charset.forName("UTF-8")));
                bundle.putString("termsAndConditionsID", response.getTermsAndConditionsAssetId());
                this.view.checkCardSuccess(bundle);
            } catch (IllegalArgumentException e) {
                LogMasterCard.info("McInputCardNumPresenter", "checkEligibility IllegalArgumentException", false);
            }
        } else {
            ErrorInfo errorInfo = response.getErrorInfo();
            if (errorInfo == null) {
                // When the response carries no ErrorInfo, one is built from the return code so the
                // view still gets a suggestion.
                errorInfo = ErrorInfoUtil.buildErrorInfo(
                        this.context, null, "wc.check.eligibility", responseCode);
            }
            showErrorInfo(errorInfo);
        }
    }

    private void showErrorInfo(ErrorInfo errorInfo) {
        // Only the suggestion text of the error is passed to the view.
        this.view.showCheckCardErrorInfo(errorInfo.getSuggestion());
    }
}
