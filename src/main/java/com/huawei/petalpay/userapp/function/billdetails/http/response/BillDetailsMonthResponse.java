/*
 * Carries the months returned by the month list query as a list of Strings; the list stays null if
 * the response never sets it.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 交易流水月份列表回复
 */
@KeepNotProguard
public class BillDetailsMonthResponse extends BaseResponse {
    /**
     * 月份列表
     */
    private List<String> billMonthList;

    public List<String> getBillMonthList() {
        return billMonthList;
    }

    public void setBillMonthList(List<String> billMonthList) {
        this.billMonthList = billMonthList;
    }
}
