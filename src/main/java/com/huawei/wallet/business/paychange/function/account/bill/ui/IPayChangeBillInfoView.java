package com.huawei.wallet.business.paychange.function.account.bill.ui;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeBillInfo;

import java.util.List;

/**
 * Bill info view contract. Most calls take an index naming their target. INDEX_KEY is a key string
 * paired with that index.
 */
public interface IPayChangeBillInfoView extends MultiBaseViewInterface {
    public static final String INDEX_KEY = "index";

    List<String> getBillMonthItems(int index);

    void onMonthSelected(int index);

    void showError(int index);

    void setLoadingVisible(boolean visible);

    void showBillList(int index, List<PayChangeBillInfo> billInfos);

    void showBillDate(int index, String date);

    void showResult(boolean success, String message);
}
