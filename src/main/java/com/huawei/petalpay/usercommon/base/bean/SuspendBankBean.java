package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 银行支付功能的暂停信息
 */
@KeepNotProguard
public class SuspendBankBean {
    /**
     * 银行或卡种代码
     */
    private String bankCode;

    /**
     * 当前支付功能是否开启（0：不可用；1：可用）
     */
    private String status;

    /**
     * 起始日期（YYYYMMDD）格式
     */
    private String startDate;

    /**
     * 结束日期（YYYYMMDD）格式
     */
    private String endDate;

    /**
     * 提示信息（根据status字段确定，当Status为不可用时，返回提示语）
     */
    private String msg;

    /**
     * 支付功能可用
     */
    public static final String FUNCTION_STATUS_OPEN = "1";

    /**
     * Get method
     *
     * @return bankCode
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * Get method
     *
     * @return endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Get method
     *
     * @return msg
     */
    public String getMsg() {
        // msg is described as present only when status is unavailable, so it may be null when
        // status is "1".
        return msg;
    }

    /**
     * Get method
     *
     * @return startDate
     */
    public String getStartDate() {
        // Dates are plain YYYYMMDD strings and are not parsed here. Because they are fixed-width
        // digits, comparing them as text gives date order.
        return startDate;
    }

    /**
     * Get method
     *
     * @return status
     */
    public String getStatus() {
        // status is a string. Only "1" (FUNCTION_STATUS_OPEN) means payment is available, so
        // compare it with equals against that constant.
        return status;
    }

    /**
     * Set method
     *
     * @param bankCode bankCode
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Set method
     *
     * @param endDate endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Set method
     *
     * @param msg msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Set method
     *
     * @param startDate startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Set method
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
