/*
 * Request body that carries a list of FollowInfo entries on top of the BaseReq fields.
 */
package com.huawei.petalpay.checkout.request.hbmpayresult.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.FollowInfo;

import java.util.List;

public class UpdateFollowRequest extends BaseReq {

    // 商户列表
    private List<FollowInfo> confirmFollowList;

    /**
     * The accessor names differ from the field name confirmFollowList, and the list is returned as
     * the same stored reference, not a copy.
     */
    public List<FollowInfo> getList() {
        return confirmFollowList;
    }

    public void setList(List<FollowInfo> confirmFollowList) {
        this.confirmFollowList = confirmFollowList;
    }
}
