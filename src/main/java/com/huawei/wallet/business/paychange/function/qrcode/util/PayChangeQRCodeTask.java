/*
 * Binds the user's pay-change account as a non-payment QR-code card in one background run. run()
 * first queries the account, which fills the account fields (holder name, mobile, account number,
 * certificate id). It then checks the card BIN on the server, which fills issuerId and cardType;
 * later steps read these fields, so the two calls must come in that order. Next it encrypts the
 * card and account data, sends a card-roll request and stores the returned virtual card locally.
 * On success it refreshes the card list and reports through the callback and BI events. Each
 * failure path notifies the callback once and returns, mostly after reporting a failure event.
 */
package com.huawei.wallet.business.paychange.function.qrcode.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeNonPayQRCodeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QRCodeBaseCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.qrcode.mode.CipheredData;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCardRollRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCheckBinRequest;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCardRollResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCheckBinResponse;
import com.huawei.wallet.business.paychange.function.qrcode.service.PayChangeQRCodeServiceImp;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PayChangeQRCodeTask
implements WalletRunnable {
    public static final String LOG_TAG = "PayChangeQRCodeTask";
    public static final int SUCCESS_CODE = 0;
    public static final String SEPARATOR = "|";
    public static final String TNC_STATUS_ACCEPTED = "ACCEPTED";
    public static final String PARAM_ERROR_CODE = "-99";
    public static final int INVALID_CARD_TYPE = -1;
    public static final int RETURN_CODE_ERROR = -9;
    public static final int RESULT_CODE_ERROR = -98;
    /**
     * Set to empty by the account query; for credit cards run() then overwrites it with the
     * encrypted form of that value, and for other cards it resets it to empty.
     */
    public String cvn2;
    public String cardholderName;
    /**
     * Appended to the card info only for credit cards (cardType 3); the account query sets it to
     * empty.
     */
    public String extraCardInfo;
    public String accountNo;
    public String mobileNo;
    public String certifId;
    public String verifyCode;
    public QRCodeBaseCallBack callBack;
    public Context context;
    /**
     * -1 means unknown. checkCardBin sets it to 2 for debit and 3 for credit, and run() stops with
     * a parameter error while it is still -1.
     */
    public int cardType = -1;
    /**
     * Filled by the BIN check, then sent with the card roll, stored on the local card record and
     * used to look up the issuer name for reporting.
     */
    public String issuerId;
    /**
     * Only the four-argument constructor sets this; otherwise it stays null when passed to the
     * account query and the BI reports.
     */
    public String bankId;

    /**
     * Leaves bankId null, so the account query and reports run without a bank id.
     */
    public PayChangeQRCodeTask(Context context, String verifyCode, QRCodeBaseCallBack callBack) {
        this.context = context;
        this.verifyCode = verifyCode;
        this.callBack = callBack;
    }

    public PayChangeQRCodeTask(Context context, String verifyCode, String bankId, QRCodeBaseCallBack callBack) {
        this.context = context;
        this.verifyCode = verifyCode;
        this.bankId = bankId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        // The query fills the account fields; success comes back as "0", because a zero return
        // code is turned into a string.
        String qureyPayChangeAccountCode = this.queryPayChangeAccount();
        if (!TextUtils.equals(qureyPayChangeAccountCode, String.valueOf(0))) {
            // These two codes are returned verbatim by queryPayChangeAccount; any other failure
            // arrives as a numeric return code and ends as "not supported" without a failure
            // report.
            if (TextUtils.equals(qureyPayChangeAccountCode, "1016130") || TextUtils.equals(qureyPayChangeAccountCode, "1016132")) {
                // With no verify code, the user is sent to financial authentication and the
                // callback gets "not supported"; with a code present, identity verification is
                // treated as failed.
                if (TextUtils.isEmpty((CharSequence)this.verifyCode)) {
                    PaychangeJumpPageUtil.getInstance().jumpToFinancialAuthFromContext();
                    this.handleCallBackNoSupport("not support qrcode");
                    this.reportCardRollFailure("verifyCode is invalidation");
                } else {
                    this.handleCallBackFail(qureyPayChangeAccountCode, "Verify identity failed");
                    this.reportCardRollFailure("Verify identity failed");
                }
            } else {
                this.handleCallBackNoSupport("not support qrcode");
            }
            return;
        }
        // Needs accountNo from the account query, and sets issuerId and cardType, which the steps
        // below depend on.
        if (!this.checkCardBin()) {
            this.handleCallBackNoSupport("not support qrcode");
            this.reportCardRollFailure("check card bin failed");
            return;
        }
        // buildCardInfo reads cardType to decide whether to add extraCardInfo, so it relies on
        // checkCardBin having run.
        String cardInfo = FinancialRouter.getBankCardManager(this.context).encryptPayChangeCardInfo(this.buildCardInfo());
        if (StringUtil.isEmpty(cardInfo, true)) {
            this.handleCallBackFail(PARAM_ERROR_CODE, "param is error");
            this.reportCardRollFailure("param is error");
            return;
        }
        // checkCardBin can succeed and still leave -1 when the server's card type is neither debit
        // nor credit.
        if (this.cardType == -1) {
            this.handleCallBackFail(PARAM_ERROR_CODE, "param is error, cardType is null");
            this.reportCardRollFailure("param is error, cardType is null");
            return;
        }
        CipheredData cipheredData = new CipheredData();
        cipheredData.setCardInfo(cardInfo);
        // Only credit cards send an encrypted CVN2
        if (3 == this.cardType) {
            this.cvn2 = FinancialRouter.getBankCardManager(this.context).encryptPayChangeCardInfo(this.cvn2);
            cipheredData.setCvn2(this.cvn2);
        } else {
            this.cvn2 = "";
        }
        String location = PayChangeCommonUtil.getLocationInfo(this.context);
        PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(this.context, "unknow", location, "0");
        // accountNo is non-empty here, because checkCardBin returns false for an empty number.
        riskInfo.setCardNumHash(WhiteCardUtils.hash(this.accountNo.getBytes(StandardCharsets.UTF_8)));
        riskInfo.setCardType(this.cardType + "");
        PayChangeQRCodeCardRollRequest cardRollRequest = new PayChangeQRCodeCardRollRequest();
        // Device id comes from the secure element's CPLC when one is supported, otherwise from the
        // phone id with a fallback; all three requests make the same choice.
        if (CommonUtil.isEseSupported()) {
            cardRollRequest.setDeviceId(ESEApiFactory.createEseApi(this.context).queryCplc());
        } else {
            cardRollRequest.setDeviceId(this.getDeviceId(this.context));
        }
        cardRollRequest.setCipheredData(cipheredData);
        cardRollRequest.setRiskInfo(riskInfo);
        // A fresh AES key and IV are made per request and wrapped together through EncryptionUtil,
        // so the server receives the key needed for the CBC-encrypted accountInfo below.
        String sk = AES.generateKey();
        String iv = AES.generateIv();
        String aesKey = EncryptionUtil.encrypt(("0-AES-" + sk + ":" + iv));
        cardRollRequest.setAesKey(aesKey);
        cardRollRequest.setHuaweiRsaIndex("0");
        cardRollRequest.setTerminal(Build.MODEL);
        cardRollRequest.setCardCategory("1");
        // Plain text such as "A|N|01|C" (account, holder name, "01", certificate id) before AES
        // encryption.
        String encryptionContent = this.buildAccountInfo();
        String accountInfo = AES.encrypt(encryptionContent, sk, iv, "AES/CBC/PKCS5Padding");
        cardRollRequest.setAccountInfo(accountInfo);
        cardRollRequest.setIssuerId(this.issuerId);
        cardRollRequest.setTncStatus("ACCEPTED");
        cardRollRequest.setEnhanceAvail("FALSE");
        PayChangeQRCodeServiceImp serviceImp = new PayChangeQRCodeServiceImp(this.context);
        PayChangeQRCodeCardRollResponse cardRollResponse = serviceImp.cardRollForQRCode(cardRollRequest);
        // A non-zero return code passes the server error code and description to the callback and
        // reports the real response rather than a synthesized failure.
        if (cardRollResponse.getReturnCode() != 0) {
            this.handleCallBackFail(cardRollResponse.getErrorCode() + "", cardRollResponse.getResultDesc());
            PayChangeBiReportUtil.reportCommanderBi(cardRollResponse, "PayChange_027", "PayChange_027001", this.bankId);
            return;
        }
        // The control result reaches only non-pay QR-code callbacks; any other callback type falls
        // through to the metadata checks even when the flag is set.
        if (cardRollResponse.isControlFlag() && this.callBack instanceof PayChangeNonPayQRCodeCallBack) {
            HashMap<String, String> returnMap = new HashMap<String, String>();
            returnMap.put("controlFlag", String.valueOf(true));
            int bkListSource = cardRollResponse.getBlockListSource();
            returnMap.put("blockListSource", String.valueOf(bkListSource));
            String bkCode = cardRollResponse.getBlockCode();
            // String.valueOf turns a null block code into the text "null".
            returnMap.put("blockCode", String.valueOf(bkCode));
            ((PayChangeNonPayQRCodeCallBack)this.callBack).onQRCodeInfo(returnMap);
            this.reportCardRollFailure("this device is control");
            return;
        }
        // Both metadata objects are read below for the reference id, product id and virtual card
        // number.
        if (cardRollResponse.getVirtualCardMetadata() == null || cardRollResponse.getCardMetadata() == null) {
            this.handleCallBackFail(PARAM_ERROR_CODE, "param is error, VirtualCardMetadata is null or CardMetadata is null");
            this.reportCardRollFailure("param is error, VirtualCardMetadata is null or CardMetadata is null");
            return;
        }
        String refId = cardRollResponse.getVirtualCardMetadata().virtualCardRefId;
        String productId = cardRollResponse.getCardMetadata().getCardProductId();
        String tsCardNum = cardRollResponse.getVirtualCardMetadata().virtualCardNum;
        // All three values go into the local card record, so a blank one stops the binding.
        if (StringUtil.isEmpty(refId, true) || StringUtil.isEmpty(productId, true) || StringUtil.isEmpty(tsCardNum, true)) {
            this.handleCallBackFail(PARAM_ERROR_CODE, "param is error, refId is null or productId is null or virtualCardNum is null");
            this.reportCardRollFailure("param is error, refId is null or productId is null or virtualCardNum is null");
            return;
        }
        // This also returns true when a card with the same reference id is already stored, so
        // binding again still ends in success.
        if (!this.addNonPayCardToDb(cardRollResponse, refId, tsCardNum, productId)) {
            this.handleCallBackFail(PARAM_ERROR_CODE, "PayChangeQRCodeTask fail");
            this.reportCardRollFailure("PayChangeQRCodeTask fail");
            return;
        }
        // The issuer name stays empty when the issuer is not in the local table; reporting still
        // continues.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(this.issuerId);
        String issuerName = "";
        if (issuerInfoItem != null) {
            issuerName = issuerInfoItem.getIssuerName();
        }
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("cardName", issuerName);
        reportMap.put("issuerId", this.issuerId);
        reportMap.put("cardType", String.valueOf(this.cardType));
        NfcHianalyticsUtil.reportEvent(this.context, "bind_non_pay_paychange_card_success", reportMap);
        // The card list is refreshed after the database write and before the success callback, so
        // the new card is already stored when the caller is told.
        FinancialRouter.getBankCardManager(this.context).refreshCards();
        this.handleCallBackSuccess();
        // Success is reported with the real server response, the same way as a card-roll failure
        // at the earlier return.
        PayChangeBiReportUtil.reportCommanderBi(cardRollResponse, "PayChange_027", "PayChange_027001", this.bankId);
    }

    /**
     * Queries the account of bankId with type "1". On success it copies the holder data into the
     * fields, clears extraCardInfo and cvn2, and returns "0". Error codes 1016130 and 1016132 are
     * returned trimmed; any other failure returns the return code as a string, which run() treats
     * as "not supported".
     */
    public final String queryPayChangeAccount() {
        QueryPayChangeAccountRequest request = new QueryPayChangeAccountRequest();
        request.setType("1");
        if (CommonUtil.isEseSupported()) {
            request.setDeviceId(ESEApiFactory.createEseApi(this.context).queryCplc());
        } else {
            request.setDeviceId(this.getDeviceId(this.context));
        }
        request.setBankId(this.bankId);
        CommonServiceImp commonServiceImp = new CommonServiceImp(this.context);
        QueryPayChangeAccountResponse response = commonServiceImp.queryPayChangeAccount(request);
        if (response.getReturnCode() == SUCCESS_CODE) {
            this.cardholderName = response.getName();
            this.mobileNo = response.getMobileNo();
            this.accountNo = response.getAccountNo();
            this.certifId = response.getCertifId();
            this.extraCardInfo = "";
            this.cvn2 = "";
            return String.valueOf(response.getReturnCode());
        }
        if (TextUtils.equals(response.getErrorCode().trim(), "1016130") || TextUtils.equals(response.getErrorCode().trim(), "1016132")) {
            return response.getErrorCode().trim();
        }
        return String.valueOf(response.getReturnCode());
    }

    /**
     * Returns false without a network call when accountNo is blank or encrypts to blank. On a
     * server success it stores issuerId and maps the card type case-insensitively: "debit" gives
     * 2, "Credit" gives 3, and blank or any other text gives -1. It still returns true in that
     * last case, which leaves run() to reject the -1.
     */
    public final boolean checkCardBin() {
        if (StringUtil.isEmpty(this.accountNo, true)) {
            return false;
        }
        String cardInfo = FinancialRouter.getBankCardManager(this.context).encryptPayChangeCardInfo(this.accountNo);
        if (StringUtil.isEmpty(cardInfo, true)) {
            return false;
        }
        PayChangeQRCodeCheckBinRequest request = new PayChangeQRCodeCheckBinRequest();
        request.setCipheredPan(cardInfo);
        if (CommonUtil.isEseSupported()) {
            request.setDeviceId(ESEApiFactory.createEseApi(this.context).queryCplc());
        } else {
            request.setDeviceId(this.getDeviceId(this.context));
        }
        PayChangeQRCodeServiceImp serviceImp = new PayChangeQRCodeServiceImp(this.context);
        PayChangeQRCodeCheckBinResponse response = serviceImp.checkBinForQRCode(request);
        if (response.getReturnCode() == SUCCESS_CODE) {
            this.issuerId = response.getIssuerId();
            if (!StringUtil.isEmpty(response.getCardType(), true) && "DEBIT".equals(response.getCardType().toUpperCase(Locale.ENGLISH))) {
                this.cardType = 2;
            } else if (!StringUtil.isEmpty(response.getCardType(), true) && "CREDIT".equals(response.getCardType().toUpperCase(Locale.ENGLISH))) {
                this.cardType = 3;
            } else {
                this.cardType = -1;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the rolled virtual card unless a card with the same virtual card reference id
     * already exists. Returns false only when the database write throws.
     */
    public final boolean addNonPayCardToDb(PayChangeQRCodeCardRollResponse cardRollResponse, String refId, String tsCardNum, String productId) {
        String accNoHash = SHA_256.digest(this.accountNo, null);
        if (DBBankCardManager.getInstance(this.context).queryCardByReference(refId) != null) {
            return true;
        }
        LogPayChange.debug(LOG_TAG, "payChange add card to db.", false);
        DBBankCardInfo dbBankCardInfo = new DBBankCardInfo();
        // The AID is filled with the current time in milliseconds.
        dbBankCardInfo.setAid("" + System.currentTimeMillis());
        dbBankCardInfo.setCardGroup(1);
        // Card art holds the SHA-256 digest of the account number.
        dbBankCardInfo.setCardArt(SHA_256.digest(this.accountNo, null));
        // The description shows the last four digits of the real account, while the alias shows
        // those of the virtual card number.
        dbBankCardInfo.setCardDesc(this.lastFourDigits(this.accountNo));
        dbBankCardInfo.setReferenceId(refId);
        dbBankCardInfo.setCardAlias(this.lastFourDigits(tsCardNum));
        dbBankCardInfo.setCardType(this.cardType);
        dbBankCardInfo.setBankIssuerId(this.issuerId);
        dbBankCardInfo.setBankProductId(productId);
        dbBankCardInfo.setCardNickname("1");
        dbBankCardInfo.updateCardStatus(0);
        dbBankCardInfo.setSwipeable(true);
        // cardNo2 holds the card metadata reference id, which is separate from the virtual card
        // reference id stored above.
        dbBankCardInfo.setCardNo2(cardRollResponse.getCardMetadata().getCardReferenceId());
        dbBankCardInfo.setLastTimestamp2(System.currentTimeMillis());
        try {
            DBBankCardManager.getInstance(this.context).updateCard(dbBankCardInfo);
            return true;
        }
        catch (WalletDBException walletDBException) {
            // Both handlers only log, and control reaches the false return below.
            LogPayChange.debug(LOG_TAG, "Hit WalletDBException while addNonPayCardToDb", false);
        }
        catch (Exception e) {
            LogPayChange.debug(LOG_TAG, "Hit Exception while addNonPayCardToDb", false);
        }
        return false;
    }

    /**
     * Returns the last four characters, or empty for null or shorter input: "6222021234" gives
     * "1234", and "123" gives "".
     */
    private String lastFourDigits(String s) {
        if (TextUtils.isEmpty((CharSequence)s) || s.length() < 4) {
            return "";
        }
        return s.substring(s.length() - 4);
    }

    /**
     * Fields are joined with "|" in the order account, holder name, "01", certificate id; a null
     * field appears as the text "null".
     */
    public final String buildAccountInfo() {
        return this.accountNo + SEPARATOR + this.cardholderName + SEPARATOR + "01" + SEPARATOR + this.certifId;
    }

    /**
     * Builds six "|"-joined fields: account, mobile, "01", certificate id, holder name and verify
     * code. For credit cards a seventh field, extraCardInfo, is added, so cardType must already be
     * set.
     */
    private String buildCardInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.accountNo);
        sb.append(SEPARATOR);
        sb.append(this.mobileNo);
        sb.append(SEPARATOR);
        sb.append("01");
        sb.append(SEPARATOR);
        sb.append(this.certifId);
        sb.append(SEPARATOR);
        sb.append(this.cardholderName);
        sb.append(SEPARATOR);
        sb.append(this.verifyCode);
        if (3 == this.cardType) {
            sb.append(SEPARATOR);
            sb.append(this.extraCardInfo);
        }
        return sb.toString();
    }

    /**
     * Uses the backup id when the primary device id is blank.
     */
    public final String getDeviceId(Context context) {
        String deviceId = PhoneDeviceUtil.getDeviceId(context, true);
        if (StringUtil.isEmpty(deviceId, true)) {
            deviceId = PhoneDeviceUtil.getBackupDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Each callback helper does nothing when no callback was given, so the task can run without
     * one.
     */
    public final void handleCallBackSuccess() {
        if (this.callBack == null) {
            return;
        }
        LogPayChange.info(LOG_TAG, "handleCallBackSuccess", false);
        this.callBack.onSuccess();
    }

    public final void handleCallBackFail(String code, String msg) {
        if (this.callBack == null) {
            return;
        }
        // Only the code is logged here; the message goes to the callback alone.
        LogPayChange.info(LOG_TAG, "handleCallBackFail, code:" + code, false);
        this.callBack.onFail(code, msg);
    }

    public final void handleCallBackNoSupport(String msg) {
        if (this.callBack == null) {
            return;
        }
        LogPayChange.info(LOG_TAG, "handleCallBackNoSupport, msg:" + msg, false);
        this.callBack.onInfo(msg);
    }

    /**
     * Builds a response with return code -9 and result code -98, so local failures go through the
     * same BI report as server responses.
     */
    public final void reportCardRollFailure(String errorMsg) {
        PayChangeQRCodeCardRollResponse cardRollResponse = new PayChangeQRCodeCardRollResponse();
        cardRollResponse.setReturnCode(-9);
        cardRollResponse.setResultDesc(errorMsg);
        cardRollResponse.setResultCode(-98);
        PayChangeBiReportUtil.reportCommanderBi(cardRollResponse, "PayChange_027", "PayChange_027001", this.bankId);
    }
}
