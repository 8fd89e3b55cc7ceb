/*
 * Holds the reply to the withhold bill-list query, which is a list of BillInfo entries plus a
 * nextBeginIndex value. The accessors store and return both references unchanged.
 */
package com.huawei.petalpay.userapp.function.withhold.http.response;

import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * withhold Bill list query Response
 *
 */
@KeepNotProguard
public class WithholdBillListQueryResponse extends BaseResponse {
    /**
     * Boxed Integer, so it stays null when never set; unboxing it into an int without a null check
     * would throw.
     */
    private Integer nextBeginIndex;
    private List<BillInfo> billInfos;

    public Integer getNextBeginIndex() {
        return nextBeginIndex;
    }

    public void setNextBeginIndex(Integer nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public List<BillInfo> getBillInfos() {
        return billInfos;
    }

    public void setBillInfos(List<BillInfo> billInfos) {
        this.billInfos = billInfos;
    }
}
