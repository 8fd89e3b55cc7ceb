/*
 * Runs a "trans.search" request to the bank card server and posts the response to a
 * DefaultLiveData for observers. Nothing is sent or posted if the live data, the request or its
 * query is missing or empty. Queries longer than MAX_QUERY_LENGTH are cut down rather than
 * rejected. A null server response is replaced by one with return code -10041, so every request
 * that is sent results in exactly one posted value.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.task;

import com.huawei.wallet.bankcard.common.model.DefaultLiveData;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.TransSearchRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.TransSearchResponse;
import com.huawei.wallet.utils.StringUtil;

public class TransSearchTask implements WalletRunnable {
    public static final String TAG = TransSearchTask.class.getSimpleName();
    /**
     * Example: a 70-character query is sent as its first 64 characters.
     */
    public static final int MAX_QUERY_LENGTH = 64;
    public TransSearchRequest request;
    /**
     * The constructor overwrites this default with the caller's object, which may be null; run
     * checks for that.
     */
    public DefaultLiveData<TransSearchResponse> searchTransLiveData = new DefaultLiveData<>();

    public TransSearchTask(TransSearchRequest request, DefaultLiveData<TransSearchResponse> searchTransLiveData) {
        this.request = request;
        this.searchTransLiveData = searchTransLiveData;
    }

    @Override
    public void run() {
        if (this.searchTransLiveData == null) {
            LogC.info(TAG, "searchTransLiveData is null");
            return;
        }
        if (this.request == null) {
            LogC.info(TAG, "request is null");
            return;
        }
        // An empty query returns without posting, so observers receive no value for this run.
        if (StringUtil.isNullOrEmpty(this.request.getQuery())) {
            LogC.info(TAG, "query is empty");
            return;
        }
        if (this.request.getQuery().length() > MAX_QUERY_LENGTH) {
            LogC.info(TAG, "query is too long");
            // Truncation writes into the caller's request object.
            this.request.setQuery(this.request.getQuery().substring(0, MAX_QUERY_LENGTH));
        }
        TransSearchResponse transSearchResponse = new BankCardServer(
                BaseCommonContext.getContext()).
                sendCardRequest("trans.search", this.request, TransSearchResponse.class);
        if (transSearchResponse == null) {
            transSearchResponse = new TransSearchResponse();
            transSearchResponse.setReturnCode(-10041);
        }
        LogC.info(TAG, "TransSearchTask result:" + transSearchResponse.returnCode);
        // Posts the real or substituted response, so observers must check returnCode.
        this.searchTransLiveData.postValue(transSearchResponse);
    }
}
