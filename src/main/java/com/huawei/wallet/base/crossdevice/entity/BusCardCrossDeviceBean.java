/*
 * Carries bus card data across devices: account type, authorization channel and code, account, a
 * reason text and code, a retry flag, whether auto-refund checking is supported, and the
 * auto-refund orders.
 */
package com.huawei.wallet.base.crossdevice.entity;

import com.google.gson.annotations.Expose;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;

import java.util.List;

public class BusCardCrossDeviceBean {
    @Expose
    private String accountType;

    @Expose
    private String authChannel;

    @Expose
    private String authCode;

    @Expose
    private String aliAccount;

    @Expose
    private String reason;

    @Expose
    private String reasonCode;

    /**
     * Starts false, so a retry happens only when something calls setRetry(true).
     */
    @Expose
    private boolean retry = false;

    @Expose
    private boolean isSupportAutoRefundCheck;

    /**
     * The getter returns and the setter stores the list reference itself, so later changes the
     * caller makes to that list show up here.
     */
    @Expose
    private List<SAAutoRefundOrder> autoRefundOrders;

    public String getAccountType() {
        return accountType;
    }

    public String getAliAccount() {
        return aliAccount;
    }

    public String getAuthChannel() {
        return authChannel;
    }

    public String getAuthCode() {
        return authCode;
    }

    public List<SAAutoRefundOrder> getAutoRefundOrders() {
        return autoRefundOrders;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isSupportAutoRefundCheck() {
        return isSupportAutoRefundCheck;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAliAccount(String aliAccount) {
        this.aliAccount = aliAccount;
    }

    public void setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAutoRefundOrders(List<SAAutoRefundOrder> autoRefundOrders) {
        this.autoRefundOrders = autoRefundOrders;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setSupportAutoRefundCheck(boolean supportAutoRefundCheck) {
        isSupportAutoRefundCheck = supportAutoRefundCheck;
    }
}
