/*
 * Serves as the base for the pay-change responses, adding account, command, status, token and
 * transaction fields to CardServerBaseResponse. Its error helpers read the inherited error info
 * and fall back to a value the caller supplies, or to the inherited resultCode, when that info or
 * its message is missing. Callers can therefore always get an error code string and a message,
 * even when the server sent no error details.
 */
package com.huawei.wallet.business.paychange.base.response;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HeaderInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

@KeepNotProguard
public class PayChangeResponse extends CardServerBaseResponse {
    /**
     * Public constant whose meaning is not defined within this class.
     */
    public static final int RESPONSE_TIMEOUT = 6;

    private static final String TAG = "PayChangeResponse";

    private String accountType;

    private String command;

    private String status;

    private String token;

    private String transStatus;

    private String transactionId;

    private String trxNo;

    public String getAccountType() {
        return accountType;
    }

    /**
     * Returns the caller's default when there is no error info, or when its cause message is null
     * or empty. Otherwise it returns the server's cause message.
     */
    public String getCauseCodeMsg(String defaultCauseCodeMsg) {
        if (getErrorInfo() == null || TextUtils.isEmpty(getErrorInfo().getCauseMsg())) {
            return defaultCauseCodeMsg;
        }
        return getErrorInfo().getCauseMsg();
    }

    public String getCommand() {
        return command;
    }

    /**
     * Returns the server error code when it is present and not blank. Otherwise it returns
     * resultCode turned into a string; for example, a resultCode of 6 yields "6". Only the
     * missing-error-info case logs a warning, and a blank code falls back without logging.
     */
    public String getErrorCode() {
        if (getErrorInfo() == null) {
            LogPayChange.logWarn(TAG, "getErrorInfo  is null,resultCode:" + resultCode, false);
            return String.valueOf(resultCode);
        }
        return StringUtil.isEmpty(getErrorInfo().getErrorCode(), true)
                ? String.valueOf(resultCode) : getErrorInfo().getErrorCode();
    }

    /**
     * Works like getCauseCodeMsg but reads the error message instead of the cause message.
     */
    public String getErrorCodeMsg(String defaultErrCodeMsg) {
        if (getErrorInfo() == null || TextUtils.isEmpty(getErrorInfo().getErrorMsg())) {
            return defaultErrCodeMsg;
        }
        return getErrorInfo().getErrorMsg();
    }

    public String getStatus() {
        return status;
    }

    /**
     * The default is used only when error info is absent. Once error info exists, its own retry
     * flag wins, even if the caller's default differs.
     */
    public boolean getSupportRetry(boolean defaultFlag) {
        if (getErrorInfo() == null) {
            LogPayChange.logDebug(TAG, "getErrorInfo is null, defaultFlag: " + defaultFlag, false);
            return defaultFlag;
        }
        return getErrorInfo().isSupportRetry();
    }

    public String getToken() {
        return token;
    }

    public String getTransStatus() {
        return transStatus;
    }

    /**
     * Overrides the base accessor, so callers holding the base type read this class's own
     * transactionId field.
     */
    @Override
    public String getTransactionId() {
        return transactionId;
    }

    public String getTrxNo() {
        return trxNo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    @Override
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    /**
     * The server's response header, holding its system time.
     */
    private HeaderInfo header;

    /**
     * No setter exists in this class, so this returns null unless the field is populated some
     * other way.
     */
    public HeaderInfo getHeaderInfo() {
        return header;
    }
}
