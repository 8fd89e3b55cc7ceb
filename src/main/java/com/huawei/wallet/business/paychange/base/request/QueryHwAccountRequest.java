/*
 * Holds an account query with a device identifier, user account and user ID on top of the
 * PayChangeRequest fields.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryHwAccountRequest extends PayChangeRequest {
    /**
     * "设备标识"
     */
    private String deviceId;

    /**
     * "账户"
     */
    private String userAccount;

    /**
     * "用户id"
     */
    private String userId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stored as given; this deviceId is a field of this class and separate from any device field
     * of other requests.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
