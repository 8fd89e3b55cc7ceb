/*
 * Fetches merchant filter options on a worker thread and hands the result to a callback. Only a
 * weak reference to the context is held, so if the context has been collected the task ends
 * quietly without calling back. Otherwise the callback gets the service response, or a substitute
 * with return code -99 when the service returns null.
 */
package com.huawei.wallet.business.huaweicard.function.detail.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.MerchantFiltersRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.MerchantFiltersResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class MerchantListFiltersQueryTask implements WalletRunnable {
    public static final String TAG = "MerchantListFiltersQueryTask";

    public WeakReference<Context> contextRef;
    public ResultCall<MerchantFiltersResponse> callback;
    public MerchantFiltersRequest request;

    public MerchantListFiltersQueryTask(Context context, ResultCall<MerchantFiltersResponse> callback, MerchantFiltersRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        if (context == null) {
            LogHuaweiCard.info(TAG, "context is null", false);
            return;
        }
        CardDetailQueryServiceImpl service = new CardDetailQueryServiceImpl(context);
        CardServerBaseResponse res = service.queryMerchantFilters(request);
        // The substitute means the callback never receives null.
        if (res == null) {
            res = new MerchantFiltersResponse();
            res.returnCode = -99;
        }
        // The raw cast passes the response as typed by queryMerchantFilters, not as
        // MerchantFiltersResponse, to the typed callback.
        if(callback!=null){
            ((ResultCall) callback).onResult(res);
        }
    }
}
