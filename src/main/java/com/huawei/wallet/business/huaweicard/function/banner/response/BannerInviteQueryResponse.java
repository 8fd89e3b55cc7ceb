package com.huawei.wallet.business.huaweicard.function.banner.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * hcard.invite.activity.query response: whether the user has joined the invite activity.
 */
@KeepNotProguard
public class BannerInviteQueryResponse extends HuaweiCardBaseResponse {
    private String joinStatus;

    public String getJoinStatus() {
        return joinStatus;
    }
}
