/*
 * Holds the signList of WithholdInfo entries that WithholdServiceImp.queryWithhold asks for; the
 * accessors store and return the list reference unchanged, so it is null until set.
 */
package com.huawei.petalpay.userapp.function.withhold.http.response;

import com.huawei.petalpay.userapp.function.withhold.been.WithholdInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * WithHold Query response
 *
 */
@KeepNotProguard
public class WithholdQueryResponse extends BaseResponse {
    private List<WithholdInfo> signList;

    public List<WithholdInfo> getSignList() {
        return signList;
    }

    public void setSignList(List<WithholdInfo> signList) {
        this.signList = signList;
    }
}
