/*
 * Request base that adds a device id and a transaction serial number to PayChangeRequest. Both
 * stay null until a caller sets them.
 */
package com.huawei.wallet.business.paychange.function.account.create.common;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;

public class OpenAccountBaseRequest extends PayChangeRequest {

    private String deviceId;

    /**
     * Stored exactly as passed in; nothing here checks its format.
     */
    private String trxNo;

    /**
     * 获取设备udid
     *
     * @return 设备udid
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取交易流水号
     *
     * @return 交易流水号
     */
    public String getTrxNo() {
        return trxNo;
    }

    /**
     * 设置设备udid
     *
     * @param deviceId 设备udid
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置交易流水号
     *
     * @param trxNo 交易流水号
     */
    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }
}
