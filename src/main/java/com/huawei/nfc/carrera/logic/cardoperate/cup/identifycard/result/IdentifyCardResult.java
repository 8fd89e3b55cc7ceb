/*
 * Carries the outcome of a card identification: a result code plus card, enrollment, error and
 * display details set by whoever builds it. Two lookup methods translate codes using only their
 * argument, not the object's fields. getIdentifyErrorCode maps identify return codes onto this
 * class's RESULT_CODE constants. getResultErrorCode maps those small negative codes onto a
 * separate set of outward codes.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.identifycard.result;

import com.huawei.nfc.carrera.logic.cardoperate.model.InAppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class IdentifyCardResult {
    public static final int RESPONSE_CODE_FAILED_CUP_AMSD_INIT_ERR = -6;
    public static final int RESPONSE_CODE_FAILED_CUP_TSM_DISCONNECT = -13;
    public static final int RESPONSE_CODE_FAILED_CUP_TSM_NO_NET = -8;
    public static final int RESPONSE_CODE_FAILED_CUP_TSM_TIMEOUT = -12;
    public static final int RESPONSE_CODE_FAILED_CUP_UPTSMADDON_CMD_ERR = -10;
    public static final int RESPONSE_CODE_FAILED_CUP_UPTSMADDON_INIT_ERR = -9;
    public static final int RESPONSE_CODE_FAILED_NFC_ERR = -7;
    /**
     * The one positive failure code; both lookup methods pass it through unchanged.
     */
    public static final int RESULT_CODE_FAILED_BANK_STOP_SERVICE_ERROR = 900004;
    public static final int RESULT_CODE_FAILED_CANNOT_BIND_CUP_SERVICE = -5;
    public static final int RESULT_CODE_FAILED_CONN_EXCEPTION = -3;
    public static final int RESULT_CODE_FAILED_IDENTIFY_CARD = -11;
    public static final int RESULT_CODE_FAILED_NOT_INSTALLED = -1;
    public static final int RESULT_CODE_FAILED_NO_NETWORK = -2;
    public static final int RESULT_CODE_FAILED_UNKNOWN_ERROR = -99;
    public static final int RESULT_CODE_FAILED_UNSUPPORTED_CARD = -4;
    public static final int RESULT_CODE_SUCCESS = 0;
    private String bankCardAid;
    private int bankCardType;
    private String caller;
    private String clientID;
    private ErrorInfo errorInfo;
    private String enrollmentId;
    private String identifyCardIssuerId;
    private String lastFour;
    private InAppInfo inAppInfo;
    private String logo;
    private String maskedPan;
    private String oriResultCode;
    /**
     * Starts as unknown failure, so a result whose code was never set reads as -99, not success.
     */
    private int resultCode = RESULT_CODE_FAILED_UNKNOWN_ERROR;
    private int respCd;
    private String respMsg;
    private String standardCode;
    /**
     * Defaults to true, so QR support is assumed unless a caller turns it off.
     */
    private boolean supportQrFlag = true;
    private String tncUrl;
    private String cvm;

    public boolean isSupportQr() {
        return this.supportQrFlag;
    }

    public void setSupportQr(boolean supportQrFlag) {
        this.supportQrFlag = supportQrFlag;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getIdentifyCardIssuerId() {
        return this.identifyCardIssuerId;
    }

    public void setIdentifyCardIssuerId(String identifyCardIssuerId) {
        this.identifyCardIssuerId = identifyCardIssuerId;
    }

    public int getBankCardType() {
        return this.bankCardType;
    }

    public void setBankCardType(int bankCardType) {
        this.bankCardType = bankCardType;
    }

    public int getRespCd() {
        return this.respCd;
    }

    public void setRespCd(int respCd) {
        this.respCd = respCd;
    }

    public String getRespMsg() {
        return this.respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public String getBankCardAid() {
        return this.bankCardAid;
    }

    public void setBankCardAid(String bankCardAid) {
        this.bankCardAid = bankCardAid;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getEnrollmentId() {
        return this.enrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public String getCvm() {
        return this.cvm;
    }

    public void setCvm(String cvm) {
        this.cvm = cvm;
    }

    public String getClientID() {
        return this.clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getLastFour() {
        return this.lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public InAppInfo getInAppInfo() {
        return this.inAppInfo;
    }

    public void setInAppInfo(InAppInfo inAppInfo) {
        this.inAppInfo = inAppInfo;
    }

    public String getCaller() {
        return this.caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getMaskedPan() {
        return this.maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTncUrl() {
        return this.tncUrl;
    }

    public void setTncUrl(String tncUrl) {
        this.tncUrl = tncUrl;
    }

    @Override
    public String toString() {
        // Only result code, issuer id, card type and AID appear here. PAN, last four digits and
        // enrollment data stay out of the text.
        return "" + "[resultCode is :" + this.resultCode + ",issuerId is :" + this.identifyCardIssuerId + ",bankCardType is :" + this.bankCardType + ",bankCardAid is :" + this.bankCardAid + "]";
    }

    public String getStandardCode() {
        return this.standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getOriResultCode() {
        return this.oriResultCode;
    }

    public void setOriResultCode(String oriResultCode) {
        this.oriResultCode = oriResultCode;
    }

    /**
     * The codes do not line up name-for-name. For example, -1 (NOT_INSTALLED) returns -2, and both
     * -4 and -2 return -3. 1110 returns -11, and 1301, 1349, 1617 and 1618 all return -4. 0 and
     * any code not listed fall to -99.
     */
    public int getIdentifyErrorCode(int idReturnCode) {
        switch (idReturnCode) {
            case RESULT_CODE_FAILED_UNSUPPORTED_CARD /*-4*/:
                return RESULT_CODE_FAILED_CONN_EXCEPTION;
            case 1110:
                return -11;
            case RESULT_CODE_FAILED_BANK_STOP_SERVICE_ERROR /*900004*/:
                return RESULT_CODE_FAILED_BANK_STOP_SERVICE_ERROR;
            case RESULT_CODE_FAILED_NO_NETWORK /*-2*/:
                return RESULT_CODE_FAILED_CONN_EXCEPTION;
            case RESULT_CODE_FAILED_NOT_INSTALLED /*-1*/:
                return RESULT_CODE_FAILED_NO_NETWORK;
            case 1301:
            case 1349:
            case 1617:
            case 1618:
                return RESULT_CODE_FAILED_UNSUPPORTED_CARD;
            default:
                return RESULT_CODE_FAILED_UNKNOWN_ERROR;
        }
    }

    /**
     * Each code from -1 to -13 maps to one outward code from -102 to -117. For example, -4 gives
     * -102, -3 gives -105, -1 gives -103 and -13 gives -117. -102 is the only outward value
     * outside the -103 to -117 run. The values -109, -110 and -111 are never produced. 0 and
     * anything unlisted give -99.
     */
    public int getResultErrorCode(int resultCode) {
        switch (resultCode) {
            case -13:
                return -117;
            case -12:
                return -116;
            case -11:
                return -115;
            case -10:
                return -114;
            case -9:
                return -113;
            case -8:
                return -112;
            case -7:
                return -108;
            case -6:
                return -107;
            case -5:
                return -106;
            case -4:
                return -102;
            case -3:
                return -105;
            case -2:
                return -104;
            case -1:
                return -103;
            // Same pass-through as in getIdentifyErrorCode, so 900004 survives both lookups.
            case RESULT_CODE_FAILED_BANK_STOP_SERVICE_ERROR /*900004*/:
                return RESULT_CODE_FAILED_BANK_STOP_SERVICE_ERROR;
            default:
                return -99;
        }
    }
}
