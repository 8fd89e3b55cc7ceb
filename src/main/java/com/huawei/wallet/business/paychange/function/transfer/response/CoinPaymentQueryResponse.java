package com.huawei.wallet.business.paychange.function.transfer.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer records of the payment query and the server time they were read at.
 */
@KeepNotProguard
public class CoinPaymentQueryResponse extends PayChangeResponse {
    private List<TransferRecord> transferRecords;
    private String systemTime;

    /** Never null: a response without records gives an empty list. */
    public List<TransferRecord> getTransferRecords() {
        if (transferRecords == null) {
            transferRecords = new ArrayList<>();
        }
        return transferRecords;
    }

    public String getSystemTime() {
        return systemTime;
    }
}
