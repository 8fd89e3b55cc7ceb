/*
 * Request base that adds the client password, its type and the device id to PayChangeRequest. They
 * are plain fields with getters and setters and no checks, so callers decide whether clientPass
 * holds plaintext or ciphertext and which type string goes with it.
 */
package com.huawei.wallet.business.paychange.function.transfer.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 通用请求类
 *
 */
@KeepNotProguard
public class CommonBaseRequest extends PayChangeRequest {
    /**
     * 密码
     */
    private String clientPass;

    /**
     * 密码类型
     */
    private String clientPassType;

    /**
     * 设备ID
     */
    private String deviceId;

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
