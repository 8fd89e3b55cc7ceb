/*
 * Runs one bill-detail query on a worker thread and hands the result to a callback, optionally
 * following the server's cursor until the last page. Each loop pass asks the model singleton for
 * one page, merges it into the first successful response and moves the request's begin index
 * forward, so the request object is changed as the task runs. The callback is invoked at most once
 * per run.
 */
package com.huawei.wallet.business.huaweicard.function.bill.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class BillCurrentTask implements WalletRunnable {
    public WeakReference<Context> contextRef;

    public ResultCall<HCardBillDetailQueryResponse> callback;

    public HCardBillDetailQueryRequest request;

    public boolean fetchAllPages;

    public BillCurrentTask(Context context, ResultCall<HCardBillDetailQueryResponse> callback,
                           HCardBillDetailQueryRequest request, boolean fetchAllPages) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
        this.fetchAllPages = fetchAllPages;
    }

    @Override
    public void run() {
        // Holding the context weakly lets a finished screen be collected. Once it is gone, the
        // task returns without calling the callback. The context is only checked here, not passed
        // on.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        if (request == null) {
            if (Objects.isNull(callback)) {
                return;
            }

            HCardBillDetailQueryResponse queryResponse = new HCardBillDetailQueryResponse();
            queryResponse.returnCode = -99;
            callback.onResult(queryResponse);
            return;
        }

        HCardBillDetailQueryResponse data = null;
        boolean isNext = true;
        while (isNext) {
            HCardBillDetailQueryResponse response = HcBillInfoModel.getInstance().queryBillDetail(request);
            // A failed page replaces whatever was merged so far, so the callback gets the error
            // response rather than partial data.
            if (response.returnCode != 0) {
                data = response;
                break;
            }
            if (Objects.isNull(data)) {
                data = response;
            } else {
                data.getTradeInfos().addAll(response.getTradeInfos());
                data.setNextBeginIndex(response.getNextBeginIndex());
            }

            // keep paging while a full page came back and the server offers a next index
            if (fetchAllPages && !TextUtils.isEmpty(response.getNextBeginIndex())
                && response.getTradeInfos().size() % request.getPageSize() <= 0) {
                // Example with page size 20: a page of 20 trades and a non-empty next index gives
                // 20 % 20 = 0, so the loop queries again from that index. A page of 13 gives 13
                // and ends the loop.
                request.setBeginIndex(response.getNextBeginIndex());
            } else {
                isNext = false;
            }
        }

        if (Objects.nonNull(callback)) {
            callback.onResult(data);
        }
    }
}
