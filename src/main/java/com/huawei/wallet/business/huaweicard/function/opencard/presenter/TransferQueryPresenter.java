/*
 * Queries e-card transfer (takeover) status on a thread-pool task and passes the result to the
 * query view from the constructor. Successful queries made without an apply serial number are also
 * kept in a static cache. That cache is shared by every instance and read through
 * getCachedResponse.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class TransferQueryPresenter
        extends BasePresenter<BanksSupported.BanksSupportedView> {
    public static final String TAG = "TransferQueryPresenter";

    // 缓存上一次查询接口  只记得查询接口没有申请流水入参时的  上一次就用于复用
    public static volatile TakeoverQueryResponse cachedResponse;

    /**
     * Used to build a new OpenCardServiceImpl on each executeTransferQuery call.
     */
    public Context context;

    /**
     * Receives the results directly; it is separate from the view managed by BasePresenter, and no
     * detach check guards it.
     */
    public RelationCard.TransferQuery queryView;

    public TransferQueryPresenter(Context context, RelationCard.TransferQuery queryView) {
        this.context = context;
        this.queryView = queryView;
    }

    /**
     * Returns null until some instance has finished a cacheable successful query; afterwards it
     * returns the latest such response.
     */
    public static TakeoverQueryResponse getCachedResponse() {
        return cachedResponse;
    }

    public void executeTransferQuery(final TakeoverQueryRequest request) {
        // The blocking service call and both view callbacks run on the pool thread.
        ThreadPoolFactory.executeByType(10030, TAG, "transferQuery", new WalletRunnable() {
            @Override
            public void run() {
                OpenCardServiceImpl service = new OpenCardServiceImpl(context);
                TakeoverQueryResponse response = service.queryTakeover(request);
                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.debug(TAG, "transferQuery success", false);
                    // Only queries without an apply serial number are cached: queryTransfer
                    // results are stored, while a request carrying a serial leaves the cache
                    // unchanged.
                    if (TextUtils.isEmpty(request.getApplySerialNo())) {
                        cachedResponse = response;
                    }
                    // The cache is written before the view is notified, so getCachedResponse
                    // already returns this response inside the success callback.
                    queryView.onTransferQuerySuccess(response);
                } else {
                    LogHuaweiCard.debug(TAG, "transferQuery fail", false);
                    queryView.onTransferQueryFail(response.getErrorCodeMsg(""));
                }
            }
        });
    }

    public void queryTransfer(String transactionId) {
        TakeoverQueryRequest request = new TakeoverQueryRequest(transactionId);
        // The apply serial number is set to empty on purpose, so every successful result from this
        // entry point goes into the cache.
        request.setApplySerialNo("");
        executeTransferQuery(request);
    }

    @Override
    public void onAttached() {

    }
}
