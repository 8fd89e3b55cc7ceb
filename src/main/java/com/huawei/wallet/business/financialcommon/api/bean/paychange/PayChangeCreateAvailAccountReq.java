package com.huawei.wallet.business.financialcommon.api.bean.paychange;

/**
 * PayChange Create Available Account Request
 *
 */
public class PayChangeCreateAvailAccountReq extends PayChangeRequest {
    private int type;

    /**
     * The Init State of PayChange Available Account
     */
    public static final int STATE_INIT = 0;

    /**
     * The Active State of PayChange Available Account
     */
    public static final int STATE_ACTIVE = 1;

    /**
     * The Bound State of PayChange Available Account
     */
    public static final int STATE_BOUND = 2;

    /**
     * The Closed State of PayChange Available Account
     */
    public static final int STATE_CLOSED = 3;

    /**
     * PayChange Service is busy
     */
    public static final int ERROR_SERVICE_BUSY = 30000;

    /**
     * PayChange Parameters Invalid
     */
    public static final int ERROR_PARAM_INVALID = 1001;

    /**
     * PayChange Account Exists
     */
    public static final int ERROR_ACCOUNT_EXISTS = 1003;

    /**
     * PayChange Account Limit
     */
    public static final int ERROR_ACCOUNT_LIMIT = 1002;

    /**
     * PayChange Network Invalid
     */
    public static final int ERROR_NETWORK = 30001;

    /**
     * PayChange Network Timeout
     */
    public static final int ERROR_TIMEOUT = 30002;

    /**
     * PayChange Card Invalid
     */
    public static final int ERROR_CARD_INVALID = 3009;

    /**
     * PayChange Card Locked
     */
    public static final int ERROR_CARD_LOCKED = 3011;

    /**
     * PayChange Card Expired
     */
    public static final int ERROR_CARD_EXPIRED = 3010;

    public String accountNo;

    public String accountName;

    public String accountType;

    public String accountAlias;

    public String accountKey;

    /**
     * -99 matches none of the STATE_ or ERROR_ constants, so it cannot be mistaken for a reported
     * error before setErrorCode is called.
     */
    public int errorCode = -99;

    public String accountSerial;

    public String getAccountAlias() {
        return accountAlias;
    }

    public String getAccountSerial() {
        return accountSerial;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountAlias(String accountAlias) {
        this.accountAlias = accountAlias;
    }

    public void setAccountSerial(String accountSerial) {
        this.accountSerial = accountSerial;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    /**
     * Compare against the ERROR_ constants by value, not by declaration order: ERROR_ACCOUNT_LIMIT
     * (1002) is declared after ERROR_ACCOUNT_EXISTS (1003), and ERROR_CARD_EXPIRED (3010) after
     * ERROR_CARD_LOCKED (3011). The service codes (30000 and up) and the parameter codes (1001 to
     * 1003) do not overlap.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Get the account number.
     *
     * @return account number
     */
    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
