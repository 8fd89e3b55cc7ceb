/*
 * Holds a result made of an int code, a message and an optional token. A new instance already
 * reads as success, so a caller only sets fields on failure or once a token is obtained. The two
 * nested interfaces supply the allowed code and message constants.
 */
package com.huawei.wallet.business.fund.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FundJsResultInfo {
    /**
     * Starts at 0, the same value as ResultCode.SUCCESS, which matches the default success
     * message.
     */
    private int resultCode = 0;
    private String resultMsg = ResultMsg.SUCCESS_MSG;
    private String token;

    public int getResultCode() {
        return this.resultCode;
    }

    public String getResultMsg() {
        return this.resultMsg;
    }

    public String getToken() {
        return this.token;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public interface ResultMsg {
        public static final String OTHER_ERROR_MSG = "Other unknown exceptions";
        public static final String SUCCESS_MSG = "success";
        public static final String TOKEN_ERROR_MSG = "Get token error";
    }

    public interface ResultCode {
        public static final int INVALID_PARAM = -3;
        public static final int SERVER_ERROR = -99;
        public static final int SUCCESS = 0;
        public static final int TOKEN_ERROR = -2;
        public static final int UNKNOWN_ERROR = -1;
        public static final int UNSUPPORTED = 1001;
    }
}
