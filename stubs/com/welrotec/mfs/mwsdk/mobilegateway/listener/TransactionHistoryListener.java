// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.listener.TransactionHistoryListener (the
// partner's mobile payment SDK): a listener of the mobile gateway.
package com.welrotec.mfs.mwsdk.mobilegateway.listener;

import com.welrotec.mfs.mwsdk.mobilegateway.MGTransactionRecord;
import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;

import java.util.List;

public interface TransactionHistoryListener {
    void onSuccess(List<MGTransactionRecord> records, String digitalCardId, String timeStamp);

    void onError(String digitalCardId, MobileGatewayError error);
}
