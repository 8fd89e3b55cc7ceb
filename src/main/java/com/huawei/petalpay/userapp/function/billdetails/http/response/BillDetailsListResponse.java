/*
 * Holds one page of the transaction list: the transactions grouped by month as
 * PetalPayMonthlyTradeInfo entries, plus the start record index of the next page. nextBeginIndex
 * is a primitive int, so it reads 0 whenever the response leaves it unset, and monthlyBills stays
 * null in that case.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.response;

import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 交易流水列表回复
 */
@KeepNotProguard
public class BillDetailsListResponse extends BaseResponse {
    /**
     * 按月分页的交易数据列表
     */
    private List<PetalPayMonthlyTradeInfo> monthlyBills;

    /**
     * 下一页起始记录号
     */
    private int nextBeginIndex;

    public List<PetalPayMonthlyTradeInfo> getMonthlyBills() {
        return monthlyBills;
    }

    public int getNextBeginIndex() {
        return nextBeginIndex;
    }

    public void setMonthlyBills(List<PetalPayMonthlyTradeInfo> monthlyBills) {
        this.monthlyBills = monthlyBills;
    }

    public void setNextBeginIndex(int nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }
}
