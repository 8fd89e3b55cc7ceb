// Stand-in for the mobile-services SDK's inner account details request.
package com.huawei.hms.account.sdk.entity;

public class GetUserInnerInfoReq {
    private boolean fromNoCached;

    public void setFromNoCached(boolean fromNoCached) {
        this.fromNoCached = fromNoCached;
    }
}
