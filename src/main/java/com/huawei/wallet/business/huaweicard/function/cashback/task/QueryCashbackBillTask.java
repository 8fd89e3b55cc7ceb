/*
 * Fetches one page of cashback bill records for a card and passes the response to a callback. The
 * query type, begin index and page size are kept as strings and copied into the request when run
 * executes. Each run sends exactly one bill request.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class QueryCashbackBillTask implements Runnable {
    public String mBeginIndex;
    public WeakReference<Context> mContext;
    public ResultCall<CashBackBillQueryResponse> mQueryResultCallback;
    public String mQueryType;
    public String mcardId;
    public String pageSize;

    /**
     * Argument order matters: queryType comes before beginIndex and pageSize, and all three are
     * Strings, so swapped arguments compile without error.
     */
    public QueryCashbackBillTask(String cardId, String queryType, String beginIndex, String pageSize, Context context, ResultCall<CashBackBillQueryResponse> callback) {
        this.mcardId = cardId;
        this.mQueryType = queryType;
        this.mBeginIndex = beginIndex;
        this.pageSize = pageSize;
        this.mContext = new WeakReference<>(context);
        this.mQueryResultCallback = callback;
    }

    @Override
    public void run() {
        Context context = this.mContext.get();
        // If the weakly held context was collected, the request is skipped and the callback never
        // fires.
        if (context != null) {
            CashBackBillQueryRequest request = new CashBackBillQueryRequest(this.mcardId);
            request.setBeginIndex(this.mBeginIndex);
            request.setPageSize(this.pageSize);
            request.setQueryType(this.mQueryType);
            CashBackBillQueryResponse response = new CashBackServiceImpl(context).queryCashBackBill(request);
            if (this.mQueryResultCallback != null) {
                this.mQueryResultCallback.onResult(response);
            }
        }
    }
}
