package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;

/**
 * 短信验证结果事件
 */
public class EventHwOtpVerify {

    /**
     * 完成的情况：正常结束
     */
    public static final int STATE_OK = 0;

    /**
     * 结束的情况：错误
     */
    public static final int STATE_ERROR = 1;

    /**
     * 结束的情况：取消
     */
    public static final int STATE_CANCEL = 2;

    /**
     * These fields are public as well as exposed through accessors. Code may write them directly
     * and skip the setters; both paths change the same storage.
     */
    public int resultCode;

    public Token1QRApplyResponse applyResponse;

    public ErrorInfo errorInfo;

    /**
     * Expected to be STATE_OK, STATE_ERROR or STATE_CANCEL. Neither the constructors nor setState
     * reject other values.
     */
    public int state;

    /**
     * False unless set after construction; no constructor takes it.
     */
    public boolean verified;

    /**
     * 事件状态
     *
     * @param state state
     */
    public EventHwOtpVerify(int state) {
        // Leaves errorInfo and applyResponse null and resultCode 0.
        this.state = state;
    }

    /**
     * 事件状态及错误信息
     *
     * @param state state
     * @param errorInfo error info
     */
    public EventHwOtpVerify(int state, ErrorInfo errorInfo) {
        this.state = state;
        this.errorInfo = errorInfo;
    }

    /**
     * 获取发卡失败的错误信息
     *
     * @return the errorInfo
     */
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * 获取Token1发卡服务信息
     *
     * @return the applyResponse
     */
    public Token1QRApplyResponse getApplyResponse() {
        return applyResponse;
    }

    /**
     * 获取事件状态
     *
     * @return state
     */
    public int getState() {
        return state;
    }

    /**
     * 获取事件结果
     *
     * @return result Code
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * 获取验证位
     *
     * @return is Verified
     */
    /** Posters tag the stage of the event in resultCode. */
    public int getEventType() {
        return resultCode;
    }

    public boolean isSuccess() {
        return state == STATE_OK;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * 设置验证位
     *
     * @param verified to set
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * 设置发卡失败的错误信息
     *
     * @param errorInfo the errorInfo to set
     */
    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 设置Token1发卡服务信息
     *
     * @param applyResponse the applyResponse to set
     */
    public void setApplyResponse(Token1QRApplyResponse applyResponse) {
        this.applyResponse = applyResponse;
    }

    /**
     * 设置事件状态
     *
     * @param state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 设置事件结果
     *
     * @param resultCode to set
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
