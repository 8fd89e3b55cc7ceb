/*
 * The reply object for PayChange requests, filled by deserialization and read by callers through
 * getters. Beyond its plain fields, it carries two result codes that default to -99 and an
 * optional ErrorInfo. The helper methods prefer values from ErrorInfo and fall back to resultCode
 * or a caller-given default when it is absent or empty.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.paychange;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.utils.StringUtil;

/**
 * paychange支付签约的回应
 *
 */
public class PayChangeResponse {

    public static final int RESPONSE_TIMEOUT = 6;

    private static final String TAG = "PayChangeResponse";

    private String command;

    private String transStatus;

    /**
     * 交易单号
     */
    private String transactionId;

    private String token;

    private String trxNo;

    private String status;

    private String accountType;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCommand() {
        return command;
    }

    /**
     * Both returnCode and resultCode start at -99, the same value as RESPONSE_CODE_OTHER_ERRORS,
     * so a reply that never sets them reads as that code.
     */
    public int returnCode = -99;

    /**
     * Gson fills this field from the JSON field named returnDesc, mapping it through the
     * annotation rather than the Java name.
     */
    @SerializedName("returnDesc")
    private String resultDesc = null;

    private ErrorInfo errorInfo = null;

    protected int resultCode = -99;

    public String getTransStatus() {
        return transStatus;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTrxNo() {
        return trxNo;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        // The error code falls back to resultCode when ErrorInfo is absent or its code is empty.
        // With no ErrorInfo and resultCode -99, it returns "-99"; with an ErrorInfo code of "E1",
        // it returns "E1".
        if (null == getErrorInfo()) {
            LogPetalPay.info(TAG, "getErrorInfo  is null," + "resultCode:" + resultCode, false);
            return String.valueOf(resultCode);
        }
        if (StringUtil.isEmpty(getErrorInfo().getErrorCode(), true)) {
            return String.valueOf(resultCode);
        } else {
            return getErrorInfo().getErrorCode();
        }
    }

    /**
     * getCauseCodeMsg
     *
     * @param returnDesc str
     * @return str
     */
    public String getCauseCodeMsg(String returnDesc) {
        // Returns the ErrorInfo cause message when it is present and non-empty, and otherwise the
        // caller's text unchanged; getErrorCodeMsg below does the same with the error message.
        if (null != getErrorInfo() && !TextUtils.isEmpty(getErrorInfo().getCauseMsg())) {
            return getErrorInfo().getCauseMsg();
        } else {
            return returnDesc;
        }
    }

    /**
     * getErrorCodeMsg
     *
     * @param errorDesc str
     * @return str
     */
    public String getErrorCodeMsg(String errorDesc) {
        if (null != getErrorInfo() && !TextUtils.isEmpty(getErrorInfo().getErrorMsg())) {
            return getErrorInfo().getErrorMsg();
        } else {
            return errorDesc;
        }
    }

    public boolean getSupportRetry(boolean defaultFlag) {
        // Without ErrorInfo, the caller's default decides whether to retry; with it, ErrorInfo's
        // flag wins and the default is ignored.
        if (null == getErrorInfo()) {
            LogPetalPay.error(TAG, "getErrorInfo is null, defaultFlag: " + defaultFlag, false);
            return defaultFlag;
        }
        return getErrorInfo().isSupportRetry();
    }

}
