/*
 * Runs a lite-card account creation request as a WalletRunnable and hands the outcome to a
 * ResultCall. run creates an HcardLiteServiceImpl from the weakly held Context, calls
 * createAccount only when a request was supplied, and substitutes an empty
 * HcardLiteAccountCreateResponse for a missing result, so a set callback never receives null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCreateRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCreateResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteService;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class HcardLiteAccountCreateTask implements WalletRunnable {
    /**
     * Held weakly so a queued task does not keep the Context alive after its screen is gone.
     */
    public WeakReference<Context> contextRef;

    public HcardLiteAccountCreateRequest request;

    public ResultCall<HcardLiteAccountCreateResponse> callback;

    public HcardLiteAccountCreateTask(Context context,
            HcardLiteAccountCreateRequest request, ResultCall<HcardLiteAccountCreateResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The Context is passed on even if it has already been collected; unlike
        // HcardLiteRepayInstalmentTask this task does not stop early on a null Context.
        HcardLiteService service = new HcardLiteServiceImpl(contextRef.get());
        HcardLiteAccountCreateResponse covResponse = null;
        if (this.request != null) {
            covResponse = service.createAccount(request);
        }
        // Covers both a null request and a null service result, so the callback can tell failure
        // only from the empty response's contents.
        if (covResponse == null) {
            covResponse = new HcardLiteAccountCreateResponse();
        }
        if (this.callback != null) {
            this.callback.onResult(covResponse);
        }
    }
}
