/*
 * Response body for the balance-details query. BalanceDetailsServiceImp parses the server reply
 * into it, and BalanceDetailPresenter reads the inherited result code and the trade list.
 */
package com.huawei.petalpay.userapp.function.detail.http;

import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BalanceDetailsListResponse extends BaseResponse {
    /**
     * May be null or empty, and the presenter treats either as no data.
     */
    private List<PetalPayTradeInfo> billInfos;

    public List<PetalPayTradeInfo> getBillInfos() {
        return billInfos;
    }

    public void setBillInfos(List<PetalPayTradeInfo> billInfos) {
        this.billInfos = billInfos;
    }
}
