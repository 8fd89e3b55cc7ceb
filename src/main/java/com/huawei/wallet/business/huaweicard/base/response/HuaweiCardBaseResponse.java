/*
 * Common base for card-server reply beans. It adds transaction fields and a reply header, plus two
 * ways to turn the inherited returnCode, resultCode and ErrorInfo into something a caller can
 * show. getErrorCodeMsg prefers the server's message, then a network-error string when returnCode
 * is in NETWORK_ERRORS, and otherwise a default text. getErrorCode picks a numeric code from
 * returnCode or resultCode, and a non-empty error-code string in ErrorInfo overrides it.
 * Subclasses add only their own fields.
 */
package com.huawei.wallet.business.huaweicard.base.response;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HeaderInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 响应基类
 *
 */
@KeepNotProguard
public class HuaweiCardBaseResponse extends CardServerBaseResponse {
    private static final String TAG = "HuaweiCardBaseResponse";
    /**
     * CommonServiceImpl.verifyFace sets this same value as a literal when no account is logged in,
     * so a change here must be made there too.
     */
    public final static int RESULT_CODE_NOT_LOGIN_ERROR = -123321;
    public final static int RESULT_CODE_OUTSIDE_CHINA_ERROR = -123322;
    /**
     * getErrorCodeMsg treats these returnCode values as network failures. The list is
     * unmodifiable, so callers cannot change this shared static state.
     */
    public static final List<Integer> NETWORK_ERRORS = Collections
        .unmodifiableList(Arrays.asList(-1, -11, -2, -12));
    public static final String STOP_SERVICES_ERROR = "01000101";
    private String requestBankId;
    private String accountType;
    private String command;
    private String transStatus;
    private String transactionId;
    private String srcTransactionID;
    private HeaderInfo header;

    /**
     * Uses the generic server-error string as the fallback. Strings are read through the
     * BaseCommonContext singleton, so that context must already exist.
     */
    public String getErrorCodeMsg() {
        return getErrorCodeMsg(BaseCommonContext.getInstance().getString(
            R.string.bankcard_pos_server_error));
    }

    public String getErrorCodeMsg(String defaultMessage) {
        String errorMessage = defaultMessage;
        // A non-empty server message wins even when returnCode is one of the network errors.
        if (getErrorInfo() != null && !TextUtils.isEmpty(getErrorInfo().getErrorMessage())) {
            errorMessage = getErrorInfo().getErrorMessage();
        } else if (NETWORK_ERRORS.contains(returnCode)) {
            errorMessage = BaseCommonContext.getInstance().getResources().getString(
                R.string.huaweicard_opencard_net_error);
        }
        return errorMessage;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCommand() {
        return command;
    }

    /**
     * 获取错误码
     *
     * @return 返回错误码
     */
    public String getErrorCode() {
        int errorCode = 0;
        // returnCode 为 -99 时取 resultCode，否则取 returnCode
        if (getReturnCode() != 0 && getResultCode() != 0) {
            if (getReturnCode() == -99) {
                errorCode = getResultCode();
            } else {
                errorCode = getReturnCode();
            }

            if (getErrorInfo() == null) {
                LogHuaweiCard.debug(TAG, "getErrorInfo is null, returnCode/resultCode: " + errorCode, false);
                return String.valueOf(errorCode);
            } else {
                // An error-code string that is not empty, as judged by StringUtil.isEmpty with
                // true, replaces the numeric code entirely. So returnCode 7 with the code string
                // "X" gives "X".
                return StringUtil.isEmpty(getErrorInfo().getErrorCodeString(), true)
                    ? String.valueOf(errorCode)
                    : getErrorInfo().getErrorCodeString();
            }
        }
        return "";
    }

    public String getRequestBankId() {
        return requestBankId;
    }

    public String getSrcTransactionID() {
        return srcTransactionID;
    }

    public String getTransStatus() {
        return transStatus;
    }

    /**
     * Overridden so the id is read from and written to this class's own transactionId field.
     */
    @Override
    public String getTransactionId() {
        return transactionId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setRequestBankId(String requestBankId) {
        this.requestBankId = requestBankId;
    }

    public void setSrcTransactionID(String srcTransactionID) {
        this.srcTransactionID = srcTransactionID;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    @Override
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The reply's header, which carries the server time.
     */
    public HeaderInfo getHeaderInfo() {
        return header;
    }

    public void setHeaderInfo(HeaderInfo header) {
        this.header = header;
    }

    /**
     * Exposes the inherited resultCode, which getErrorCode reads through this getter.
     */
    public int getResultCode() {
        return resultCode;
    }
}
