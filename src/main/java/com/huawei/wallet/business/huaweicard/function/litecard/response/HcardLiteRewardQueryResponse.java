/*
 * Reply of a lite reward query: a list of LiteRewardInfo entries plus a list of LiteRewardTime
 * entries, both stored and returned by reference.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardLiteRewardQueryResponse extends HuaweiCardBaseResponse {
    private List<LiteRewardInfo> liteRewards;
    /**
     * Kept apart from liteRewards; nothing in this class links entries of the two lists, and
     * either list stays null if never set.
     */
    private List<LiteRewardTime> userRewardValidateTimeList;

    public HcardLiteRewardQueryResponse() {
    }

    public void setLiteRewards(List<LiteRewardInfo> liteRewards) {
        this.liteRewards = liteRewards;
    }

    public void setUserRewardValidateTimeList(List<LiteRewardTime> userRewardValidateTimeList) {
        this.userRewardValidateTimeList = userRewardValidateTimeList;
    }

    public List<LiteRewardInfo> getLiteRewards() {
        return this.liteRewards;
    }

    public List<LiteRewardTime> getUserRewardValidateTimeList() {
        return this.userRewardValidateTimeList;
    }
}
