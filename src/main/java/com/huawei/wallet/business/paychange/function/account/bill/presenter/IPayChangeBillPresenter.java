/*
 * Bill presenter contract: query and delete bills, map a tab index to an order type, open the bill
 * detail screen.
 */
package com.huawei.wallet.business.paychange.function.account.bill.presenter;

import android.os.Bundle;

public interface IPayChangeBillPresenter {
    void deleteBill(String billId);

    int mapOrderType(int tabIndex);

    void openBillDetail(Bundle bundle);

    void queryBill(String itemId, String bankId, String endDate, int tabIndex, String queryDate);
}
