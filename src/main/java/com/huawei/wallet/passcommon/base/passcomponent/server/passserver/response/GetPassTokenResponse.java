/*
 * Filled by GetPassTokenTask.makeResponseData. deviceId, pushToken and transactionId are set only
 * when non-empty in the reply, while newCreatedFlag is always set from it. Several getters are
 * aliases that read the same fields under other names.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * GetPassTokenResponse
 *
 */
public class GetPassTokenResponse extends CardServerBaseResponse {
    private boolean newCreated;
    public String deviceId;

    public String pushToken;

    public String transactionId;

    public boolean newCreatedFlag;

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public String getPushToken()
    {
        return this.pushToken;
    }

    public boolean isNewCreatedFlag()
    {
        return this.newCreatedFlag;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setNewCreatedFlag(boolean newCreatedFlag)
    {
        this.newCreatedFlag = newCreatedFlag;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * Alias of getDeviceId; both return the deviceId field.
     */
    public String getDeviceLibraryIdentifier()
    {
        return this.deviceId;
    }

    /**
     * Alias of getPushToken, returning the same pushToken field.
     */
    public String getToken()
    {
        return this.pushToken;
    }

    /**
     * Reads newCreatedFlag, the field makeResponseData sets, so it always agrees with
     * isNewCreatedFlag.
     */
    public boolean isNewCreated() {
        return newCreatedFlag;
    }
}
