// Stand-in for the mobile-services SDK's inner account details answer.
package com.huawei.hms.account.sdk.entity;

import com.huawei.hms.support.api.client.Status;

public class GetUserInnerInfoResult {
    private final Status status;
    private final UserInnerInfo info;

    public GetUserInnerInfoResult(Status status, UserInnerInfo info) {
        this.status = status;
        this.info = info;
    }

    public Status getStatus() {
        return status;
    }

    public UserInnerInfo getInfo() {
        return info;
    }
}
