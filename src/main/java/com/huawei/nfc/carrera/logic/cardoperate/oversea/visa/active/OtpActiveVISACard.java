/*
 * Validates a one-time passcode for the card identified by refId against the server and, once
 * accepted, writes an active status to local storage. run loads the stored card, returns early
 * when it is missing or already in one of four listed statuses, otherwise calls validateOtp, maps
 * the server return code through toActiveResultCode and posts one result to the
 * HandleActiveCardResultTask. An accepted code leads to applyActiveStatus, which writes the new
 * status, refreshes the bank card list and may report availability. bankCardInfo is assigned at
 * the start of run and read by the later helpers, so they rely on run having populated it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.active;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.active.HandleActiveCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateRequest;
import com.huawei.wallet.utils.EMUIBuildUtil;

import java.util.Map;

public class OtpActiveVISACard extends WalletProcessTrace implements Runnable {
    private static final String TAG = OtpActiveVISACard.class.getSimpleName();
    public static final String VISA_OTP_VALIDATE_TYPE_APP = "2";
    private final BankCardServerApi bankCardServerApi;
    private DBBankCardInfo bankCardInfo;
    private final Context context;
    private final String otpValue;
    private String refId;
    private HandleActiveCardResultTask resultTask;
    private String type;

    /**
     * Reads refId, otpValue and type from data once; a missing key leaves the field null, and a
     * null map throws NullPointerException at the first get.
     */
    public OtpActiveVISACard(Context context, BankCardServerApi bankCardServerApi, Map<String, String> data, HandleActiveCardResultTask task) {
        this.context = context;
        this.bankCardServerApi = bankCardServerApi;
        this.refId = data.get("refId");
        this.otpValue = data.get("otpValue");
        this.type = data.get("type");
        this.resultTask = task;
    }

    @Override
    public void run() {
        // The card is looked up again on every run, and the result is cast to DBBankCardInfo
        // because the helpers read its status, issuer, aid and card fields.
        this.bankCardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.refId);
        if (this.bankCardInfo == null) {
            LogC.i(TAG, "prepare before active, card download err.", false);
            // Posts -7 when no local record exists for refId; no server call is made.
            this.resultTask.postResult(-7, null);
        } else if (10000 == this.bankCardInfo.getCardStatus() || 10100 == this.bankCardInfo.getCardStatus() || 10300 == this.bankCardInfo.getCardStatus() || 10200 == this.bankCardInfo.getCardStatus()) {
            LogC.i(TAG, "prepare before active, success.", false);
            this.resultTask.postResult(0, null);
        } else {
            CardServerBaseResponse response = validateOtp();
            if (response != null) {
                // The posted code comes only from toActiveResultCode, while the server's error
                // info is passed through unchanged, even when the code is 0.
                this.resultTask.postResult(toActiveResultCode(response), response.getErrorInfo());
            } else {
                // A missing server response is posted as -99 with no error info.
                this.resultTask.postResult(-99, null);
            }
        }
    }

    /**
     * Builds the request from the secure element CPLC, the token id for refId, the OTP, the app
     * version code, device model, standardized ROM version and type, then sends it with
     * verifyOnVISA, which returns the response directly, so run waits for the server here.
     */
    private CardServerBaseResponse validateOtp() {
        VISAValidateRequest request = new VISAValidateRequest();
        request.setCplc(ESEApiFactory.createESEInfoManagerApi(this.context).queryCplcFromSp());
        request.setVValidateProvisionedTokenID(VISACardCommonUtil.getTokenId(this.context, this.refId));
        request.setOtpValue(this.otpValue);
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.context)));
        request.setTerminal(Build.MODEL);
        request.setRomVersion(CodeStandardUtil.getStandarRom(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION));
        request.setType(this.type);
        CardServerBaseResponse response = this.bankCardServerApi.verifyOnVISA(request);
        if (response != null) {
            // Copies the request's transaction id onto the response before reporting, so the
            // report and the caller see the same id.
            response.setTransactionId(request.getSrcTransactionID());
        }
        String str = "";
        if (this.bankCardInfo != null) {
            str = this.bankCardInfo.getIssuerId();
        }
        // The report is sent for every outcome, including a null response, with an empty issuer id
        // when no card is held.
        OpenVisaCardReportUtil.reportVisaActiveCard(response, this.refId, str);
        if (response == null) {
            LogC.i(TAG, "response is null", false);
        } else {
            // Only non-null responses go to the log upload; the return code becomes a string by
            // concatenation, e.g. 1613 becomes "1613".
            LogUploadOperator.getInstance(this.context).init(VISACardCommonUtil.getVisaIssuerId(str), "" + response.getReturnCode(), response.getResultDesc(), 7);
        }
        return response;
    }

    /**
     * Return codes 0, 1613 and 3613 count as accepted: the end time is recorded, then 0 is
     * returned only if the local status update also succeeds. Every other code, and an accepted
     * code whose local update fails, yields -99, so this value alone cannot tell a server
     * rejection from a storage failure.
     */
    private int toActiveResultCode(CardServerBaseResponse response) {
        LogC.i(TAG, new StringBuilder().append("ActiveCUPCardTask result: ").append(response.returnCode).toString(), false);
        switch (response.returnCode) {
            case 0:
            case 1613:
            case 3613:
                NfcHianalyticsUtil.recordOpenBankCardEndTime();
                if (applyActiveStatus()) {
                    return 0;
                }
                return -99;
            default:
                return -99;
        }
    }

    private boolean applyActiveStatus() {
        // Returns false without touching storage when no card was loaded.
        if (this.bankCardInfo == null) {
            LogC.e(TAG, "active success, but no dbBankCardInfo");
            return false;
        }
        int cardStatus = 0;
        // The new status comes from updateCardStatus(3, 0). Only a result of 10000 triggers the
        // availability report below.
        int newStatus = this.bankCardInfo.updateCardStatus(3, cardStatus);
        // Persists the new status for refId; the list refresh and availability report below run
        // only after this write succeeds.
        boolean updateSuccess = updateCardStatus2(this.refId, newStatus);
        LogC.d(TAG, new StringBuilder().append("update card status available: ").append(String.valueOf(updateSuccess)).toString(), false);
        if (updateSuccess) {
            Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
            if (10000 == newStatus) {
                // The issuer name comes from the issuer table and is an empty string when no entry
                // exists, so the report still goes out.
                Router.getCardLostManagerApi(this.context).reportCardOpenedAvailableStatus(this.bankCardInfo.getAid(), null, queryIssuerName(this.bankCardInfo.getIssuerId()), this.bankCardInfo.getFpanFour(), this.bankCardInfo.getIssuerId(), this.bankCardInfo.getCardType());
            }
        }
        return updateSuccess;
    }

    /**
     * Returns the stored issuer name, or an empty string when either the issuer record or its name
     * is missing, so callers never receive null.
     */
    private String queryIssuerName(String issuerId) {
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfoById(issuerId);
        if (issuerInfoItem == null) {
            LogC.e(TAG, "issuerInfo is empty.", false);
            return "";
        }
        String issuerName = "";
        if (issuerInfoItem.getName() != null) {
            return issuerInfoItem.getName();
        }
        return issuerName;
    }

    /**
     * Both caught exception types turn into false, which applyActiveStatus treats the same; any
     * other exception, such as a runtime one, propagates out through run without a result being
     * posted.
     */
    private boolean updateCardStatus2(String refID, int statusCode) {
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardStatus(refID, statusCode);
            return true;
        } catch (WalletDBException.WalletDBDataNotExistException e) {
            LogC.e(TAG, "update card status after active card, WalletDBDataNotExistException: ", false);
            return false;
        } catch (WalletException e2) {
            LogC.e(TAG, "update card status after active card, WalletException: ", false);
            return false;
        }
    }
}
