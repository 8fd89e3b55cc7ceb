/*
 * Serializable result of identifying a bank card. It holds card and bank identity, issuer,
 * agreements, binding and signing flags, token channel flags and error data, read and written
 * through accessors. Several accessors are aliases for one field: getCardNo and setCardNo use
 * bankCardNumber, getErrorCode and setErrorCode use resultCode, and setIssuerInfo uses
 * token2BankInfo, so either name changes the same value. convertErrorCode maps a raw code plus
 * ErrorInfo to a RESULT_ constant, and convertResultCode maps those constants to a second set of
 * negative codes. resultCode starts at -99, the value both converters return for input they do not
 * recognise.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.io.Serializable;

public class IdentifyCardResult implements Serializable {
    /**
     * These seven private fields have getters but no setters in this class, so they hold values
     * only when filled by deserialization or reflection; otherwise they read as null or false.
     */
    private String errorDesc;
    private String productId;
    private String readInfo;
    private String resultDesc;
    private boolean forbidden;
    private boolean noNeedAgreement;
    private boolean supportOversea;
    /**
     * The codes both converters work with; RESULT_MINUS_99 is the catch-all for unrecognised
     * input.
     */
    public static final int RESULT_0 = 0;
    public static final int RESULT_900004 = 900004;
    public static final int RESULT_999666 = 999666;
    public static final int RESULT_MINUS_1 = -1;
    public static final int RESULT_MINUS_10 = -10;
    public static final int RESULT_MINUS_11 = -11;
    public static final int RESULT_MINUS_12 = -12;
    public static final int RESULT_MINUS_13 = -13;
    public static final int RESULT_MINUS_14 = -14;
    public static final int RESULT_MINUS_15 = -15;
    public static final int RESULT_MINUS_16 = -16;
    public static final int RESULT_MINUS_17 = -17;
    public static final int RESULT_MINUS_18 = -18;
    public static final int RESULT_MINUS_19 = -19;
    public static final int RESULT_MINUS_2 = -2;
    public static final int RESULT_MINUS_3 = -3;
    public static final int RESULT_MINUS_4 = -4;
    public static final int RESULT_MINUS_5 = -5;
    public static final int RESULT_MINUS_6 = -6;
    public static final int RESULT_MINUS_7 = -7;
    public static final int RESULT_MINUS_8 = -8;
    public static final int RESULT_MINUS_9 = -9;
    public static final int RESULT_MINUS_99 = -99;
    /**
     * A fixed serial version keeps serialized copies readable; changing it breaks reading
     * instances stored or passed earlier.
     */
    private static final long serialVersionUID = 3701483964800742272L;
    public String accountId;
    public boolean autoConfirm;
    public String bankCardAid;
    public String bankCardNumber;
    public int bankCardType;
    public String bankCode;
    public String bankName;
    public int cardCategory;
    public String cardIdentity;
    public String cardName;
    public String cardPrefix;
    public String cardProcessId;
    public String cardSequence;
    public String cardSuffix;
    public String cardType;
    public CombinationInfo combinationInfo;
    public ErrorInfo errorInfo;
    public InAppInfo inAppInfo;
    public String issuerId;
    public PetalInfo petalInfo;
    public PetalPayUnionAgreement petalPayAgreement;
    public PetalUnionBankAgreement secondUnionBankAgreement;
    public Token2BankInfo token2BankInfo;
    public PetalUnionBankAgreement unionBankAgreement;
    public boolean petalVerified = false;
    public boolean petalBound = false;
    public boolean petalSigned = false;
    public int petalStatus;
    public boolean unionPayBound = false;
    public boolean signed = false;
    /**
     * Starts at the catch-all -99, so a result never given a code reads as unrecognised, and
     * convertResultCode(-99) stays -99.
     */
    public int resultCode = -99;
    /**
     * Defaults to true, unlike every other flag here, so a PIN counts as required until
     * setPinRequired(false) is called.
     */
    public boolean pinRequired = true;

    public String getCardName() {
        return this.cardName;
    }

    public String getCardIdentity() {
        return this.cardIdentity;
    }

    public Token2BankInfo getToken2BankInfo() {
        return this.token2BankInfo;
    }

    /**
     * The identify response carries the token 2.0 bank info only for banks that bind by token 2.0
     * (HPNoInput20Task marks the issuer it builds from that info as token 2.0 capable).
     */
    public boolean isSupportToken2() {
        return this.token2BankInfo != null;
    }

    public boolean isUnionPayBound() {
        return this.unionPayBound;
    }

    public boolean isSigned() {
        return this.signed;
    }

    public boolean isPetalVerified() {
        return this.petalVerified;
    }

    public boolean isPetalSigned() {
        return this.petalSigned;
    }

    public boolean isAutoConfirm() {
        return this.autoConfirm;
    }

    public boolean isPinRequired() {
        return this.pinRequired;
    }

    public boolean isPetalBound() {
        return this.petalBound;
    }

    public void setUnionBankAgreement(PetalUnionBankAgreement petalUnionBankAgreement) {
        this.unionBankAgreement = petalUnionBankAgreement;
    }

    public void setBankCardAid(String bankCardAid) {
        this.bankCardAid = bankCardAid;
    }

    public void setBankCardType(int bankCardType) {
        this.bankCardType = bankCardType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSecondUnionBankAgreement(PetalUnionBankAgreement petalUnionBankAgreement) {
        this.secondUnionBankAgreement = petalUnionBankAgreement;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCombinationInfo(CombinationInfo combinationInfo2) {
        this.combinationInfo = combinationInfo2;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setErrorInfo(ErrorInfo errorInfo2) {
        this.errorInfo = errorInfo2;
    }

    public void setUnionPayBound(boolean unionPayBound) {
        this.unionPayBound = unionPayBound;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setInAppInfo(InAppInfo inAppInfo2) {
        this.inAppInfo = inAppInfo2;
    }

    public void setCardPrefix(String cardPrefix) {
        this.cardPrefix = cardPrefix;
    }

    public void setCardSuffix(String cardSuffix) {
        this.cardSuffix = cardSuffix;
    }

    public void setCardSequence(String cardSequence) {
        this.cardSequence = cardSequence;
    }

    public PetalUnionBankAgreement getUnionBankAgreement() {
        return this.unionBankAgreement;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getBankCardAid() {
        return this.bankCardAid;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public int getBankCardType() {
        return this.bankCardType;
    }

    public void setPetalPayAgreement(PetalPayUnionAgreement petalPayUnionAgreement) {
        this.petalPayAgreement = petalPayUnionAgreement;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setPetalVerified(boolean petalVerified) {
        this.petalVerified = petalVerified;
    }

    public PetalUnionBankAgreement getSecondUnionBankAgreement() {
        return this.secondUnionBankAgreement;
    }

    public void setPetalInfo(PetalInfo petalInfo2) {
        this.petalInfo = petalInfo2;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setPetalStatus(int petalStatus) {
        this.petalStatus = petalStatus;
    }

    public CombinationInfo getCombinationInfo() {
        return this.combinationInfo;
    }

    public void setPetalSigned(boolean petalSigned) {
        this.petalSigned = petalSigned;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setCardCategory(int cardCategory) {
        this.cardCategory = cardCategory;
    }

    public String getBankCardNumber() {
        return this.bankCardNumber;
    }

    public void setCardProcessId(String cardProcessId) {
        this.cardProcessId = cardProcessId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Maps a raw error code to a RESULT_ constant without reading or changing this object's
     * fields. Codes -4 and -2 both become RESULT_MINUS_3, and -1 becomes RESULT_MINUS_2. Code 6 is
     * split by its ErrorInfo. The codes 900004 and 999666 pass through unchanged, and any code not
     * listed falls to RESULT_MINUS_99.
     */
    public int convertErrorCode(int i, ErrorInfo errorInfo2) {
        switch (i) {
            case -4:
            case -2:
                return RESULT_MINUS_3;
            case -1:
                return RESULT_MINUS_2;
            case 6:
                // Compares as text: code 6 with an ErrorInfo whose code string is exactly "999666"
                // gives RESULT_999666. Code 6 with a null or different ErrorInfo gives
                // RESULT_MINUS_99.
                if (errorInfo2 != null && TextUtils.equals(String.valueOf(999666), errorInfo2.getErrorCodeString())) {
                    return RESULT_999666;
                }
                return RESULT_MINUS_99;
            case 1110:
                return RESULT_MINUS_11;
            case 1120:
                return RESULT_MINUS_15;
            case 1121:
                return RESULT_MINUS_16;
            case 1124:
                return RESULT_MINUS_17;
            // Five different raw codes collapse into RESULT_MINUS_4, so the difference between
            // them is lost after conversion.
            case 1140:
            case 1301:
            case 1349:
            case 1617:
            case 1618:
                return RESULT_MINUS_4;
            case 1214:
                return RESULT_MINUS_19;
            case 1317:
                return RESULT_MINUS_14;
            case 1910:
                return RESULT_MINUS_18;
            // RESULT_999666 can therefore come either from this raw code or from code 6 with a
            // matching ErrorInfo.
            case RESULT_900004:
                return RESULT_900004;
            case RESULT_999666:
                return RESULT_999666;
            default:
                return RESULT_MINUS_99;
        }
    }

    public void setPinRequired(boolean pinRequired) {
        this.pinRequired = pinRequired;
    }

    public InAppInfo getInAppInfo() {
        return this.inAppInfo;
    }

    public void setPetalBound(boolean petalBound) {
        this.petalBound = petalBound;
    }

    public String getCardPrefix() {
        return this.cardPrefix;
    }

    public void setCardIdentity(String cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public void setToken2BankInfo(Token2BankInfo token2BankInfo2) {
        this.token2BankInfo = token2BankInfo2;
    }

    public String getCardSuffix() {
        return this.cardSuffix;
    }

    public String getCardSequence() {
        return this.cardSequence;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public PetalPayUnionAgreement getPetalPayAgreement() {
        return this.petalPayAgreement;
    }

    public PetalInfo getPetalInfo() {
        return this.petalInfo;
    }

    public int getPetalStatus() {
        return this.petalStatus;
    }

    public int getCardCategory() {
        return this.cardCategory;
    }

    public String getCardProcessId() {
        return this.cardProcessId;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    @Override
    public String toString() {
        // Includes only the result code, issuer, card type and AID; the card number and the other
        // fields are left out of this text.
        return "[resultCode is :" + this.resultCode + ",issuerId is :" + this.issuerId + ",bankCardType is :" + this.bankCardType + ",bankCardAid is :" + this.bankCardAid + "]";
    }

    /**
     * Maps a RESULT_ constant to a second-level code. RESULT_900004 passes through, and
     * RESULT_999666 becomes -119. The codes -1 to -19 map to values from -102 to -126 with no
     * fixed offset; for example, -3 gives -105 while -4 gives -102. RESULT_0, RESULT_MINUS_99 and
     * anything else give -99. Chained with convertErrorCode, raw code -2 becomes RESULT_MINUS_3
     * and then -105.
     */
    public int convertResultCode(int i) {
        switch (i) {
            case RESULT_900004:
                return RESULT_900004;
            case RESULT_999666:
                return -119;
            case RESULT_MINUS_19:
                return -126;
            case RESULT_MINUS_18:
                return -125;
            case RESULT_MINUS_17:
                return -124;
            case RESULT_MINUS_16:
                return -123;
            case RESULT_MINUS_15:
                return -122;
            case RESULT_MINUS_14:
                return -121;
            case RESULT_MINUS_13:
                return -117;
            case RESULT_MINUS_12:
                return -116;
            case RESULT_MINUS_11:
                return -115;
            case RESULT_MINUS_10:
                return -114;
            case RESULT_MINUS_9:
                return -113;
            case RESULT_MINUS_8:
                return -112;
            case RESULT_MINUS_7:
                return -108;
            case RESULT_MINUS_6:
                return -107;
            case RESULT_MINUS_5:
                return -106;
            case RESULT_MINUS_4:
                return -102;
            case RESULT_MINUS_3:
                return -105;
            case RESULT_MINUS_2:
                return -104;
            case RESULT_MINUS_1:
                return -103;
            default:
                return RESULT_MINUS_99;
        }
    }

    public boolean supportQr;
    public String enrollmentId;
    public String cvm;
    public String tncUrl;
    public String logo;

    public boolean isSupportQr() {
        return supportQr;
    }

    public void setSupportQr(boolean supportQr) {
        this.supportQr = supportQr;
    }

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public String getCvm() {
        return cvm;
    }

    public void setCvm(String cvm) {
        this.cvm = cvm;
    }

    public String getTncUrl() {
        return tncUrl;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * getCardAid, getCardNumSuffix and getCardNo read bankCardAid, cardSuffix and bankCardNumber.
     * They therefore always agree with getBankCardAid, getCardSuffix and getBankCardNumber.
     */
    public String getCardAid() {
        return bankCardAid;
    }

    public String getCardNumSuffix() {
        return cardSuffix;
    }

    public String getCardNo() {
        return bankCardNumber;
    }

    /**
     * Writes bankCardNumber, the same field that setBankCardNumber writes, so whichever setter
     * runs last wins.
     */
    public void setCardNo(String cardNo) {
        this.bankCardNumber = cardNo;
    }

    /**
     * The error code and the result code are one field, so setErrorCode overwrites what
     * setResultCode stored, and the reverse.
     */
    public int getErrorCode() {
        return resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.resultCode = errorCode;
    }

    /**
     * Same field as setPetalPayAgreement; getPetalPayAgreement and getPayAgreement both read it
     * back.
     */
    public void setPetalPayUnionAgreement(PetalPayUnionAgreement agreement) {
        this.petalPayAgreement = agreement;
    }

    /**
     * Sets token2BankInfo, so a non-null value here also makes isSupportToken2 and
     * isSupportDomestic return true.
     */
    public void setIssuerInfo(Token2BankInfo issuerInfo) {
        this.token2BankInfo = issuerInfo;
    }

    /**
     * Which tokens the identified card can take, and the report code and text of the identify step.
     */
    public boolean nfcTokenEnable;
    public boolean qrTokenEnable;
    public boolean petalEnable;
    public boolean fullCapability;
    /**
     * needOpenPetal, eseCheckResult and reportCode have setters but no getters here, so they can
     * be read only through the public fields.
     */
    public boolean needOpenPetal;
    public int eseCheckResult;
    public String reportCode;
    public String reportDesc;

    public boolean isNfcTokenEnable() {
        return nfcTokenEnable;
    }

    public void setNfcTokenEnable(boolean nfcTokenEnable) {
        this.nfcTokenEnable = nfcTokenEnable;
    }

    public boolean isQrTokenEnable() {
        return qrTokenEnable;
    }

    public void setQrTokenEnable(boolean qrTokenEnable) {
        this.qrTokenEnable = qrTokenEnable;
    }

    public boolean isPetalEnable() {
        return petalEnable;
    }

    public void setPetalEnable(boolean petalEnable) {
        this.petalEnable = petalEnable;
    }

    public boolean isFullCapability() {
        return fullCapability;
    }

    public void setFullCapability(boolean fullCapability) {
        this.fullCapability = fullCapability;
    }

    public void setNeedOpenPetal(boolean needOpenPetal) {
        this.needOpenPetal = needOpenPetal;
    }

    public void setEseCheckResult(int eseCheckResult) {
        this.eseCheckResult = eseCheckResult;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getReportDesc() {
        return reportDesc;
    }

    public void setReportDesc(String reportDesc) {
        this.reportDesc = reportDesc;
    }

    /**
     * getPayAgreement reads petalPayAgreement, getUnionAgreementInfo reads unionBankAgreement, and
     * getSignAgreementInfo reads secondUnionBankAgreement.
     */
    public PetalPayUnionAgreement getPayAgreement() {
        return petalPayAgreement;
    }

    public PetalUnionBankAgreement getUnionAgreementInfo() {
        return unionBankAgreement;
    }

    public PetalUnionBankAgreement getSignAgreementInfo() {
        return secondUnionBankAgreement;
    }

    /**
     * Goes through setSecondUnionBankAgreement, so the agreement set here and the second union
     * bank agreement are one field, which getSignAgreementInfo returns.
     */
    public void setGranAgreement(PetalUnionBankAgreement agreement) {
        setSecondUnionBankAgreement(agreement);
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getReadInfo() {
        return readInfo;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public boolean isNoNeedAgreement() {
        return noNeedAgreement;
    }

    /** Supported where the China card server identified it: it named the card's bank. */
    public boolean isSupportDomestic() {
        return token2BankInfo != null;
    }

    /** The identify's channels under the names its readers use: NFC token, QR token, Petal Pay. */
    public boolean isSupportNfcPay() {
        return nfcTokenEnable;
    }

    public boolean isSupportOnlinePay() {
        return qrTokenEnable;
    }

    public boolean isSupportOnlyPay() {
        return petalEnable;
    }

    public boolean isSupportOversea() {
        return supportOversea;
    }

    /**
     * Delegates to isSupportQr, so both read supportQr, which setSupportQr changes.
     */
    public boolean isSupportQrCode() {
        return isSupportQr();
    }
}
