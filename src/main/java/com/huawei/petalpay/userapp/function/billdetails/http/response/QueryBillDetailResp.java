/*
 * Wraps the single PetalPayTradeInfo returned by the bill detail query, which
 * BillDetailQueryPresenter converts through PetalPayBillUtil only when the result code is the
 * success code.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.response;

import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBillDetailResp extends BaseResponse {
    /**
     * 账单详情
     */
    private PetalPayTradeInfo billInfo;

    public PetalPayTradeInfo getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(PetalPayTradeInfo billInfo) {
        this.billInfo = billInfo;
    }
}
