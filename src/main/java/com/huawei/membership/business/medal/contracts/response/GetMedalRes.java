/*
 * Response body of getMedal: the CommonRes fields plus one UserMedalInfo, null until set.
 */
package com.huawei.membership.business.medal.contracts.response;

import com.huawei.membership.sdk.contracts.CommonRes;

public class GetMedalRes extends CommonRes {
    private UserMedalInfo userMedalInfo;

    public UserMedalInfo getUserMedalInfo() {
        return this.userMedalInfo;
    }

    public void setUserMedalInfo(UserMedalInfo userMedalInfo) {
        this.userMedalInfo = userMedalInfo;
    }
}
