/*
 * Declares the calls a bill screen's view must handle: loading and reloading bills, showing bills
 * or an error for a date, the loading bar, delete results and the current bank id. Most calls
 * carry an int index that picks which list they target.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeBillInfo;

import java.util.List;

public interface IPayChangeBillInfoView extends MultiBaseViewInterface {
    public static final String INDEX_KEY = "index";

    List<String> getQueryDates(int index);

    void reloadBills(int index);

    void refreshFragment(int index);

    void showLoadingProgressBar(boolean visible);

    void showBills(int index, List<PayChangeBillInfo> billInfos);

    void showErrorMessage(int index, String date);

    void notifyDeleteBill(boolean success, String message);

    String getBankId();
}
