package com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;

/**
 * Bill monthly record view interface
 */
public interface BillMonthRecordView {
    /**
     * Show bill detail
     *
     * @param detailResponse Bill detail query response
     */
    void showBillDetail(HCardBillDetailQueryResponse detailResponse);

    /**
     * Query bill detail fail
     */
    void onQueryFailed();

    /**
     * Query bill detail begin
     */
    void onQueryStart();

    /**
     * Get need query month
     *
     * @return query month
     */
    String getBillMonth();
}
