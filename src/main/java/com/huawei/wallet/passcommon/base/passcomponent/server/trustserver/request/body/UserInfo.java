/*
 * Pair of user values that HmsSpServerReqCreateParamsBody.prepareNewSignStr flattens into its
 * openUserId and userType keys. Both keys are written empty when no UserInfo is set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * UserInfo class
 *
 */
public class UserInfo {
    private String openUserId;

    private String userType;

    public String getOpenUserId() {
        return this.openUserId;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
