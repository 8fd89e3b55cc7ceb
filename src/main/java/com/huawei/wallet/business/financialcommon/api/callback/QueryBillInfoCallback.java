/*
 * Defines a Parcelable bill provider, so an implementation can travel inside an Android Bundle or
 * Intent and must also supply writeToParcel and describeContents. queryBills answers through a
 * separate QueryBillInfoNotifyCallback, and fetchBillAmount answers asynchronously through a
 * CommOneCallback of Double instead of returning a value.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import android.os.Parcelable;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;

import java.util.List;

public interface QueryBillInfoCallback extends Parcelable {
    void fetchBillAmount(BillInfo billInfo, String extra, CommOneCallback<Double> callback);

    BillInfo getBillInfo(String id, String extra);

    boolean isBillSupported(String id);

    void notifyBillError(String message);

    void onBillsLoaded(List<BillInfo> bills, String extra);

    void queryBills(BillQueryParameter billQueryParameter, QueryBillInfoNotifyCallback notifyCallback);
}
