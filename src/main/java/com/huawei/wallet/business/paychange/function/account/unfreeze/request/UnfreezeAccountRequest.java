/*
 * Request body for the account resume call, adding the password, its type and the device ID to the
 * common pay change request fields; doApplyResume fills it in.
 */
package com.huawei.wallet.business.paychange.function.account.unfreeze.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 恢复账户请求数据
 */

@KeepNotProguard
public class UnfreezeAccountRequest extends PayChangeRequest {

    /*
     * 客户端口令
     */
    private String clientPass;
    /*
     * 密码类型
     */
    private String clientPassType;

    /*
     * 设备ID
     */
    private String deviceId;

    public String getClientPass() {
        return clientPass;
    }

    public String getClientPassType() {
        return clientPassType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * This holds either ciphertext or the raw value, depending on the password type the presenter
     * received.
     */
    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    /**
     * Holds the mapped string form of the type, not the presenter's int value.
     */
    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
