/*
 * Handles the result of installing the card applet and either starts personalization or reports
 * and cleans up a failure. On failure, it picks error info from the response or the return code.
 * It then uploads a log entry, nullifies the card by applet AID on a background thread, and posts
 * an EventVISACard with event ID 1. On success, it inserts a DBBankCardInfo row for the new AID
 * with status 10330. It then starts the personalization service with the fields captured from
 * cardInfoMap. The constructor gives the base class the issuer ID normalized by getVisaIssuerId,
 * but the field keeps the raw value until the failure path normalizes it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.provisiontoken;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.utils.EventVISACard;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.HandleVISACardNullifiedTask;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorVISACode;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.model.task.OverSeaDownLoadAndInstallBaseTask;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VISACardAppletTask extends OverSeaDownLoadAndInstallBaseTask {
    private static final String TAG = VISACardAppletTask.class.getSimpleName();
    /**
     * Raw card number; addCardToDb stores only its SHA-256 digest and last four characters, and
     * the success path forwards it as "pan".
     */
    private String cardNum;

    /**
     * Holds the raw map value on the success path, which reaches both the DB row and the
     * personalization map; only the failure path replaces it with the normalized form.
     */
    private String issuerId;

    private String latitude;

    private String locationSource;

    private String longitude;

    /**
     * Used as the DPAN digest, product ID and last-four source in the DB row, as panEnrollmentID
     * for personalization, and as the refId for nullifying.
     */
    private String refId;

    /**
     * Forwarded unchanged; the personalization task decrypts it and expects a JSON array.
     */
    private String riskInfo;

    private String termsAndConditionsId;

    /**
     * Each field comes from a map key, so a missing key leaves that field null; note the map key
     * is "termsAndConditionsID" in that casing.
     */
    public VISACardAppletTask(Context context, Map<String, String> cardInfoMap) {
        super(context, VISACardCommonUtil.getVisaIssuerId(cardInfoMap.get("issuerId")), cardInfoMap.get("refId"));
        this.issuerId = cardInfoMap.get("issuerId");
        this.cardNum = cardInfoMap.get("cardNum");
        this.refId = cardInfoMap.get("refId");
        this.termsAndConditionsId = cardInfoMap.get("termsAndConditionsID");
        this.riskInfo = cardInfoMap.get("riskInfo");
        this.longitude = cardInfoMap.get("longitude");
        this.latitude = cardInfoMap.get("latitude");
        this.locationSource = cardInfoMap.get("locationSource");
    }

    @Override
    public void onInstallResult(int returnCode, ServerAccessDownloadAndInstallAppletResponse response) {
        LogC.i(TAG, this.logPrefix + " dealResult resultCode = " + returnCode, false);
        OpenVisaCardReportUtil.reportVisaInstallApplet(returnCode, response);
        EventVISACard eventCard = new EventVISACard();
        // Any nonzero returnCode is a failure; zero continues to the DB insert and personalization
        // below.
        if (returnCode != 0) {
            this.issuerId = VISACardCommonUtil.getVisaIssuerId(this.issuerId);
            if (response != null) {
                eventCard.setVisaAppletAid(response.getAppletAid());
                LogUploadOperator.getInstance(this.context).init(this.issuerId, returnCode + "", response.getResultDesc(), 7);
                // Error info is chosen in three ways: no error info builds one from
                // response.returnCode under "get.apdu"; error info without a suggestion gets one
                // filled in; otherwise the server's info is used as is.
                if (response.getErrorInfo() == null) {
                    eventCard.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.context, null, "get.apdu", response.returnCode));
                } else if (TextUtils.isEmpty(response.getErrorInfo().getSuggestion())) {
                    // The original code is parsed as decimal or hex with -99 passed as the
                    // default, and the mapped error integers select the suggestion text resource.
                    List<Integer> error = ErrorVISACode.getErrorIntegers("download.install.app", StringUtil.parseIntAndHexToInt(response.getErrorInfo().getOriginalCode(), -99));
                    response.getErrorInfo().setSuggestion(this.context.getString(ErrorInfoUtil.getErrorTextID(error)));
                    eventCard.setErrorInfo(response.getErrorInfo());
                } else {
                    eventCard.setErrorInfo(response.getErrorInfo());
                }
            } else {
                // With no response, the error info is built from returnCode itself.
                eventCard.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.context, null, "get.apdu", returnCode));
            }
            // The event's AID is set only when response is non-null; nullifyCardByAid skips work
            // when the AID or refId is empty.
            nullifyCardByAid(eventCard.getVisaAppletAid());
            // Event ID 1 marks the install step; the personalization task posts its events with ID
            // 2.
            eventCard.setEventID(1);
            eventCard.setReturnInt(returnCode);
            EventBus.getDefault().post(eventCard);
            return;
        }
        eventCard.setVisaAppletAid(response.getAppletAid());
        // The card row is written before personalization starts, so that later steps can find and
        // update it.
        addCardToDb(response.getAppletAid());
        // These keys are read back as params by the personalization task; "Issuerid" differs in
        // case from the constructor's "issuerId" key.
        Map<String, String> visaCardInfo = new HashMap(16);
        visaCardInfo.put("pan", this.cardNum);
        visaCardInfo.put("deviceCategory", "PHONE");
        visaCardInfo.put("panEnrollmentID", this.refId);
        visaCardInfo.put("termId", this.termsAndConditionsId);
        visaCardInfo.put("Issuerid", this.issuerId);
        visaCardInfo.put("riskInfo", this.riskInfo);
        visaCardInfo.put("longitude", this.longitude);
        visaCardInfo.put("latitude", this.latitude);
        visaCardInfo.put("locationSource", this.locationSource);
        // The prefix is set only around the service start and reset right after, so the
        // personalization logs carry this task's prefix.
        BankCardOperateServiceManager.setProcessPrefix(this.logPrefix);
        BankCardOperateServiceManager.startVISAPersonalService(this.context, visaCardInfo);
        BankCardOperateServiceManager.resetProcessPrefix();
    }

    /**
     * The insert uses placeholders that personalization later overwrites: the current time in ms
     * as provisionedTokenID, and status 10330. DB errors are only logged, so personalization still
     * starts even when no row was written.
     */
    private void addCardToDb(String aid) {
        LogC.i(TAG, this.logPrefix + " add card to db.", false);
        DBBankCardInfo info = new DBBankCardInfo();
        info.setAid(aid);
        info.setCardGroupType(1);
        info.setFpanDigest(SHA_256.encrypt(this.cardNum, null));
        info.setFpanFour(BankCardCommonUtil.subEndFourStr(this.cardNum));
        info.setDpanDigest(this.refId);
        info.setDpanFour(BankCardCommonUtil.subEndFourStr(this.refId));
        info.setTermsAndConditionsID(this.termsAndConditionsId);
        info.setCardType(2);
        info.setIssuerId(this.issuerId);
        info.setProductId(this.refId);
        info.setTsp(13);
        info.setProvisionedTokenID(String.valueOf(System.currentTimeMillis()));
        info.setMetaDataModTime(System.currentTimeMillis());
        info.setCardStatus(10330);
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).addCard(info);
        } catch (WalletDBException e) {
            LogC.e(TAG, this.logPrefix + " WalletDBException.", false);
        } catch (Exception e2) {
            LogC.e(TAG, this.logPrefix + " Exception.", false);
        }
    }

    /**
     * Runs the nullify request on its own thread so onInstallResult returns at once; the outcome
     * is only logged.
     */
    private void nullifyCardByAid(final String aid) {
        if (TextUtils.isEmpty(this.refId) || TextUtils.isEmpty(aid)) {
            LogC.w(TAG, this.logPrefix + " nullifyCard  mRefIds or aid is null ", false);
        } else {
            CodeStandardUtil.startThread(new Runnable() {
                @Override
                public void run() {
                    LogC.i(VISACardAppletTask.TAG, VISACardAppletTask.this.logPrefix + " nullifyCard  start ", false);
                    Map<String, String> map = new HashMap(16);
                    map.put("aid", aid);
                    map.put("refId", VISACardAppletTask.this.refId);
                    map.put("issuerId", VISACardAppletTask.this.issuerId);
                    // The nullify request always uses "HandSet" as the source.
                    boolean isSuccess = new HandleVISACardNullifiedTask(map).modifyVISACard("HandSet");
                    LogC.i(VISACardAppletTask.TAG, VISACardAppletTask.this.logPrefix + " nullifyCard result is " + isSuccess, false);
                }
            });
        }
    }
}
