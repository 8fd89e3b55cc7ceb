/*
 * Response body that adds the list of FollowInfo entries to the common BaseResponse fields.
 */
package com.huawei.petalpay.checkout.request.hbmpayresult.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

import java.util.List;

public class QueryFollowResponse  extends BaseResponse {

    // 跟进对象
    private List<FollowInfo> followList ;

    /**
     * Returns the stored list reference, which stays null until setFollowList is called.
     */
    public List<FollowInfo> getFollowList() {
        return followList;
    }

    public void setFollowList(List<FollowInfo> followList) {
        this.followList = followList;
    }
}
