/*
 * Declares the message presenter contract: query coin payments for a device id and query type, and
 * show received transfers in a popup anchored to a view.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

import android.view.View;

import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;

import java.util.List;

public interface TransferMessageInterface {
    void coinPaymentQuery(String devId, String queryType);

    void popReceiverDialog(View view, List<TransferRecord> list);
}
